/*
 * Declares both sides of the device screen: the View callbacks that BlueConnectPresenter drives
 * after network replies, and the Presenter requests the screen can make for a device.
 */
package com.dalnonia.zhongke.activity.blue;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.bean.DeviceModelBean;

import java.util.ArrayList;
import java.util.Map;

public interface BlueConnectContract extends BasicsView {
    interface View extends BasicsView {
        void setDeviceModel(DeviceModelBean deviceModel);
        void shareSuccess();
        void closeProgress();
        void showProgress();
        void putSuccess();
        void unbindingSuccess();
        /**
         * Called by the presenter's playSound timer every two seconds, off the main thread.
         */
        void playSound();
    }

    interface Presenter extends BasePresenter {
        void getDeviceModel(String id);

        void deviceShare(String deviceId,String phoneNum);

        void updateConsumable(String consumableId,int timeUsed,int consumableStatus);

        void updateDevice4app(String deviceId,int totalRunTime,ArrayList<Map<String,Object>> consumableList);

        void unbindingDevice(String id);

        void cancelDeviceShared4app(String id);

        void playSound();
    }
}
