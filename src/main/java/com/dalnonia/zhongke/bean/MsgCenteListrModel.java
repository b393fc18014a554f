package com.dalnonia.zhongke.bean;

import java.util.List;

/**
 * A page of share invitations with the total count.
 */
public class MsgCenteListrModel {

    private List<MsgCenterModel> rows;
    /**
     * total covers every invitation, so it can be larger than rows on one page.
     */
    private int total;

    public List<MsgCenterModel> getRows() {
        return rows;
    }

    public void setRows(List<MsgCenterModel> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
