/*
 * Binds the login screen's views to the activity's fields and routes clicks from five of them to
 * onViewClicked, as ButterKnife-generated binders do. The constructors look up each view by id
 * under the given root. A lookup fails with an error naming the field if a required view is
 * missing or of the wrong type. unbind reverses every assignment and detaches every listener, and
 * can run only once per binder.
 */
package com.dalnonia.zhongke.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View btnLoginView;
    private View tvRightView;
    private View ivAgreeView;
    private View tvCodeLoginView;
    private View tvRegisterView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as root, so lookups search the whole activity layout; the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Required lookups throw IllegalStateException quoting the description when the id is
        // absent, so a renamed layout id fails at bind time instead of leaving a null field.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        // The raw view is kept so unbind can remove its listener after the activity's field is
        // cleared.
        btnLoginView = view;
        // ButterKnife's debouncing listeners share one enabled flag, so a second click on any
        // bound view before the next main-thread message is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tvHello'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onViewClicked'");
        target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
        ivAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This view and tv_register have no matching field, so they are looked up only to attach a
        // click listener and are tracked only in this binder.
        view = Utils.findRequiredView(source, R.id.tv_code_login, "method 'onViewClicked'");
        tvCodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhone = null;
        target.editPwd = null;
        target.btnLogin = null;
        target.ivBack = null;
        target.tvRight = null;
        target.tvAgreement = null;
        target.tvVersion = null;
        target.tvHello = null;
        target.ivAgree = null;

        // Detaching releases the anonymous listeners, each of which holds the activity through the
        // captured target.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;

        ivAgreeView.setOnClickListener(null);
        ivAgreeView = null;

        tvCodeLoginView.setOnClickListener(null);
        tvCodeLoginView = null;

        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
    }
}
