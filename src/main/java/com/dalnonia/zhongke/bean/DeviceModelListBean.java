/*
 * Holds one row of a device type's features as DeviceModelBean lists them. Each field has a plain
 * getter and setter, and no values are checked.
 */
package com.dalnonia.zhongke.bean;

/**
 * One feature: its name, maximum strength, usable minutes and the featureParams hex string.
 */
public class DeviceModelListBean {

    private String featureName;
    private int strength;
    private int timeUseable;
    /**
     * Stored exactly as the server's string; nothing in this class parses it.
     */
    private String featureParams;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getTimeUseable() {
        return timeUseable;
    }

    public void setTimeUseable(int timeUseable) {
        this.timeUseable = timeUseable;
    }

    public String getFeatureParams() {
        return featureParams;
    }

    public void setFeatureParams(String featureParams) {
        this.featureParams = featureParams;
    }
}
