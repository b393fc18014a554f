/*
 * Presenter for the device screen that turns each request into a JSON body, sends it through the
 * ApiService Retrofit interface and reports the reply back to the View. Every call builds its own
 * observable chain and subscribes at once; replies are toasted, and network errors close progress
 * and show the generic network-failure string. updateDevice4app is the one chained flow: it sends
 * run time first and, only on success, sends the consumables through updateConsumable4appList,
 * which signals putSuccess once at the end. playSound is a repeating timer registered with the
 * base presenter's composite disposable.
 */
package com.dalnonia.zhongke.activity.blue;

import com.google.gson.Gson;
import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DeviceModelBean;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BlueConnectPresenter extends BasicsPresenter implements BlueConnectContract.Presenter {

    /**
     * Kept with the contract type so the callbacks below can be called directly.
     */
    private final BlueConnectContract.View contactView;

    /**
     * Package-private, so only classes in this package can create it.
     */
    BlueConnectPresenter(BlueConnectContract.View view) {
        super(view);
        this.contactView = view;
    }

    /**
     * Both lifecycle hooks do nothing; requests start only from the explicit calls below.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 获取设备信息
     */
    @Override
    public void getDeviceModel(String id) {
        // On success the model goes to setDeviceModel; a failed reply toasts the server message.
        // Progress is closed here only on error.
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .getDeviceModel(id)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceModelBean>>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult<DeviceModelBean> response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            contactView.setDeviceModel(response.getData());
                        }else {
                            ToastUtils.newToast(response.getMsg());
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
     * 设备共享给他人
     */
    @Override
    public void deviceShare(String deviceId,String phone) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("phoneNumber", phone);

        // The map becomes a UTF-8 JSON body; deviceShare("d1", "123") sends
        // {"deviceId":"d1","phoneNumber":"123"}, with key order following the HashMap.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .deviceShare(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        if (response != null && response.isSuccess()) {
                            contactView.shareSuccess();
                        }
                        // The server message is toasted on success and failure alike, and
                        // closeProgress is not called on this path.
                        ToastUtils.newToast(response.getMsg());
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
     * 耗材更新
     * @param consumableId
     * @param timeUsed
     * @param consumableStatus
     */
    @Override
    public void updateConsumable(String consumableId, int timeUsed,int consumableStatus) {
        Map<String,Object> param = new HashMap<>();
        param.put("consumableId",consumableId);
        // The countUsed key below only holds 0 or 1 depending on timeUsed.
        param.put("consumableStatus",consumableStatus);
        param.put("timeUsed",timeUsed);
        // Example: timeUsed 0 or -5 gives countUsed 0, and timeUsed 30 gives countUsed 1; timeUsed
        // itself is sent unchanged.
        if (timeUsed <= 0) {
            param.put("countUsed",0);
        }else {
            param.put("countUsed",1);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .updateConsumable4app(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        response.isSuccess();
                        // The message toast and progress close happen whatever the result; this
                        // method gives the view no success callback.
                        ToastUtils.newToast(response.getMsg());
                        contactView.closeProgress();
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
     * 更新设备运行信息
     * @param deviceId
     * @param totalRunTime
     * @param consumableList
     */
    @Override
    public void updateDevice4app(String deviceId, int totalRunTime,ArrayList<Map<String,Object>> consumableList) {
        // The progress opened here is closed by this request's onNext or onError, and closed again
        // by the consumable chain when that finishes.
        contactView.showProgress();
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId",deviceId);
        param.put("totalRunTime",totalRunTime);
        // Same rule as countUsed: totalRunTime 0 gives totalUse 0, and 120 gives totalUse 1.
        // consumableList is not part of this body; it is sent afterwards, one request per item.
        if (totalRunTime <= 0) {
            param.put("totalUse",0);
        }else {
            param.put("totalUse",1);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .updateDevice4app(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        contactView.closeProgress();
                        // A failed device update shows the server's message and updates no
                        // consumable.
                        if (!response.isSuccess()) {
                            ToastUtils.newToast(response.getMsg());
                            return;
                        }
                        // With a null or empty list the device update alone counts as done, and
                        // putSuccess fires now.
                        if (consumableList != null && consumableList.size() > 0) {
                            updateConsumable4appList(consumableList);
                        }else {
                            contactView.putSuccess();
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
     * 逐条更新耗材信息
     * @param consumableList
     */
    public void updateConsumable4appList(ArrayList<Map<String,Object>> consumableList) {
        // Each map becomes its own request, serialized by Gson exactly as given, unlike
        // updateConsumable, which builds the fields itself.
        Observable

                .fromIterable(consumableList)
                .flatMap(consumableInfo -> {
                    return DefaultRetrofit.createHttpRequest(ApiService.class)
                            .updateConsumable4app(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),new Gson().toJson(consumableInfo)));
                })

                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    // Becomes true once any reply succeeds. Example: three consumables with one
                    // success and two failures give two toasts and then one putSuccess; if all
                    // three fail there are only toasts.
                    private boolean updated;

                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            updated = true;
                        }else {
                            ToastUtils.newToast(response.getMsg());
                        }
                    }

                    // putSuccess is signalled once, after every consumable has answered.
                    @Override
                    public void onComplete() {
                        contactView.closeProgress();
                        if (updated) {
                            contactView.putSuccess();
                        }
                    }

                    // An error from any single request ends the whole stream, so onComplete, and
                    // with it putSuccess, does not run even if other items succeeded.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.show(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });

    }


    /**
     * 设备解绑
     * @param deviceId
     */
    @Override
    public void unbindingDevice(String deviceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId",deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .unbindingDevice(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        // Success reports unbindingSuccess with a fixed toast; failure toasts the
                        // server message. Progress is closed only on error.
                        if (response != null && response.isSuccess()) {
                            contactView.unbindingSuccess();
                            ToastUtils.newToast("设备解绑成功！");
                        }else {
                            ToastUtils.newToast(response.getMsg());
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
     * 取消设备共享
     * @param deviceId
     */
    @Override
    public void cancelDeviceShared4app(String deviceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId",deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .cancelDeviceShared4app(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        // Cancelling a share reports through the same unbindingSuccess callback
                        // and the same toast text as unbindingDevice, so the view handles both
                        // outcomes alike.
                        if (response != null && response.isSuccess()) {
                            contactView.unbindingSuccess();
                            ToastUtils.newToast("设备解绑成功！");
                        }else {
                            ToastUtils.newToast(response.getMsg());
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
     * 定时播放设备声音
     */
    @Override
    public void playSound() {
        // interval first fires after two seconds and repeats every two seconds on its default
        // computation scheduler; subscribeOn does not change that thread, so the view's playSound
        // runs off the main thread. Each call starts another timer, and nothing in this class
        // stops one; only disposal through the composite ends it.
        addCompositeDisposable(Observable
                .interval(2L,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(tick -> contactView.playSound())
        );
    }
}
