/*
 * Declares the login screen contracts: the presenter fetches a captcha and submits credentials,
 * while the view receives the captcha image with its uuid, the user's roles, and progress show and
 * hide calls.
 */
package com.dalnonia.zhongke.activity.login;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.bean.RoleModel;

import java.util.ArrayList;

/**
 * 登录
 */
public interface LoginContract extends BasicsView {

    interface Presenter extends BasePresenter {

        void login(String phone, String pwd, String uuid, String code);

        void captchaImage();

    }

    interface View extends BasicsView {

        void setLoginInfo(ArrayList<RoleModel> role);

        void setCode(String img, String uuid);

        void closeProgress();

        void showProgress();
    }
}
