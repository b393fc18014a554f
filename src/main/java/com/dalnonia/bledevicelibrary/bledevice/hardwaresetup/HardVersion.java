/*
 * Holds the version text the device reports and its hardware and software parts; nothing here
 * splits or checks the text, so each getter returns exactly what its setter was given, or null
 * until then.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup;

/**
 * The version text the device reports, and its hardware and software parts.
 */
public class HardVersion {
    private String hardVersion;
    private String hwVersion;
    private String swVersion;

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }
}
