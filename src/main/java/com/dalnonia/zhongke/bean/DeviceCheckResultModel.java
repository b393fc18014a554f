package com.dalnonia.zhongke.bean;

/**
 * Result of a device QR code check: whether it passed and the device id.
 */
public class DeviceCheckResultModel {

    /**
     * Defaults to false, so a reply without the flag counts as a failed check.
     */
    private boolean result;
    /**
     * The id that gets bound, as opposed to the scanned QR text.
     */
    private String id;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
