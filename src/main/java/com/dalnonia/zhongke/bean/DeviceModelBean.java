package com.dalnonia.zhongke.bean;

import java.util.List;

/**
 * The features of a device type from listFeature4app, one row per channel.
 */
public class DeviceModelBean {

    /**
     * One row per channel, kept in the order the server sends.
     */
    private List<DeviceModelListBean> rows;
    private int total;

    public List<DeviceModelListBean> getRows() {
        return rows;
    }

    public void setRows(List<DeviceModelListBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
