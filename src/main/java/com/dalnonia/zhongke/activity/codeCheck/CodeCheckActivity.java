/*
 * Lets the user enter the SMS code sent to a phone number, and either resend the code or submit it
 * for login. initView reads the entrance code and phone from the intent, shows the phone in the
 * reminder text and starts a countdown on the resend button. Clicks on back, resend and the
 * confirm text all arrive in onViewClicked, which hands resend and confirm to the presenter, and
 * the presenter answers through sendSuccess or loginSuccess. sendCode and codeCheck use the
 * presenter field that getPresenter creates, so that call must have run first.
 */
package com.dalnonia.zhongke.activity.codeCheck;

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
import com.project.core.config.AppConstant;
import com.project.core.util.AppManager;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.utils.CountDown;

/**
 * 验证码检测
 */
public class CodeCheckActivity extends CommonActivity implements CodeCheckContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_code_remind)
    TextView tvCodeRemind;
    @BindView(R.id.btn_again_get_code)
    Button btnAgainGetCode;
    private String mPhone;
    private CountDown mCountDown;
    /**
     * Entrance code from the intent; only AppConstant.ENTER_SMS_LOGIN makes resend and confirm
     * send a request, and any other value leaves both clicks doing nothing.
     */
    private int mEnter;
    private CodeCheckPresenter mCodeCheckPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public BasicsPresenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller gets the same
        // presenter.
        if (mCodeCheckPresenter == null) mCodeCheckPresenter = new CodeCheckPresenter(this);
        return mCodeCheckPresenter;
    }

    private void initView() {
        // Defaults to ENTER_REGISTER when the extra is absent, a value that codeCheck and sendCode
        // ignore.
        mEnter = getIntent().getIntExtra("entrance", AppConstant.ENTER_REGISTER);
        mPhone = getIntent().getStringExtra("phone");
        tvCodeRemind.setText(getString(R.string.send_verification_code_remind) + mPhone);

        tvRight.setText(getString(R.string.sure));
        tvRight.setTextColor(getResources().getColor(R.color.tv_click_text));
        tvRight.setVisibility(View.VISIBLE);

        // Given 60 * 1000 = 60000 ms in 1000 ms steps, i.e. sixty one-second ticks, and started as
        // soon as the screen opens.
        mCountDown = new CountDown(60 * 1000, 1000, btnAgainGetCode, this);
        mCountDown.start();

    }

    @OnClick({R.id.iv_back, R.id.btn_again_get_code, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_again_get_code://再次发送验证码

                sendCode();
                break;
            case R.id.tv_right://验证码验证
                // Only emptiness is checked; any non-empty text goes to the presenter.
                if (TextUtils.isEmpty(editCode.getText().toString())) {
                    ToastUtils.newToast(getString(R.string.please_input_verification_code));
                    return;
                }
                codeCheck();
                break;
        }
    }

    private void codeCheck() {
        if (mEnter == AppConstant.ENTER_SMS_LOGIN) {
            mCodeCheckPresenter.loginSms(mPhone, editCode.getText().toString());
        }
    }

    private void sendCode() {
        if (mEnter == AppConstant.ENTER_SMS_LOGIN) {
            mCodeCheckPresenter.sendSmsCodeLogin(mPhone);

        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initView ran; cancelling stops the
        // timer from ticking against a finished screen.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        super.onDestroy();

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_check;
    }

    @Override
    public void loginSuccess() {

        // Finishes every activity tracked by AppManager before opening the device list, so this
        // screen and those before it are closed.
        AppManager.getInstance().finishAllActivity();
        openActivity(DeviceListActivity.class, null);
    }

    @Override
    public void sendSuccess() {
        // Button stays unclickable until the countdown ends, whose onFinish makes it clickable
        // again; the resend is not allowed again in the meantime.
        btnAgainGetCode.setClickable(false);
        mCountDown.start();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
