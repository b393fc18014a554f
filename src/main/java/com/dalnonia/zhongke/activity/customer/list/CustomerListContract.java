/*
 * Interfaces shared by the customer list screen and its presenter. The presenter exposes
 * getCustomerList. Besides showing and closing progress, the view accepts a customer list through
 * setCustomerList.
 */
package com.dalnonia.zhongke.activity.customer.list;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.bean.CustomerModel;

import java.util.List;

public interface CustomerListContract extends BasicsView {

    interface Presenter extends BasePresenter {

        void getCustomerList();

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

        void setCustomerList(List<CustomerModel> customers);

    }
}
