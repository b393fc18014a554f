package com.dalnonia.zhongke.huawei;

import com.huawei.agconnect.cloud.database.CloudDBZoneObject;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

import java.util.Date;

/**
 * 用户表对象模型
 */
@PrimaryKeys({"id"})
public final class UserInfo extends CloudDBZoneObject {
    private String id; // 主键（登录 token）

    private String name;

    private String phone;

    private String pwd;

    private Date createDate; // 上传时间

    public UserInfo() {
        // Passing the class tells CloudDBZoneObject which object type this is. The no-argument
        // constructor is kept so that read-back rows can be built.
        super(UserInfo.class);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
