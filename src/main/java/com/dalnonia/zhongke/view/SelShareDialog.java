/*
 * Full-screen dialog offering the actions lyt_share_user, lyt_device_share and btn_unbinding, plus
 * a close icon. Every bound click, the close icon included, dismisses the dialog. The three action
 * views first call the matching ClickSureListener method when a listener is set.
 * setShowShareDevice shows or hides the device-share row.
 */
package com.dalnonia.zhongke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.core.util.DisplayUtils;
import com.dalnonia.zhongke.R;

public class SelShareDialog extends Dialog {

    private Context mContext;
    @BindView(R.id.lyt_device_share)
    LinearLayout lytDeviceShare;
    private ClickSureListener mClickSureListener;

    /**
     * With no listener set, the action views only close the dialog until setClickSureListener is
     * called.
     */
    public SelShareDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        initView();
    }

    public SelShareDialog(@NonNull Context context, ClickSureListener clickSureListener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        mClickSureListener = clickSureListener;
        initView();
    }

    private void initView() {
        View inflate = View.inflate(mContext, R.layout.dialog_sel_share, null);
        this.setContentView(inflate);
        // Binds lytDeviceShare and the four click ids, so setShowShareDevice works right after
        // construction.
        ButterKnife.bind(this, inflate);
        this.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window takes the full screen width and height, unlike the other dialogs in this
        // package.
        attributes.width = DisplayUtils.getScreenWidth(mContext);
        attributes.height = DisplayUtils.getScreenHeight(mContext);
        getWindow().setAttributes(attributes);
    }

    @OnClick({R.id.iv_cancel, R.id.lyt_device_share, R.id.lyt_share_user,R.id.btn_unbinding})
    public void onViewClicked(View view) {
        // iv_cancel has no case, so it falls through to the dismiss below.
        switch (view.getId()) {
            case R.id.lyt_share_user:
                if (null != mClickSureListener) {
                    mClickSureListener.shareUser();
                }
                break;
            case R.id.lyt_device_share:
                if (null != mClickSureListener) {
                    mClickSureListener.deviceShare();
                }
                break;
            case R.id.btn_unbinding:
                if (null != mClickSureListener) {
                    mClickSureListener.unbinding();
                }
                break;
        }
        // Runs after every click, after any listener call.
        this.dismiss();
    }

    public void setClickSureListener(ClickSureListener clickSureListener) {
        mClickSureListener = clickSureListener;
    }

    public void setShowShareDevice(int isShare) {
        // Only the value 1 shows the row. 0 or any other value hides it.
        if (isShare == 1) {
            lytDeviceShare.setVisibility(View.VISIBLE);
        } else {
            lytDeviceShare.setVisibility(View.GONE);
        }
    }

    public interface ClickSureListener {
        void shareUser();

        void deviceShare();

        void unbinding();
    }


}
