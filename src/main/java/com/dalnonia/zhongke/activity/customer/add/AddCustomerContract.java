/*
 * Groups what the add-customer screen and its presenter agree on. The presenter side adds no
 * methods, and the view side adds only showing and closing progress.
 */
package com.dalnonia.zhongke.activity.customer.add;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;

public interface AddCustomerContract extends BasicsView {

    interface Presenter extends BasePresenter {

    }

    interface View extends BasicsView {

        /**
         * 显示progressDialog
         */
        void showProgress();

        /**
         * 关闭progressDialog
         */
        void closeProgress();

    }
}
