/*
 * Plain holder for one device's id, name, code, MAC, type, operation authority, ownership and
 * extra params. DeviceListAdapter shows its name and MAC. DeviceListActivity copies its id, MAC,
 * type, belong and deviceOperAuth into the control screen's extras.
 */
package com.dalnonia.zhongke.bean;

import java.io.Serializable;

/**
 * One device as listDevice4app and getDeviceInfo4app send it.
 */
public class DeviceModel {

    private int deviceId;
    private String name;
    private String code;
    private String deviceMac;
    private String deviceType;
    /**
     * Sent to the control screen under the device_countdown_type key.
     */
    private int deviceOperAuth;
    /**
     * Sent to the control screen under the device_is_share key.
     */
    private int belong;
    private ParamsBean params;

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

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceOperAuth() {
        return deviceOperAuth;
    }

    public void setDeviceOperAuth(int deviceOperAuth) {
        this.deviceOperAuth = deviceOperAuth;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * ParamsBean has no fields. It is Serializable, while the enclosing DeviceModel is not.
     */
    public static class ParamsBean implements Serializable {
    }
}
