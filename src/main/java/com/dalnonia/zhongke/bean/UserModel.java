package com.dalnonia.zhongke.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user from login and login4sms; pwd is set by the app after a password login.
 */
public class UserModel implements Serializable {

    private String token;
    private String userName;
    private String phoneNumber;
    /**
     * Filled in by the app after a password login, so it may stay unset after login4sms.
     */
    private String pwd;
    /**
     * A concrete ArrayList of Serializable RoleModel keeps the whole model serializable.
     */
    private ArrayList<RoleModel> role;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public ArrayList<RoleModel> getRole() {
        return role;
    }

    public void setRole(ArrayList<RoleModel> role) {
        this.role = role;
    }
}
