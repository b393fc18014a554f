package com.dalnonia.zhongke.bean;

/**
 * Result of a consumable QR code check: whether it passed and the consumable id.
 */
public class MaltCheckResultModel {

    /**
     * True when the scanned code passed the check; id then names the consumable it belongs to.
     */
    private boolean result;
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
