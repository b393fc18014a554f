package com.dalnonia.zhongke.bean;

/**
 * One share invitation; shareStatus 0 is not yet accepted.
 */
public class MsgCenterModel {

    private String shareId;
    private String deviceName;
    private String deviceMac;
    private String shareUserName;
    /**
     * 0 is not yet accepted. This class gives no meaning to other values, so test against 0 rather
     * than assume a value for accepted.
     */
    private int shareStatus;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }
}
