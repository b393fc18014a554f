package com.dalnonia.zhongke.bean;

import java.io.Serializable;

/**
 * A consumable, or one row of its history; times are in minutes.
 */
public class MaltInfoModel implements Serializable {

    private String consumableId;
    private String consumableName;
    private String consumableCode;
    /**
     * Minutes the consumable may be used in all; timeUsed is in the same unit, so the two compare
     * directly.
     */
    private int timeUseable;
    /**
     * Minutes already used; on a history row it is the value recorded for that row, not
     * necessarily the current one.
     */
    private int timeUsed;
    private int consumableStatus;
    /**
     * Identifies a history row and is left unset when the object stands for the consumable itself.
     */
    private String consumableStateHisId;
    private String createBy;
    /**
     * Kept as the string the server sends; no date parsing happens in this class.
     */
    private String createTime;
    /**
     * AreaModel must stay Serializable, or serializing an instance with an area set throws
     * NotSerializableException.
     */
    private AreaModel areaModel;

    public String getConsumableId() {
        return consumableId;
    }

    public void setConsumableId(String consumableId) {
        this.consumableId = consumableId;
    }

    public String getConsumableName() {
        return consumableName;
    }

    public void setConsumableName(String consumableName) {
        this.consumableName = consumableName;
    }

    public String getConsumableCode() {
        return consumableCode;
    }

    public void setConsumableCode(String consumableCode) {
        this.consumableCode = consumableCode;
    }

    public int getTimeUseable() {
        return timeUseable;
    }

    public void setTimeUseable(int timeUseable) {
        this.timeUseable = timeUseable;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    public int getConsumableStatus() {
        return consumableStatus;
    }

    public void setConsumableStatus(int consumableStatus) {
        this.consumableStatus = consumableStatus;
    }

    public String getConsumableStateHisId() {
        return consumableStateHisId;
    }

    public void setConsumableStateHisId(String consumableStateHisId) {
        this.consumableStateHisId = consumableStateHisId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public AreaModel getAreaModel() {
        return areaModel;
    }

    public void setAreaModel(AreaModel areaModel) {
        this.areaModel = areaModel;
    }
}
