package com.dalnonia.zhongke.view.editspinner;

/**
 * 过滤
 */

public interface EditSpinnerFilter {
    /**
     * 过滤，返回true表示过滤后列表为空
     */
    boolean onFilter(String query);
}
