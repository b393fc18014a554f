package com.dalnonia.zhongke.bean;

/**
 * A page of rows with the total count.
 */
public class SubResult<T> {

    /**
     * T types the whole rows value, e.g. a List of rows, not a single row.
     */
    private T rows;
    private int total;

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
