/*
 * Lets a signed-in user delete their account after confirming it with an SMS code. The screen
 * shows the stored phone number. The resend button asks LogoutPresenter for a code, and only a
 * successful reply starts the button's countdown. The confirm button checks that a code was typed,
 * then shows a warning dialog before passing the code to removeUser. A successful removal signs
 * the user out and returns to the login screen.
 */
package com.dalnonia.zhongke.activity.logout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.util.AppManager;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.login.LoginActivity;
import com.dalnonia.zhongke.huawei.HWLoginHelper;
import com.dalnonia.zhongke.utils.CountDown;
import com.dalnonia.zhongke.utils.DialogUtil;

public class LogoutActivity extends CommonActivity implements LogoutContract.View {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_again_get_code)
    Button btnAgainGetCode;
    private CountDown mCountDown;
    private LogoutPresenter mLogoutPresenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public BasicsPresenter getPresenter() {
        // The presenter is built lazily here; the click handlers read mLogoutPresenter directly,
        // so they depend on this having run first.
        if (mLogoutPresenter == null)
            mLogoutPresenter = new LogoutPresenter(this);
        return mLogoutPresenter;
    }

    //  初始化 view
    private void initView() {
        tvPhone.setText(MyApplication.getInstance().getUserModel().getPhoneNumber());
        // A 60 * 1000 = 60,000 ms total with 1,000 ms steps gives sixty one-second ticks shown on
        // the resend button.
        mCountDown = new CountDown(60*1000,1000, btnAgainGetCode,this);
        mCountDown.setTextColor(R.color.color_333333);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled and dropped before super.onDestroy so no later tick reaches
        // the button of a destroyed screen.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showProgress(this);
    }

    @Override
    public void closeProgress() {
        hideProgress();
    }

    @Override
    public void sendSuccess() {
        // The countdown starts only when the server confirms the code was sent, so a failed send
        // leaves the button usable at once.
        mCountDown.start();
    }

    @Override
    public void removeSuccess() {
        HWLoginHelper hwLoginHelper = new HWLoginHelper(this);
        hwLoginHelper.logOut();
        // The activity stack is cleared first and the login screen is opened after it, so login
        // ends up as the screen left open.
        AppManager.getInstance().finishAllActivity();
        openActivity(LoginActivity.class, null);
    }

    @OnClick({R.id.btn_again_get_code,R.id.iv_back, R.id.btn_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_modify:
                // An empty code stops here with a toast, and no dialog or request follows.
                if(TextUtils.isEmpty(editCode.getText().toString())) {
                    ToastUtils.show(getString(R.string.please_input_verification_code));
                    return;
                }
                DialogUtil.getDialogToChangeBtnColor(this,this.getString(R.string.account_logout_sure),()->{
                    // The field is read again when the dialog is confirmed, and that text is what
                    // gets sent.
                    mLogoutPresenter.removeUser(editCode.getText().toString());
                },R.color.color_E70606);
                break;
            case R.id.btn_again_get_code:
                mLogoutPresenter.sendSmsCode4Logout();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout;
    }
}
