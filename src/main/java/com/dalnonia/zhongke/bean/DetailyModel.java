/*
 * Holds the device detail mapped from the getDeviceDetaily4app reply: identity, user id, sales and
 * line types, usage totals, boot times, and an area stored as JSON text. Most members are plain
 * get/set pairs. Times and totals stay as the strings received, and int codes read 0 when never
 * set, except belong. getAreaModel is the exception: it rebuilds its result from
 * illegalAreaAddress on every call, so that string, not setAreaModel, decides the area a caller
 * sees.
 */
package com.dalnonia.zhongke.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Java serialization also writes params and areaModel, so when they are non-null their classes
 * must be serializable as well, or writeObject throws NotSerializableException.
 */
public class DetailyModel implements Serializable {

    private String searchValue;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private String remark;
    /**
     * Typed with DeviceModel's ParamsBean, not the empty ParamsBean nested at the end of this
     * class.
     */
    private DeviceModel.ParamsBean params;
    /**
     * Kept as an int, while ApiService takes device ids as strings, so callers convert it before
     * using it in a query.
     */
    private int deviceId;
    private String name;
    private String code;
    private int parentSalesType;
    private int childSalesType;
    private int singleUseTime;
    private String deliverLocation;
    private String totalRunTime;
    private String totalUse;
    private String firstBootTime;
    private String lastBootTime;
    private int lineType;
    private String deviceType;
    private int featureType;
    private int deviceOperAuth;
    private String delFlag;
    private String deviceMac;
    private String userId;
    /**
     * Holds the result of the last getAreaModel or setAreaModel call, and is overwritten on the
     * next read.
     */
    private AreaModel areaModel;
    private String totalRunTimeHis;
    /**
     * JSON text that getAreaModel parses into an AreaModel; null yields an empty AreaModel.
     */
    private String illegalAreaAddress;
    private String illegalAreaLocation;
    private String touristTotalUseHis;
    private String  touristTotalRunTimeHis;
    private String  totalUseHis;

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public DeviceModel.ParamsBean getParams() {
        return params;
    }

    public void setParams(DeviceModel.ParamsBean params) {
        this.params = params;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getParentSalesType() {
        return parentSalesType;
    }

    public void setParentSalesType(int parentSalesType) {
        this.parentSalesType = parentSalesType;
    }

    public int getChildSalesType() {
        return childSalesType;
    }

    public void setChildSalesType(int childSalesType) {
        this.childSalesType = childSalesType;
    }

    public int getSingleUseTime() {
        return singleUseTime;
    }

    public void setSingleUseTime(int singleUseTime) {
        this.singleUseTime = singleUseTime;
    }

    public String getDeliverLocation() {
        return deliverLocation;
    }

    public void setDeliverLocation(String deliverLocation) {
        this.deliverLocation = deliverLocation;
    }

    public String getTotalRunTime() {
        return totalRunTime;
    }

    public void setTotalRunTime(String totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public String getTotalUse() {
        return totalUse;
    }

    public void setTotalUse(String totalUse) {
        this.totalUse = totalUse;
    }

    public String getFirstBootTime() {
        return firstBootTime;
    }

    public void setFirstBootTime(String firstBootTime) {
        this.firstBootTime = firstBootTime;
    }

    public String getLastBootTime() {
        return lastBootTime;
    }

    public void setLastBootTime(String lastBootTime) {
        this.lastBootTime = lastBootTime;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    public int getDeviceOperAuth() {
        return deviceOperAuth;
    }

    public void setDeviceOperAuth(int deviceOperAuth) {
        this.deviceOperAuth = deviceOperAuth;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Starts at 1 rather than 0, so an instance reads 1 unless setBelong or deserialization
     * supplies another value.
     */
    private int belong=1;

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setAreaModel(AreaModel areaModel) {
        this.areaModel = areaModel;
    }

    /**
     * Ignores any value passed to setAreaModel, because each call replaces areaModel. A null
     * illegalAreaAddress yields a fresh empty AreaModel, so callers get a non-null object in that
     * case. Otherwise fastjson maps the JSON text to AreaModel fields, and a malformed string
     * makes parseObject throw rather than return.
     */
    public AreaModel getAreaModel() {
        if(illegalAreaAddress==null){
            areaModel=new AreaModel();
        }else {
            // Each call parses again and returns a new object, so changes made to a returned
            // AreaModel are lost on the next call.
            areaModel= JSON.parseObject(illegalAreaAddress, AreaModel.class);
        }
        return areaModel;
    }
    public void setTotalRunTimeHis(String totalRunTimeHis) {
        this.totalRunTimeHis = totalRunTimeHis;
    }

    public String getTotalRunTimeHis() {
        return totalRunTimeHis;
    }

    public void setTouristTotalUseHis(String touristTotalUseHis) {
        this.touristTotalUseHis = touristTotalUseHis;
    }

    public String getTouristTotalUseHis() {
        return touristTotalUseHis;
    }

    public void setTotalUseHis(String totalUseHis) {
        this.totalUseHis = totalUseHis;
    }

    public String getTotalUseHis() {
        return totalUseHis;
    }

    /**
     * Changing the address changes what the next getAreaModel call returns.
     */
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
    public void setTouristTotalRunTimeHis(String touristTotalRunTimeHis) {
        this.touristTotalRunTimeHis = touristTotalRunTimeHis;
    }

    public String getTouristTotalRunTimeHis() {
        return touristTotalRunTimeHis;
    }

    public static class ParamsBean {
    }
}
