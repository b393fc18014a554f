/*
 * Collects a phone number and asks the presenter to send an SMS code for either the register flow
 * or the forgot-password flow, chosen by the "entrance" extra. When the presenter reports success
 * through sendSuccess, the code-check screen opens with the same entrance and the phone number as
 * typed.
 */
package com.dalnonia.zhongke.activity.forgetPwd;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.codeCheck.CodeCheckActivity;

/**
 * 手机号验证：entrance 1 注册, 3 忘记密码; the code is sent for that entrance, then the code screen.
 */
public class PhoneCheckActivity extends CommonActivity implements PhoneCheckContract.View {

    private EditText editPhone;

    private int mEnter;
    private PhoneCheckPresenter mPhoneCheckPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen behaves as registration. Any other value takes the
        // forgot-password path, for both the title and the code request.
        mEnter = getIntent().getIntExtra("entrance", AppConstant.ENTER_REGISTER);
        editPhone = findViewById(R.id.edit_phone);
        ((TextView) findViewById(R.id.tv_title)).setText(mEnter == AppConstant.ENTER_REGISTER ? "注册" : "忘记密码");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_code).setOnClickListener(v -> {
            if (mEnter == AppConstant.ENTER_REGISTER) {
                // The phone text is passed on exactly as typed, with no local checks.
                mPhoneCheckPresenter.sendSmsCodeRegister(editPhone.getText().toString());
            } else {
                mPhoneCheckPresenter.sendSmsCode(editPhone.getText().toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_check;
    }

    @Override
    public BasicsPresenter getPresenter() {
        if (mPhoneCheckPresenter == null) {
            mPhoneCheckPresenter = new PhoneCheckPresenter(this);
        }
        return mPhoneCheckPresenter;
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
        Bundle bundle = new Bundle();
        bundle.putInt("entrance", mEnter);
        // The number is read from the field again when success arrives, so an edit made while the
        // request was running is the value that gets passed on.
        bundle.putString("phone", editPhone.getText().toString());
        openActivity(CodeCheckActivity.class, bundle);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
