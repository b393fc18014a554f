/*
 * Holds the name and MAC text that BlueScanAdapter shows for one row; both are set by the only
 * constructor and can be changed afterwards.
 */
package com.dalnonia.zhongke.bean;

public class BlueBean {

    private String             blueName;
    private String             blueMac;

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }


    public BlueBean(String blueName,String blueMac) {
        this.blueName=blueName;
        this.blueMac=blueMac;
    }
}
