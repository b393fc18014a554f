/*
 * Extends the phone-check contract with an SMS-code login step: the view adds a loginSuccess
 * callback and the presenter adds loginSms taking phone and code.
 */
package com.dalnonia.zhongke.activity.codeCheck;

import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckContract;

public interface CodeCheckContract extends PhoneCheckContract {

    interface View extends PhoneCheckContract.View {
        /**
         * 手机验证码登录成功
         */
        void loginSuccess();

        @Override
        void showProgress();

        @Override
        void closeProgress();
    }

    interface Presenter extends BasePresenter {

        void loginSms(String mobile, String code);
    }
}
