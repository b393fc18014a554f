package com.dalnonia.zhongke.bean;

import java.util.List;

/**
 * A page of devices with the total count.
 */
public class DeviceTotalModel {

    private List<DeviceModel> rows;
    /**
     * total counts every matching device, so it can exceed the size of rows on one page.
     */
    private int total;

    public List<DeviceModel> getRows() {
        return rows;
    }

    public void setRows(List<DeviceModel> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
