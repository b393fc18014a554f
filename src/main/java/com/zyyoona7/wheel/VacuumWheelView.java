/*
 * Lets callers set a wheel view's vacuum state, adjust flag and selection listener.
 */
package com.zyyoona7.wheel;

/**
 * des: 滚轮控件“真空”接口
 */

public interface VacuumWheelView {

    /**
     * 设置“真空”状态
     */
    void setVacuum(int vacuum);

    boolean isVacuumAdjust();

    void setVacuumAdjust(boolean adjust);

    void setOnItemSelectedListener(OnItemSelectedListener listener);
}
