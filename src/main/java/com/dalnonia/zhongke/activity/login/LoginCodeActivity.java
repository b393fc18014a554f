/*
 * Lets the user request an SMS login code: the phone field enables the send button once it has
 * text, the agreement box (the selected state of ivAgree) must be ticked, and the send click goes
 * to PhoneCheckPresenter.sendSmsCodeLogin. The agreement text carries two clickable ranges, and
 * each opens WebActivity with a title and a page to load. When the presenter reports success
 * through sendSuccess, the screen opens CodeCheckActivity with the phone number and the SMS-login
 * entrance flag. The tick state starts from the "tick_agreement" preference, which LoginPresenter
 * sets to true after a successful login.
 */
package com.dalnonia.zhongke.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.project.core.util.SPUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.WebActivity;
import com.dalnonia.zhongke.activity.codeCheck.CodeCheckActivity;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckContract;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckPresenter;
import com.dalnonia.zhongke.utils.NoUnderlineSpan;

public class LoginCodeActivity extends CommonActivity implements PhoneCheckContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lyt_login)
    LinearLayout lytLogin;
    @BindView(R.id.lyt_code_login)
    LinearLayout lytCodeLogin;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_code_remind)
    TextView tvCodeRemind;
    @BindView(R.id.lyt_again_code)
    LinearLayout lytAgainCode;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;

    private PhoneCheckPresenter mPhoneCheckPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }

    /**
     * Creates the presenter once and reuses it; onViewClicked calls mPhoneCheckPresenter directly,
     * so it depends on this method having run before the send button is tapped.
     */
    @Override
    public BasicsPresenter getPresenter() {
        if (mPhoneCheckPresenter == null) {
            mPhoneCheckPresenter = new PhoneCheckPresenter(LoginCodeActivity.this);
        }
        return mPhoneCheckPresenter;
    }

    private void initView() {
        // Read as a boolean with false as the default, so on a first launch nothing changes; only
        // a stored true ticks the box, and false leaves the state from the layout.
        boolean tickAgreement = (boolean) SPUtils.get(LoginCodeActivity.this, "tick_agreement", false);
        if (tickAgreement) {
            ivAgree.setSelected(true);
        }
        tvAgreement.setText(getClickableSpan());

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, not format: typing one digit enables the button and
                // deleting the last character disables it again.
                if (editable.length() > 0) {
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setEnabled(false);
                }
            }
        };

        editPhone.addTextChangedListener(watcher);
    }

    /**
     * Builds the agreement text with two adjoining links over character offsets [10,16) and
     * [16,22) of R.string.login_agree; the offsets are fixed, so that string must be at least 22
     * characters long or setSpan throws IndexOutOfBoundsException, and rewording it can shift the
     * links onto other words.
     */
    private SpannableString getClickableSpan() {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(getString(R.string.login_agree));
        //设置点击事件
        sp.setSpan(new ClickableSpan() {
            // Clears the highlight, then opens a page packaged in the app's assets in WebActivity,
            // passing the user_agree title and the page as "title" and "loadUrl" extras.
            @Override
            public void onClick(View widget) {
                avoidHintColor(widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.user_agree));
                bundle.putString("loadUrl", "file:///android_asset/user_qlink.html");
                openActivity(WebActivity.class, bundle);
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉下划线
        sp.setSpan(new NoUnderlineSpan(), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second link follows the same pattern but loads a remote page under the mine_agreement
        // title.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                avoidHintColor(widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.mine_agreement));
                bundle.putString("loadUrl", "http://www.vendor.example/agreement.html");
                openActivity(WebActivity.class, bundle);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉下划线
        sp.setSpan(new NoUnderlineSpan(), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 避免点击后高亮颜色残留
     */
    private void avoidHintColor(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_code, R.id.tv_login_pwd, R.id.iv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back and the password-login link both just close this screen.
            case R.id.iv_back:
            case R.id.tv_login_pwd:
                finish();
                break;
            case R.id.btn_code:
                // Checks run in order: an empty phone is reported first, then an unticked
                // agreement, and a code is requested only when both pass.
                if (TextUtils.isEmpty(editPhone.getText().toString())) {
                    ToastUtils.newToast(getString(R.string.please_input_phone));
                    return;
                }
                if (!ivAgree.isSelected()) {
                    ToastUtils.show("请先阅读并同意示例应用用户协议及隐私政策");
                    return;
                }
                mPhoneCheckPresenter.sendSmsCodeLogin(editPhone.getText().toString());
                break;
            case R.id.iv_agree:
                // The selected state alone is the agreement flag; it is not written back to the
                // preferences here.
                ivAgree.setSelected(!ivAgree.isSelected());
                break;
        }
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
        // Reads the phone field again at callback time rather than keeping the value that was
        // sent, and tags the entrance as AppConstant.ENTER_SMS_LOGIN.
        Bundle bundle = new Bundle();
        bundle.putInt("entrance", AppConstant.ENTER_SMS_LOGIN);
        bundle.putString("phone", editPhone.getText().toString());
        openActivity(CodeCheckActivity.class, bundle);
    }

    /**
     * Supplies the activity itself as the Context the contract asks for.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
