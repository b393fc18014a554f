/*
 * Dialog for choosing the base URL the app's network calls use. Picking a radio button clears the
 * stored Retrofit instance, writes the chosen URL to MyApplication and closes the dialog. The
 * close icon only dismisses it. ButterKnife binds the radio views and the close click.
 */
package com.dalnonia.zhongke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.core.net.DefaultRetrofit;
import com.project.core.util.DisplayUtils;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;

public class SelNetDialog extends Dialog {
    @BindView(R.id.rb_test)
    RadioButton rbTest;
    @BindView(R.id.rb_release)
    RadioButton rbRelease;
    @BindView(R.id.rg_sel_net)
    RadioGroup rgSelNet;

    private Context mContext;

    public SelNetDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_sel_net, null);
        this.setContentView(view);
        // Must run before rgListener, since rgSelNet is assigned only by this binding.
        ButterKnife.bind(this, view);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is as wide as the screen minus dp_80, and its height wraps the content.
        params.width = DisplayUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        rgListener();
    }

    private void rgListener() {
        rgSelNet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears the Retrofit instance held by DefaultRetrofit on every selection change,
                // before the base URL is replaced.
                DefaultRetrofit.getInstance().getmBasicsRetrofit().setmRetrofit(null);
                // rb_test picks the first URL. Any other checked id, including rb_release, picks
                // the second.
                if (checkedId == R.id.rb_test) {
                    MyApplication.getInstance().setNetUrl("https://203.0.113.1");
                } else {
                    MyApplication.getInstance().setNetUrl("https://203.0.113.2");
                }
                // Closes on the first change. The listener fires only when the checked button
                // changes, so tapping the one already checked does nothing.
                SelNetDialog.this.dismiss();
            }
        });
    }


    @OnClick(R.id.iv_cancel)
    public void onViewClicked() {
        this.dismiss();
    }
}
