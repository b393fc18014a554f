/*
 * Runs the password login screen: it prefills saved credentials and keeps the login button enabled
 * only while both fields have text. It also requires the agreement tick before passing the phone
 * and password to the presenter. The presenter answers through setLoginInfo, which routes the user
 * by the roles returned and closes this screen. On creation the screen shows the agreement dialog
 * until a stored flag records acceptance. It asks for location permission behind an explanation
 * dialog and initialises the application only once permission is present. It also wires the
 * agreement and privacy links, the forgot-password and registration flows, and a network-selection
 * dialog opened by long press.
 */
package com.dalnonia.zhongke.activity.login;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.project.core.util.PackageUtil;
import com.project.core.util.SPUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.WebActivity;
import com.dalnonia.zhongke.activity.device.list.DeviceListActivity;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckActivity;
import com.dalnonia.zhongke.activity.role.RolesActivity;
import com.dalnonia.zhongke.bean.RoleModel;
import com.dalnonia.zhongke.huawei.CloudDBZoneWrapper;
import com.dalnonia.zhongke.huawei.HWLoginHelper;
import com.dalnonia.zhongke.huawei.utils.DateUtils;
import com.dalnonia.zhongke.utils.DialogUtil;
import com.dalnonia.zhongke.utils.NoUnderlineSpan;
import com.dalnonia.zhongke.view.AgreementUpdateDialog;
import com.dalnonia.zhongke.view.SelNetDialog;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionGen;

@Route(path = AppConstant.JUMP_LOGIN_ACTIVITY)
public class LoginActivity extends CommonActivity implements LoginContract.View {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_hello)
    TextView tvHello;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;

    // 控制登录按钮是否可用
    private boolean isInputPhone = false;
    /**
     * Together with isInputPhone, mirrors whether each field is non-empty; setBtnLoginEnable reads
     * both, so every change must update its flag before calling it.
     */
    private boolean isInputPwd = false;


    /**
     * Created lazily in getPresenter and reused for every login request from this screen.
     */
    private LoginPresenter mLoginPresenter;
    private CloudDBZoneWrapper mCloudDBZoneWrapper;

    /**
     * Created on the first qualifying long press and reused for later ones.
     */
    SelNetDialog selNetDialog;


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCloudDBZoneWrapper = new CloudDBZoneWrapper();
        initView();
        initPermissions();
        // 未同意协议时先弹出协议窗口
        if ((int) SPUtils.get(this, AppConstant.SAVE_AGREE_AGREEMENT_STATUS, 0) != 1) {
            // The stored status defaults to 0, so a fresh install shows the dialog; any value
            // other than 1 shows it again on every launch.
            new AgreementUpdateDialog(this).show();
        }


        // Asks the update SDK manager to check for a newer build each time this screen is created.
        PgyerSDKManager.checkSoftwareUpdate(this);

        DateUtils.getIDJoinString("13800000001");
    }


    /**
     * 获取当前的 presenter , 如果没有 , 则创建 LoginPresenter
     *
     * @return BasicsPresenter
     */
    @Override
    public BasicsPresenter getPresenter() {
        if (mLoginPresenter == null)
            mLoginPresenter = new LoginPresenter(this);
        return mLoginPresenter;
    }


    /**
     * 获取布局资源文件
     *
     * @return layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    /**
     * 初始化view
     */
    private void initView() {
        ivBack.setVisibility(View.GONE);
        tvRight.setText("忘记密码");
        tvRight.setVisibility(View.VISIBLE);

        // Saved credentials default to empty strings, so on a first launch both fields are blank
        // and the button stays disabled.
        String user_name = (String) SPUtils.get(this, "USER_NAME", "");
        String user_pwd = (String) SPUtils.get(this, "USER_PWD", "");
        // Filled before the text watchers are added below, so the watchers never see this
        // prefilled text; the explicit checks further down seed both flags from it instead.
        editPhone.setText(user_name);
        editPwd.setText(user_pwd);
        tvVersion.setText("版本：V" + PackageUtil.getVersionName(this));
        SpannableString clickableSpan = getClickableSpan();
        tvAgreement.setText(clickableSpan);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // 获取协议选项是否勾选
        Boolean tick_agreement = (Boolean) SPUtils.get(this, "tick_agreement", false);
        // The view starts unticked and is only ever ticked here; a stored false or a missing key
        // leaves it unticked.
        if (tick_agreement) {
            ivAgree.setSelected(true);
        }


        // 检测输入内容 , 决定登录按钮是否可用
        if (!TextUtils.isEmpty(editPhone.getText().toString()))
            isInputPhone = true;
        if (!TextUtils.isEmpty(editPwd.getText().toString()))
            isInputPwd = true;
        setBtnLoginEnable();

        // 手机号监听
        TextWatcher textWatcherPhone = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, so a single character enables the button once the
                // other field is filled; no format check happens here.
                if (s.length() > 0)
                    isInputPhone = true;
                else
                    isInputPhone = false;

                setBtnLoginEnable();
            }
        };
        editPhone.addTextChangedListener(textWatcherPhone);

        // 密码监听
        TextWatcher textWatcherPwd = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    isInputPwd = true;
                else
                    isInputPwd = false;

                setBtnLoginEnable();
            }
        };
        editPwd.addTextChangedListener(textWatcherPwd);

        // Empties the application-wide token whenever the screen is built, and again before each
        // login attempt in onViewClicked.
        MyApplication.getInstance().setToken("");

        tvHello.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog opens only when the phone field holds exactly one of these three
                // fixed numbers; returning false leaves the long press unconsumed.
                if ("13800000001".equals(editPhone.getText().toString())
                        || "13800000002".equals(editPhone.getText().toString()) || "13800000003".equals(editPhone.getText().toString())) {
                    if (selNetDialog == null) {
                        selNetDialog = new SelNetDialog(LoginActivity.this);
                    }
                    selNetDialog.show();
                }
                return false;
            }
        });

    }

    /**
     * 用户协议、隐私政策实现点击事件
     */
    private SpannableString getClickableSpan() {
        // The two clickable spans cover characters 10 to 15 and 16 to 21 of this string resource,
        // since setSpan ends are exclusive. The resource must be at least 22 characters long or
        // setSpan throws IndexOutOfBoundsException, and the ranges must move if the text is
        // reworded.
        SpannableString spanStr = new SpannableString(getString(R.string.login_agree));

        //设置可点击文字
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clears the highlight before opening the page, so the tapped link does not keep a
                // coloured background.
                avoidHintColor(widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.user_agree));
                // The user agreement is a page bundled in the app's assets, while the privacy
                // policy below loads a remote page.
                bundle.putString("loadUrl", "file:///android_asset/user_qlink.html");
                openActivity(WebActivity.class, bundle);
            }
        }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same range as the clickable span, so the link shows without an underline.
        spanStr.setSpan(new NoUnderlineSpan(), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置可点击文字
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                avoidHintColor(widget);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.mine_agreement));
                bundle.putString("loadUrl", "http://www.vendor-site.example/agreement.html");
                openActivity(WebActivity.class, bundle);
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new NoUnderlineSpan(), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }


    private void avoidHintColor(View view) {
        // The instanceof check lets this run on any widget; the text view's highlight colour is
        // what is drawn behind a pressed link's selection.
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 登录按钮的可用状态
     */
    private void setBtnLoginEnable() {
        // Enabled only while both flags are true; for example, phone "1" with an empty password
        // leaves it disabled.
        if (isInputPwd && isInputPhone) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void setCode(String img, String uuid) {

    }


    @OnClick({R.id.iv_agree, R.id.tv_register, R.id.btn_login, R.id.tv_code_login, R.id.tv_right})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_agree:
                // Toggles the tick; the state lives only in the view's selected flag, and the
                // stored tick_agreement value is not written here.
                ivAgree.setSelected(!ivAgree.isSelected());
                break;

            case R.id.tv_code_login:
                openActivity(LoginCodeActivity.class, null);
                break;
            case R.id.tv_register:
                bundle = new Bundle();
                // Register and forgot-password both open the same phone check screen, told apart
                // only by the entrance value.
                bundle.putInt("entrance", AppConstant.ENTER_REGISTER);
                openActivity(PhoneCheckActivity.class, bundle);
                break;

            case R.id.tv_right:
                bundle = new Bundle();
                bundle.putInt("entrance", AppConstant.ENTER_FORGET_PWD);
                openActivity(PhoneCheckActivity.class, bundle);
                break;
            case R.id.btn_login:
                // Login is blocked with a toast until the agreement is ticked, even when both
                // fields are filled.
                if (!ivAgree.isSelected()) {
                    ToastUtils.show("请先阅读并同意示例应用用户协议及隐私政策");
                    return;
                }
                MyApplication.getInstance().setToken("");
                mLoginPresenter.login(editPhone.getText().toString(), editPwd.getText().toString(), "", "");
                break;
        }
    }

    /**
     * 回调获取登录信息
     */
    @Override
    public void setLoginInfo(ArrayList<RoleModel> roleModels) {

        // An empty list, or a single role whose key is common, goes straight to the device list;
        // for an empty list the size check keeps get(0) from running. Anything else, such as one
        // admin role or two roles, starts HWLoginHelper's login and passes the list to the role
        // picker.
        if ((roleModels.size() == 1 && roleModels.get(0).getRoleKey().equals("common"))
                || roleModels.size() == 0) {
            openActivity(DeviceListActivity.class, null);
        } else {
            HWLoginHelper hwLoginHelper = new HWLoginHelper(this);
            hwLoginHelper.login();

            Bundle bundle = new Bundle();
            bundle.putSerializable("roles", roleModels);

            openActivity(RolesActivity.class, bundle);
        }

        // Runs on both branches, so this screen is removed from the back stack whichever screen
        // opens next.
        finish();
    }

    @Override
    public void showProgress() {
        showProgress(this);
    }

    @Override
    public void closeProgress() {
        hideProgress();
    }

    /**
     * 获取权限
     */
    private void initPermissions() {
        // Requested with request code 0, the value onRequestPermissionsResult checks.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // The system request starts only from the explanation dialog's confirm callback; if
        // permission is already held, the application is initialised at once.
        if (lacksPermissions(permissions)) {
            DialogUtil.getDialog(getContext(), "位置使用权限说明", "根据您的位置信息，用户可获取更多使用权限", () -> {
                ActivityCompat.requestPermissions(this, permissions, 0);
            });
        } else {
            MyApplication.getInstance().init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // The application is initialised only when the code matches the request above and every
        // entry was granted; otherwise a toast says location will not be available.
        if (requestCode == 0 && hasAllPermissionsGranted(grantResults)) {
            MyApplication.getInstance().init();
        } else {
            ToastUtils.show("未同意定位权限，将无法获取位置信息");
        }
    }
}
