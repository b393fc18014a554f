/*
 * Declares the callbacks the message-center screen receives and the requests it makes for paged
 * share lists and for accepting a share.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.bean.MsgCenterModel;

import java.util.List;

public interface MsgCenterContract extends BasicsView {

    interface View extends BasicsView {
        void showProgress();
        void closeProgress();
        void setSharedList(List<MsgCenterModel> list);
        void acceptSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * pageNo counts from 1 as sent by the activity; size is the page length.
         */
        void getSharedList(int pageNo, int size);
        void acceptShareDevice(String shareId);
    }
}
