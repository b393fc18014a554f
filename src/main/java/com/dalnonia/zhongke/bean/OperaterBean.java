/*
 * Carries settings for one operation: the feature name, time values, consumable QR strings and id,
 * selection and start flags, frequency and power. It has only get/set pairs and no logic. Each
 * flag starts false and each unset int starts at 0 until a caller sets it.
 */
package com.dalnonia.zhongke.bean;

public class OperaterBean {



    private String    featureName;
    private int timeUseable; //可用时长
    private String maltQrCode;
    /**
     * Stored apart from maltQrCode; nothing here keeps the two in step, so callers must set each
     * one.
     */
    private String maltQrCodeString;
    private String maltId;
    private boolean           isSelQrCode   =false;
    private boolean           isStart   =false;
    private int           firstTime   = 0;
    private int           timeSurplus;
    private boolean           isSelHeat   =false;

    public void setMaltQrCodeString(String maltQrCodeString) {
        this.maltQrCodeString = maltQrCodeString;
    }

    public String getMaltQrCodeString() {
        return maltQrCodeString;
    }
    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * Declared after their accessors, which Java allows; frequency is text and power an int, null
     * and 0 until assigned.
     */
    private String frequency;
    private int power;



    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public boolean isSelQrCode() {
        return isSelQrCode;
    }

    public void setSelQrCode(boolean selQrCode) {
        isSelQrCode = selQrCode;
    }

    public String getFeatureName() {
        return featureName;
    }


    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getTimeUseable() {
        return timeUseable;
    }

    public void setTimeUseable(int timeUseable) {
        this.timeUseable = timeUseable;
    }

    public String getMaltQrCode() {
        return maltQrCode;
    }

    public void setMaltQrCode(String maltQrCode) {
        this.maltQrCode = maltQrCode;
    }

    public String getMaltId() {
        return maltId;
    }

    public void setMaltId(String maltId) {
        this.maltId = maltId;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }


    public boolean isSelHeat() {
        return isSelHeat;
    }

    public void setSelHeat(boolean selHeat) {
        isSelHeat = selHeat;
    }

    public void setTimeSurplus(int timeSurplus) {
        this.timeSurplus = timeSurplus;
    }

    public int getTimeSurplus() {
        return timeSurplus;
    }


}
