/*
 * Pairs the device-list screen with a presenter that fetches one page of devices and returns the
 * rows through setDeviceList. The view also offers progress show and close hooks.
 */
package com.dalnonia.zhongke.activity.device.list;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.bean.DeviceModel;

import java.util.List;

/**
 * 设备列表
 */
public interface DeviceListContract extends BasicsView {

    interface View extends BasicsView {
        void showProgress();

        void closeProgress();

        void setDeviceList(List<DeviceModel> list);
    }

    interface Presenter extends BasePresenter {
        /**
         * pageNum starts at 1.
         */
        void getDeviceList(int pageNum, int pageSize);
    }
}
