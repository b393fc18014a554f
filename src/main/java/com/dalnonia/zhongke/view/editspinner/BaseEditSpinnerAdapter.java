package com.dalnonia.zhongke.view.editspinner;

import android.widget.BaseAdapter;

/**
 * 根据自己的情况进行实现
 */

public abstract class BaseEditSpinnerAdapter extends BaseAdapter {

    /**
     * 可进行过滤
     */
    public abstract EditSpinnerFilter getEditSpinnerFilter();


    /**
     * 获取对应位置的字符创
     *
     * @param position 位置
     * @return 字符串
     */
    public abstract String getItemString(int position);
}
