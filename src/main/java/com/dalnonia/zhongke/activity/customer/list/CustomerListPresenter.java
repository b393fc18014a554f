/*
 * Presenter for the customer list that keeps its view and hands it to BasicsPresenter. subscribe,
 * unSubscribe and getCustomerList all have empty bodies, so the activity's getCustomerList calls
 * return without effect.
 */
package com.dalnonia.zhongke.activity.customer.list;

import com.project.core.BasicsPresenter;

public class CustomerListPresenter extends BasicsPresenter implements CustomerListContract.Presenter {

    private final CustomerListContract.View contactView;//view对象

    CustomerListPresenter(CustomerListContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void getCustomerList() {

    }
}
