package com.dalnonia.zhongke.activity.scan;

import com.project.core.BasicsView;
import com.project.core.base.BasePresenter;
import com.dalnonia.zhongke.activity.device.add.BlueScanContract;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;

import java.util.ArrayList;

/**
 * Contract between ScanQrHwActivity and its presenter. Each presenter call answers through one of
 * the View callbacks below.
 */
public interface ScanQrHwContract extends BasicsView {
    /**
     * Extends BlueScanContract.View, where bindSuccess is declared; that callback is the answer to
     * checkQRCode.
     */
    interface View extends BlueScanContract.View{

        /**
         * 进入操作
         *
         */
        void enterOperate(DeviceModel deviceModel);

        /**
         * 设置耗材详情
         *
         * @param maltInfoModel 耗材记录
         */
        void setConsumableDetail(MaltInfoModel maltInfoModel);

        /**
         * 设置耗材列表
         *
         * @param consumableHis 耗材列表
         * @param maltInfoModel 当前耗材
         */
        void setConsumableHis(ArrayList<MaltInfoModel> consumableHis, MaltInfoModel maltInfoModel);

        /**
         * 是设备详情
         *
         * @param detailyModel 详情
         */
        void setDeviceDetail(DetailyModel detailyModel);
        /**
         * 解析二维码
         * @param code 二维码結果
         */
        void setShareResult(String code);

        /**
         * 返回创建者信息二维码
         * @param code 二维码信息
         */
        void setCreateUser(String code);

        /**
         * 校验二维码是否正确
         *
         * @param maltInfoModel 耗材原型信息
         * @param isBind        是否绑定
         */
        void checkSuccess(MaltInfoModel maltInfoModel, boolean isBind);

        /**
         * 网络异常
         */
        void netFail();

        @Override
        void showProgress();

        @Override
        void closeProgress();

    }

    interface Presenter extends BasePresenter {

        /**
         * 校验二维码是否正确
         *
         * @param code      二维码
         * @param deviceId  设备id
         * @param deviceMac 设备mac地址
         */
        void checkQRCode(String code, String deviceId, String deviceMac);


        /**
         * 查询设备详情
         *
         * @param mQr 二维码
         */
        void checkDevice(final String mQr);

        /**
         * 使用时进入设备操作
         *
         * @param mQr 二维码
         */
        void enterOperateCheckDevice(final String mQr);

        /**
         * 查询耗材记录
         *
         * @param mQr 二维码
         */
        void checkConsumable(final String mQr);

        /**
         * 共享设备
         *
         * @param deviceId 设备ID
         * @param phone    共享者的用户号
         */
        void shareDevice(String deviceId, String phone);
        /**
         * 创建者主动扫描使用者二维码，建立共享关系
         *
         * @param code 使用者二维码
         */
        void shareDeviceCreateUser(String code);
    }
}
