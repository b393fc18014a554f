/*
 * Presenter for the add-customer screen that stores its view and hands it to BasicsPresenter. Its
 * subscribe and unSubscribe hooks have empty bodies.
 */
package com.dalnonia.zhongke.activity.customer.add;

import com.project.core.BasicsPresenter;

public class AddCustomerPresenter extends BasicsPresenter implements AddCustomerContract.Presenter {

    private final AddCustomerContract.View contactView;//view对象

    AddCustomerPresenter(AddCustomerContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }


}
