package com.dalnonia.zhongke.activity.device.add;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;

/**
 * Contract for binding a scanned device to the signed-in user.
 */
public interface BlueScanContract extends BasicsView {
    /**
     * Every check ends with exactly one closeProgress and one bindSuccess, on success, refusal or
     * network error.
     */
    interface View extends BasicsView {
        /**
         * 绑定结果
         *
         * @param isBind 是否绑定成功
         */
        void bindSuccess(boolean isBind);

        void showProgress();

        void closeProgress();
    }

    interface Presenter extends BasePresenter {
        /**
         * 校验设备二维码，通过后绑定设备
         *
         * @param qrcode 设备二维码
         */
        void checkDeviceQRCode(String qrcode);
    }
}
