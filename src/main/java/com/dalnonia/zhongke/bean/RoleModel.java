package com.dalnonia.zhongke.bean;

import java.io.Serializable;

/**
 * One role of the user; the list travels to RolesActivity in the "roles" extra.
 */
public class RoleModel implements Serializable {

    /**
     * The role list is passed in the "roles" extra to RolesActivity, so every field here must stay
     * serializable.
     */
    private String roleId;
    private String roleName;
    private String roleKey;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public void setRoleKey(String roleKey) {
        this.roleKey = roleKey;
    }
}
