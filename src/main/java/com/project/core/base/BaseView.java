/*
 * View side of the pattern, which receives its presenter through setPresenter.
 */
package com.project.core.base;

import com.project.core.BasicsView;

public interface BaseView<T> extends BasicsView {


    void setPresenter(T presenter);

}
