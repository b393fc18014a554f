/*
 * Pairs the phone-check screen with a presenter that offers three SMS code requests: password
 * reset, registration and login. The view is told of success through sendSuccess and has progress
 * show and close hooks.
 */
package com.dalnonia.zhongke.activity.forgetPwd;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;

/**
 * 手机号验证：发送短信验证码
 */
public interface PhoneCheckContract extends BasicsView {

    interface View extends BasicsView {

        void showProgress();

        void closeProgress();

        /**
         * 验证码发送成功
         */
        void sendSuccess();
    }

    interface Presenter extends BasePresenter {

        /**
         * 重置密码验证码
         */
        void sendSmsCode(String phone);

        void sendSmsCodeRegister(String phone);

        void sendSmsCodeLogin(String phone);
    }
}
