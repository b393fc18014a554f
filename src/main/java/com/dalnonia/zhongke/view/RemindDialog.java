/*
 * Confirmation dialog with a main message, an optional second line, an optional toggle row
 * (lyt_remind), and cancel and confirm buttons. The setters store flags or texts. showDialog then
 * applies the flags to visibility and wires the click handlers before showing, so the setters must
 * be called before it. onClick routes button taps to one of three listener interfaces and then
 * closes the dialog. Which listener hears a confirm tap depends on whether the toggle row is
 * visible.
 */
package com.dalnonia.zhongke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.core.util.DisplayUtils;
import com.dalnonia.zhongke.R;

public class RemindDialog extends Dialog implements View.OnClickListener {
    LinearLayout lytRemind;
    TextView tvRemind;
    TextView tvSecondRemind;
    TextView tvCancel;
    TextView tvSure;
    TextView tvUnremind;
    View viewHorizontalLine;
    private Context mContext;
    /**
     * These flags are read only by showDialog. Changing them while the dialog is on screen has no
     * effect until the next showDialog.
     */
    private boolean isShowCancel = true;
    private boolean isShowUnRemind = false;
    /**
     * Toggle state. It flips on each tap of the toggle row and is not reset between shows.
     */
    private boolean isSelUnRemind = false;
    private boolean isShowSecond = false;
    private ClickSureListener clickSureListener;
    private ShowUnRemindListener showUnRemindListener;
    private DismissListener dismissListener;

    public RemindDialog(Context context) {
        // The CustomDialog style supplies the window's look, and tapping outside does not close
        // the dialog.
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_remind);
        this.setCanceledOnTouchOutside(false);
        this.mContext = context;
        init();
    }

    private void init() {
        tvUnremind = findViewById(R.id.tv_unremind);
        lytRemind = findViewById(R.id.lyt_remind);
        tvRemind = findViewById(R.id.tv_remind);
        tvSecondRemind = findViewById(R.id.tv_second_remind);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        viewHorizontalLine = findViewById(R.id.view_horizontal_line);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is as wide as the screen minus dp_80, and its height wraps the content.
        params.width = DisplayUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_80);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setText(String text) {
        tvRemind.setText(text);
    }

    public void setSecondRemindText(String text) {
        tvSecondRemind.setText(text);
    }

    public void setSureBtnColor(int color) {
        // Takes a color resource id, not a color value. Cancel is reset to C_333333 so that both
        // buttons are set together.
        tvSure.setTextColor(mContext.getResources().getColor(color));
        tvCancel.setTextColor(mContext.getResources().getColor(R.color.C_333333));
    }

    public void setBtnTextColor(String text) {
        tvRemind.setText(text);
        tvCancel.setTextColor(mContext.getResources().getColor(R.color.C_333333));
        tvSure.setTextColor(mContext.getResources().getColor(R.color.C_333333));
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    /**
     * tvSure's click handler is set only here in this class, and so is tvCancel's, so the dialog
     * should be opened through this method.
     */
    public void showDialog() {
        if (isShowCancel) {
            tvCancel.setVisibility(View.VISIBLE);
            viewHorizontalLine.setVisibility(View.VISIBLE);
            // Cancel taps are handled only when the cancel button is shown.
            tvCancel.setOnClickListener(this);
        } else {
            tvCancel.setVisibility(View.GONE);
            viewHorizontalLine.setVisibility(View.GONE);
        }
        if (isShowUnRemind) {
            lytRemind.setOnClickListener(this);
            lytRemind.setVisibility(View.VISIBLE);
        } else {
            lytRemind.setVisibility(View.GONE);
        }
        if (isShowSecond) {
            tvSecondRemind.setVisibility(View.VISIBLE);
        } else {
            tvSecondRemind.setVisibility(View.GONE);
        }
        tvSure.setOnClickListener(this);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_remind:
                // Example: starting from false, one tap makes it true and a second tap makes it
                // false again.
                if (isSelUnRemind) {
                    isSelUnRemind = false;
                } else {
                    isSelUnRemind = true;
                }
                break;
            case R.id.tv_cancel:
                // Whether the toggle row is visible decides if the toggle state is reported. When
                // the row is hidden, only the dismiss listener hears the cancel.
                if (lytRemind.getVisibility() == View.VISIBLE) {
                    if (null != showUnRemindListener) {
                        showUnRemindListener.cancel(isSelUnRemind);
                    }
                }
                // Called before dismiss. A confirm tap does not call this listener.
                if (null != dismissListener) {
                    dismissListener.dismiss();
                }
                this.dismiss();
                break;
            case R.id.tv_sure:
                // The two listeners exclude each other: with the row shown, only
                // showUnRemindListener.sure gets the toggle state; otherwise
                // clickSureListener.sure runs.
                if (lytRemind.getVisibility() == View.VISIBLE) {
                    if (null != showUnRemindListener) {
                        showUnRemindListener.sure(isSelUnRemind);
                    }
                } else {
                    if (null != clickSureListener) {
                        clickSureListener.sure();
                    }
                }
                this.dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置是否显示取消按钮
     *
     * @param showCancel
     */
    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    /**
     * Read by showDialog. It also decides which listener a confirm tap reaches.
     */
    public void setShowUnRemind(boolean isShow) {
        isShowUnRemind = isShow;
    }

    public void setSecondText(String text) {
        isShowSecond = true;
        tvSecondRemind.setText(text);
    }

    /**
     * Always marks the second line for showing. The boolean only sets alignment: false gives left
     * gravity.
     */
    public void setSecondText(String text, boolean isShowSecond) {
        this.isShowSecond = true;
        tvSecondRemind.setText(text);
        if (!isShowSecond) {
            tvSecondRemind.setGravity(Gravity.LEFT);
        }

    }

    public void setClickSureListener(ClickSureListener clickSureListener) {
        this.clickSureListener = clickSureListener;
    }

    public void setCancelAndSureText(String cancelText, String sureText) {
        tvCancel.setText(cancelText);
        tvSure.setText(sureText);
    }

    public void setShowUnRemindListener(ShowUnRemindListener listener) {
        this.showUnRemindListener = listener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface ClickSureListener {
        void sure();
    }

    /**
     * Receives the toggle state at the moment of confirm or cancel.
     */
    public interface ShowUnRemindListener {
        void sure(boolean isSel);

        void cancel(boolean isSel);
    }

    public interface DismissListener {
        void dismiss();
    }
}
