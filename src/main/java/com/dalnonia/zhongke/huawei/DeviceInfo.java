/*
 * Plain data record for one device row in the Cloud DB zone: private fields with getters and
 * setters and no logic. @PrimaryKeys makes id the key that upserts and deletes match on, and
 * @Indexes covers id and deviceName. Every field except id is a String, including times, counts
 * and flags, so any arithmetic or comparison needs parsing by the caller.
 */
package com.dalnonia.zhongke.huawei;

import com.huawei.agconnect.cloud.database.CloudDBZoneObject;
import com.huawei.agconnect.cloud.database.annotations.Indexes;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

/**
 * 设备表对象模型
 */
@PrimaryKeys({"id"})
@Indexes({"id:deviceName", "deviceName:id,deviceName"})
public final class DeviceInfo extends CloudDBZoneObject {
    // Boxed Long, so it can be null. CloudDBZoneWrapper unboxes it when it tracks the largest id,
    // and the name must stay "id" to match @PrimaryKeys.
    private Long id; //主键

    // Address and location are two separate free-text fields; nothing here links or checks them.
    private String illegalAreaAddress; // 非法区域地址

    private String illegalAreaLocation; // 非法区域位置

    private String totalUse; // 总使用时长

    // Appears in both entries of @Indexes, so renaming it means updating both annotation strings.
    private String deviceName;

    // Timestamps are kept as text in whatever format the writer uses; nothing in this class parses
    // or validates them.
    private String createTime;

    private String updateTime;

    private String createBy;

    private String updateBy;

    private String code; // 设备编码

    private String singleUseTime; // 单次使用时长

    private String totalRunTime; // 累计使用时长

    private String firstBootTime; // 设备首次开机时间

    private String lastBootTime; // 设备上次开机时间

    private String deviceType; // 设备类型

    private String featureType; // 机器特征值

    // Stored as text; nothing in this class limits it to the listed values.
    private String deviceOperAuth; // 0：正常 1：拉黑

    // Deleting a device through CloudDBZoneWrapper removes the record; this flag is a separate
    // value that only changes when a caller sets it.
    private String delFlag; // 设备删除标识 （0.存在 1.删除）

    // CloudDBZoneWrapper's subscription filters on this field by the literal name "deviceMac", so
    // renaming the field breaks that query silently.
    private String deviceMac; // 设备Mac地址

    private String userId; // 用户ID

    // Shares its description with totalRunTime but is a separate field; nothing here keeps the two
    // in step.
    private String totalRunTimeHis; // 累计使用时长

    private String touristTotalRunTimeHis; // 游客累计使用时长

    // Counts are held as Strings, so adding one to this value means parsing it, incrementing and
    // formatting it back.
    private String totalUseHis; // 累计使用次数

    private String touristTotalUseHis; // 游客累计使用次数

    // Status text is set by the caller; no code here derives it from boot or run times.
    private String deviceStatus; // 设备状态 （0.离线 1.在线）

    private String belong; // 时区

    // Passes its own class to CloudDBZoneObject, which ties the base object to the DeviceInfo
    // type. Every field starts null until a setter runs.
    public DeviceInfo() {
        super(DeviceInfo.class);
    }

    // Because id is the primary key, setting a different id makes a later upsert write to a
    // different record instead of updating this one.
    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setSingleUseTime(String singleUseTime) {
        this.singleUseTime = singleUseTime;
    }

    public String getSingleUseTime() {
        return singleUseTime;
    }

    public void setTotalRunTime(String totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public String getTotalRunTime() {
        return totalRunTime;
    }

    public void setFirstBootTime(String firstBootTime) {
        this.firstBootTime = firstBootTime;
    }

    public String getFirstBootTime() {
        return firstBootTime;
    }

    public void setLastBootTime(String lastBootTime) {
        this.lastBootTime = lastBootTime;
    }

    public String getLastBootTime() {
        return lastBootTime;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setDeviceOperAuth(String deviceOperAuth) {
        this.deviceOperAuth = deviceOperAuth;
    }

    public String getDeviceOperAuth() {
        return deviceOperAuth;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDelFlag() {
        return delFlag;
    }

    // Only records whose value here equals the subscription's fixed value are delivered to
    // onSubscribe.
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTotalRunTimeHis(String totalRunTimeHis) {
        this.totalRunTimeHis = totalRunTimeHis;
    }

    public String getTotalRunTimeHis() {
        return totalRunTimeHis;
    }

    public void setTouristTotalRunTimeHis(String touristTotalRunTimeHis) {
        this.touristTotalRunTimeHis = touristTotalRunTimeHis;
    }

    public String getTouristTotalRunTimeHis() {
        return touristTotalRunTimeHis;
    }

    public void setTotalUseHis(String totalUseHis) {
        this.totalUseHis = totalUseHis;
    }

    public String getTotalUseHis() {
        return totalUseHis;
    }

    public void setTouristTotalUseHis(String touristTotalUseHis) {
        this.touristTotalUseHis = touristTotalUseHis;
    }

    public String getTouristTotalUseHis() {
        return touristTotalUseHis;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getBelong() {
        return belong;
    }

    public void setIllegalAreaAddress(String illegalAreaAddress) {
        this.illegalAreaAddress = illegalAreaAddress;
    }

    public String getIllegalAreaAddress() {
        return illegalAreaAddress;
    }

    public void setIllegalAreaLocation(String illegalAreaLocation) {
        this.illegalAreaLocation = illegalAreaLocation;
    }

    public String getIllegalAreaLocation() {
        return illegalAreaLocation;
    }

    public void setTotalUse(String totalUse) {
        this.totalUse = totalUse;
    }

    public String getTotalUse() {
        return totalUse;
    }

}
