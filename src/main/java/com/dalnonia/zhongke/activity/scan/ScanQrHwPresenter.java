/*
 * Runs the scan screen's QR code flows by sending server requests through Retrofit and RxJava and
 * passing each result to the view. A consumable code is verified first and its info is then
 * fetched. That info is either shown as usable or, once used time has reached usable time,
 * reported as spent and sent back to the server with status 5. A second consumable path fetches
 * details and then history. Device codes are likewise verified before device info (to open the
 * operating screen) or detail data is loaded, and sharing posts a JSON body. Within each chain,
 * the next request starts only from the previous response's onNext.
 */
package com.dalnonia.zhongke.activity.scan;

import com.project.core.BasicsView;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.device.add.BlueScanContract;
import com.dalnonia.zhongke.activity.device.add.BlueScanPresenter;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.DeviceCheckResultModel;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.bean.MaltCheckResultModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.bean.SubResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Reuses the parent presenter's Bluetooth scan behaviour and adds the QR code checks required by
 * ScanQrHwContract.Presenter.
 */
public class ScanQrHwPresenter extends BlueScanPresenter implements ScanQrHwContract.Presenter {
    /**
     * Holds the same view object that was handed to the parent, cast to the scan contract; every
     * callback in this class reports through it.
     */
    private final ScanQrHwContract.View contactView;

    /**
     * The view passed in must implement both BlueScanContract.View and ScanQrHwContract.View,
     * since both casts run here and either one throws ClassCastException if it does not match.
     */
    ScanQrHwPresenter(BasicsView view) {
        super((BlueScanContract.View) view);
        this.contactView = (ScanQrHwContract.View) view;
    }

    /**
     * 验证耗材二维码
     */
    @Override
    public void checkQRCode(String qrcode, String id, String deviceMac) {

        // Each request applies normalSchedulersTransformer and subscribes with an AbstractObserver
        // given the view's context and this presenter. On a valid code, the id from the check
        // result becomes the first argument of the info request, and the caller's id and deviceMac
        // are forwarded as its classId and consumableCode.
        DefaultRetrofit.createHttpRequest(ApiService.class).checkMaltQRCode(qrcode).compose(RxSchedulerUtils.<BaseResult<MaltCheckResultModel>>normalSchedulersTransformer()).subscribe(new AbstractObserver<BaseResult<MaltCheckResultModel>>(contactView.getContext(), this) {
            @Override
            public void onNext(BaseResult<MaltCheckResultModel> maltResultBaseResult) {
                super.onNext(maltResultBaseResult);
                // All three tests must pass to continue: a non-null result, a success flag, and
                // the data's own isResult flag. A successful call whose data says the code is not
                // valid therefore takes the failure branch.
                if (maltResultBaseResult != null && maltResultBaseResult.isSuccess() && maltResultBaseResult.getData().isResult()) {
                    //根据耗材二维码获取耗材信息
                    getConsumableInfo4app(maltResultBaseResult.getData().getId(), id, deviceMac);
                } else {
                    // On failure the view is told through netFail first, and then the server's
                    // message is toasted.
                    contactView.netFail();
                    ToastUtils.newToast( maltResultBaseResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error closes the progress indicator, marks the view as failed and
                // shows the localized network-failure string, since no server message is
                // available.
                contactView.closeProgress();
                contactView.netFail();
                ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
            }
        });

    }

    /**
     * Second step of checkQRCode: it loads the consumable's info and hands a successful result to
     * updateMaltStatus, which decides whether the consumable is still usable.
     */
    private void getConsumableInfo4app(String id, String classId, String consumableCode){
        DefaultRetrofit.createHttpRequest(ApiService.class).getConsumableInfo4app(id, classId, consumableCode)
                .compose(RxSchedulerUtils.<BaseResult<MaltInfoModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<MaltInfoModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<MaltInfoModel> maltInfoModelBaseResult) {
                        super.onNext(maltInfoModelBaseResult);
                        if (maltInfoModelBaseResult != null && maltInfoModelBaseResult.isSuccess()) {
                            updateMaltStatus(maltInfoModelBaseResult.getData());
                        }else {
                            contactView.netFail();
                        }
                        // The server message is toasted on both the success and the failure
                        // branch.
                        ToastUtils.newToast( maltInfoModelBaseResult.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        contactView.netFail();
                        ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }
    //获取耗材信息
    private void queryConsumableDetail4app(String id, String classId, String consumableCode){
        // Calls the same info endpoint as getConsumableInfo4app, but on success it displays the
        // data and then chains a history request instead of checking usage.
        DefaultRetrofit.createHttpRequest(ApiService.class).getConsumableInfo4app(id, classId, consumableCode)
                .compose(RxSchedulerUtils.<BaseResult<MaltInfoModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<MaltInfoModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<MaltInfoModel> maltInfoModelBaseResult) {
                        super.onNext(maltInfoModelBaseResult);
                        if (maltInfoModelBaseResult != null && maltInfoModelBaseResult.isSuccess()) {
                            // The detail is set on the view before the history request starts, so
                            // it stays visible even if the history call fails.
                            contactView.setConsumableDetail(maltInfoModelBaseResult.getData());
                            queryConsumableHis(maltInfoModelBaseResult.getData());
                        }else {
                            contactView.netFail();
                        }
                        ToastUtils.newToast( maltInfoModelBaseResult.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        contactView.netFail();
                        ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }
    private void queryConsumableHis(final MaltInfoModel maltInfoModel){
        // History is requested by the consumable's code, with the literal arguments 1000 and 0.
        // The model is captured by the observer so that it can be passed along with the returned
        // rows.
        DefaultRetrofit.createHttpRequest(ApiService.class).getConsumableHis4App(maltInfoModel.getConsumableCode(),1000,0)
                .compose(RxSchedulerUtils.<BaseResult<SubResult<ArrayList<MaltInfoModel>>>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<SubResult<ArrayList<MaltInfoModel>>>>(contactView.getContext(),this){
                    @Override
                    public void onNext(BaseResult<SubResult<ArrayList<MaltInfoModel>>> maltInfoModel2AppBaseResult) {
                        super.onNext(maltInfoModel2AppBaseResult);
                        if (maltInfoModel2AppBaseResult != null && maltInfoModel2AppBaseResult.isSuccess()) {
                            // setConsumableHis receives the rows list from the SubResult wrapper
                            // together with the model that started this query.
                            contactView.setConsumableHis(maltInfoModel2AppBaseResult.getData().getRows(), maltInfoModel);
                        } else {
                            contactView.netFail();
                            ToastUtils.newToast(maltInfoModel2AppBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the parent observer's error handling runs here, so this method does
                        // not itself close progress or call netFail on a transport error.
                        super.onError(e);
                    }
                });
    }

    /**
     * 根据已用时间判断耗材是否可用，用尽时更新耗材状态
     */
    private void updateMaltStatus(MaltInfoModel maltInfoModel) {
        // The consumable counts as spent when used time is at or above usable time. For example,
        // 120 used against 120 usable is spent, while 119 against 120 is usable and reaches
        // checkSuccess(model, true).
        if (maltInfoModel.getTimeUsed() >= maltInfoModel.getTimeUseable()) {
            // The view learns the outcome right away with a null model and false, before the
            // status update is sent.
            contactView.checkSuccess(null,false);

            // JSONObject serializes this map into a body such as {"consumableId": …,
            // "consumableStatus": 5, "timeUseable": …}, which carries the usable time unchanged
            // alongside the new status.
            Map consumableInfo = new HashMap();
            consumableInfo.put("consumableId",maltInfoModel.getConsumableId());
            consumableInfo.put("consumableStatus",5);
            consumableInfo.put("timeUseable",maltInfoModel.getTimeUseable());

            // The JSON string is wrapped as an application/json UTF-8 body, which is the form
            // updateConsumable4app takes.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    (new JSONObject(consumableInfo)).toString());
            DefaultRetrofit.createHttpRequest(ApiService.class).updateConsumable4app(body)
                    .compose(RxSchedulerUtils.<BaseResult>normalSchedulersTransformer())
                    .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this){
                        @Override
                        public void onNext(BaseResult result) {
                            super.onNext(result);
                            // The update's outcome is not checked: whatever message the server
                            // returns is toasted, and progress is closed in both cases.
                            ToastUtils.newToast(result.getMsg());
                            contactView.closeProgress();
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            contactView.closeProgress();
                            ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                        }
                    });
        }else {
            // A usable consumable goes to the view together with its model so that the screen can
            // proceed with it.
            contactView.checkSuccess(maltInfoModel,true);
        }

    }

    /**
     * The lifecycle hooks do nothing here; requests are tied to the observer's context and this
     * presenter rather than to these calls.
     */
    @Override
    public void subscribe() {}

    @Override
    public void unSubscribe() {}

    /**
     * 进入操作设备界面，需要验证设备二维码
     */

    @Override
    public void enterOperateCheckDevice(String qrcode) {
        // Verifies the device code and then loads device info through getDeviceDetail, which is
        // what opens the operating screen. Unlike the consumable paths, a transport error here
        // closes progress and toasts but does not call netFail.
        DefaultRetrofit.createHttpRequest(ApiService.class).checkDeviceQRCode(qrcode)
                .compose(RxSchedulerUtils.<BaseResult<DeviceCheckResultModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceCheckResultModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<DeviceCheckResultModel> devieResultModelBaseResult) {
                        super.onNext(devieResultModelBaseResult);
                        // As with consumables, the check must be non-null, successful and have
                        // isResult true before the returned id is used.
                        if (devieResultModelBaseResult != null && devieResultModelBaseResult.isSuccess() && devieResultModelBaseResult.getData().isResult()) {
                            //根据设备二维码获取设备信息
                            getDeviceDetail(devieResultModelBaseResult.getData().getId());
                        } else {
                            contactView.netFail();
                            ToastUtils.newToast( devieResultModelBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    /**
     * 检查耗材
     */
    @Override
    public void checkConsumable(final String qrcode){
        // Same code check as checkQRCode, but a valid code leads to queryConsumableDetail4app with
        // fixed classId and consumableCode literals instead of values from the caller.
        DefaultRetrofit.createHttpRequest(ApiService.class).checkMaltQRCode(qrcode).compose(RxSchedulerUtils.<BaseResult<MaltCheckResultModel>>normalSchedulersTransformer()).subscribe(new AbstractObserver<BaseResult<MaltCheckResultModel>>(contactView.getContext(), this) {
            @Override
            public void onNext(BaseResult<MaltCheckResultModel> maltResultBaseResult) {
                super.onNext(maltResultBaseResult);
                if (maltResultBaseResult != null && maltResultBaseResult.isSuccess() && maltResultBaseResult.getData().isResult()) {
                    //根据耗材二维码获取耗材信息
                    queryConsumableDetail4app(maltResultBaseResult.getData().getId(),"592","CACB8800004E");
                } else {
                    contactView.netFail();
                    ToastUtils.newToast( maltResultBaseResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                contactView.closeProgress();
                contactView.netFail();
                ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
            }
        });
    }

    /**
     * 检查设备
     */
    @Override
    public void checkDevice(final String qrcode){
        // Same verification as enterOperateCheckDevice, except that a valid code leads to
        // getDetaily and the detail screen data rather than getDeviceDetail and the operating
        // screen.
        DefaultRetrofit.createHttpRequest(ApiService.class).checkDeviceQRCode(qrcode)
                .compose(RxSchedulerUtils.<BaseResult<DeviceCheckResultModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceCheckResultModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<DeviceCheckResultModel> devieResultModelBaseResult) {
                        super.onNext(devieResultModelBaseResult);
                        if (devieResultModelBaseResult != null && devieResultModelBaseResult.isSuccess() && devieResultModelBaseResult.getData().isResult()) {
                            //根据设备二维码获取设备信息
                            getDetaily(devieResultModelBaseResult.getData().getId());
                        } else {
                            contactView.netFail();
                            ToastUtils.newToast( devieResultModelBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    private void getDetaily(String id){
        // Loads the device detail by the id that came from the device check.
        DefaultRetrofit.createHttpRequest(ApiService.class).getDeviceDetaily4app(id)
                .compose(RxSchedulerUtils.<BaseResult<DetailyModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DetailyModel>>(contactView.getContext(),this){
                    @Override
                    public void onNext(BaseResult<DetailyModel> detailyModelBaseResult) {
                        super.onNext(detailyModelBaseResult);
                        // Progress is closed before the result is inspected, so it ends for every
                        // onNext outcome.
                        contactView.closeProgress();
                        if (detailyModelBaseResult != null && detailyModelBaseResult.isSuccess() ) {
                            // A successful response with null data is treated as an unusable
                            // device: a fixed rescan message is shown and netFail is called.
                            if (detailyModelBaseResult.getData() != null) {
                               contactView.setDeviceDetail(detailyModelBaseResult.getData());
                            }else {
                                ToastUtils.newToast("当前设备信息为空，请更换设备重新扫描");
                                contactView.netFail();
                            }


                        }else {
                            // A failed server response only toasts its message and does not call
                            // netFail, unlike the null-data case above.
                            ToastUtils.newToast(detailyModelBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    /**
     * 获取设备详情
     */
    public void getDeviceDetail(String id){
        // Public final step of enterOperateCheckDevice: a successful, non-null DeviceModel is
        // passed to enterOperate, and null data or failure are handled in the same way as in
        // getDetaily.
        DefaultRetrofit.createHttpRequest(ApiService.class).getDeviceInfo4app(id)
                .compose(RxSchedulerUtils.<BaseResult<DeviceModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<DeviceModel> deviceModelBaseResult) {
                        super.onNext(deviceModelBaseResult);
                        // Progress closes at the start of onNext, so each outcome below ends the
                        // loading state.
                        contactView.closeProgress();
                        if (deviceModelBaseResult != null && deviceModelBaseResult.isSuccess() ) {
                           if (deviceModelBaseResult.getData() != null) {
                               contactView.enterOperate(deviceModelBaseResult.getData());
                           }else {
                               ToastUtils.newToast("当前设备信息为空，请更换设备重新扫描");
                               contactView.netFail();
                           }


                        }else {
                            ToastUtils.newToast(deviceModelBaseResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    /**
     * 设备分享
     */
    @Override
    public void shareDevice(String deviceId, String phone) {
        // Builds the share body from the device id and phone number under the keys deviceId and
        // phoneNumber, then posts it as JSON.
        Map shareInfo = new HashMap<>();
        shareInfo.put("deviceId",deviceId);
        shareInfo.put("phoneNumber",phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (new JSONObject(shareInfo)).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class).deviceShare(body).compose(RxSchedulerUtils.<BaseResult>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this){
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        // A share counts as done only when the success flag is set and the code
                        // string equals "200". Only then is the message passed to setShareResult,
                        // while the toast below shows it whatever the outcome.
                        if (result != null&&result.isSuccess()&& result.getCode().equals("200")) {
                            contactView.setShareResult(result.getMsg());
                        }
                        ToastUtils.newToast(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }
    /**
     * 获取被分享的信息
     */
    @Override
    public void shareDeviceCreateUser(String code) {
        //先验证
        DefaultRetrofit.createHttpRequest(ApiService.class).checkDeviceQRCode(code).compose(RxSchedulerUtils.<BaseResult<DeviceCheckResultModel>>normalSchedulersTransformer()).subscribe(new AbstractObserver<BaseResult<DeviceCheckResultModel>>(contactView.getContext(), this) {
            // Verifies the scanned device code and, when it is valid, gives the returned id to
            // setCreateUser without making any further request.
            @Override
            public void onNext(BaseResult<DeviceCheckResultModel> baseResult) {
                super.onNext(baseResult);
                if (baseResult != null && baseResult.isSuccess() && baseResult.getData().isResult()) {
                    contactView.setCreateUser(baseResult.getData().getId());
                } else {
                    contactView.netFail();
                    ToastUtils.newToast( baseResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                contactView.closeProgress();
                // Like the other device checks, a transport error closes progress and toasts the
                // network-failure string without calling netFail.
                ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
            }
        });
    }
}
