/*
 * Declares the view callbacks and presenter actions through which the account-removal screen and
 * its presenter talk.
 */
package com.dalnonia.zhongke.activity.logout;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;

public interface LogoutContract extends BasicsView {
    interface View extends BasicsView {
        void showProgress();
        void closeProgress();
        void sendSuccess();
        void removeSuccess();
    }

    interface Presenter extends BasePresenter {
        void sendSmsCode4Logout();
        /**
         * code is the SMS verification code the user typed.
         */
        void removeUser(String code);
    }

}
