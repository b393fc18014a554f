/*
 * Connects CodeCheckActivity's annotated fields and click handler to views found under a root
 * view, and undoes this on unbind. The constructor looks up each view by id, stores it in the
 * matching field, and attaches a debouncing listener that forwards to onViewClicked to each of the
 * confirm text, the resend button and the back icon. The views carrying listeners are kept in
 * fields so unbind can detach them after clearing the activity's fields.
 */
package com.dalnonia.zhongke.activity.codeCheck;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnonia.zhongke.R;

/**
 * CodeCheckActivity_ViewBinding
 */
public class CodeCheckActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CodeCheckActivity target;

    private View tvRightView;
    private View btnAgainGetCodeView;
    private View ivBackView;

    public CodeCheckActivity_ViewBinding(CodeCheckActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CodeCheckActivity_ViewBinding(final CodeCheckActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in the error thrown when the view is missing or of
        // the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
        target.tvCodeRemind = Utils.findRequiredViewAsType(source, R.id.tv_code_remind, "field 'tvCodeRemind'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_again_get_code, "field 'btnAgainGetCode' and method 'onViewClicked'");
        target.btnAgainGetCode = Utils.castView(view, R.id.btn_again_get_code, "field 'btnAgainGetCode'", Button.class);
        btnAgainGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon gets a listener but no field, since the activity declares none for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CodeCheckActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.editCode = null;
        target.tvCodeRemind = null;
        target.btnAgainGetCode = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
        btnAgainGetCodeView.setOnClickListener(null);
        btnAgainGetCodeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
