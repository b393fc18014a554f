/*
 * Shows a fixed-width input dialog with a title line, one text field and cancel and confirm
 * buttons, then passes the typed text to a ClickSureListener. Each constructor inflates the same
 * layout through an initView overload. That overload binds the annotated fields with ButterKnife,
 * sizes the window, and sets the title and hint; resetText and setText change those texts later.
 * Confirming with an empty field only shows a toast and leaves the dialog open.
 */
package com.dalnonia.zhongke.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.core.util.DisplayUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;

public class ShareDialog extends Dialog {

    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.edit_input)
    EditText editInput;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;


    /**
     * Null unless set by the listener constructor or by setClickSureListener; with no listener,
     * confirm just closes the dialog.
     */
    private ClickSureListener mClickSureListener;
    private Context mContext;

    public ShareDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        initView("请输入电话号码");
    }


    public ShareDialog(Context context, String editHint, ClickSureListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.mClickSureListener = listener;
        initView(editHint);
    }

    private void initView(String editHint) {
        View view = View.inflate(mContext, R.layout.dialog_input_content, null);
        setContentView(view);
        // Must run after setContentView and before the field uses below, because tvRemind and
        // editInput stay null until binding fills them.
        ButterKnife.bind(this, view);
        // Only taps outside the window are ignored; the dialog's cancelable setting is left as it
        // was.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is the screen width minus the dp_80 dimension, e.g. a 1080 px screen and a 240 px
        // dimension give 840 px; the height follows the content.
        attributes.width = DisplayUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_80);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // This overload always shows the fixed title; the constructor that takes a remind string
        // uses the caller's title instead.
        tvRemind.setText("分享设备");
        editInput.setHint(editHint);
    }

    public ShareDialog(Context context, String editHint, String remind) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        initView(editHint, remind);
    }


    public void resetText(String editHint, String remind) {
        tvRemind.setText(remind);
        editInput.setHint(editHint);
    }

    /**
     * Same steps as the one-argument initView except that the title comes from the caller.
     */
    private void initView(String editHint, String remind) {
        View view = View.inflate(mContext, R.layout.dialog_input_content, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DisplayUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_80);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        tvRemind.setText(remind);
        editInput.setHint(editHint);
    }

    public void setText(String remind) {
        tvRemind.setText(remind);
    }

    public void setClickSureListener(ClickSureListener listener) {
        this.mClickSureListener = listener;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // Empty means zero characters, so input made only of spaces passes and reaches the
                // listener.
                if (TextUtils.isEmpty(editInput.getText().toString())) {
                    ToastUtils.newToast("请输入时间");
                    return;
                }
                // Dismissing first means the listener runs after this dialog has closed, so it can
                // open another dialog without stacking.
                dismiss();
                if (mClickSureListener != null) {
                    mClickSureListener.sure(editInput.getText().toString());
                }
                break;
        }
    }

    public interface ClickSureListener {
        void sure(String content);
    }
}
