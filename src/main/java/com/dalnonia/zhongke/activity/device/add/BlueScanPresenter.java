/*
 * Checks a scanned device QR code with the server and, when the check passes, binds that device to
 * the signed-in user in a second request. The binding request needs the device id that the check
 * returns, so the two requests always run one after the other. Progress is shown before the first
 * request and closed on each path that ends the chain. Each of those paths also reports the
 * outcome through bindSuccess and toasts either the server message or the netfail string.
 */
package com.dalnonia.zhongke.activity.device.add;

import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DeviceCheckResultModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BlueScanPresenter extends BasicsPresenter implements BlueScanContract.Presenter {

    /**
     * Typed as the scan contract's View so that showProgress, closeProgress and bindSuccess can be
     * called on it.
     */
    private final BlueScanContract.View contactView;

    public BlueScanPresenter(BlueScanContract.View view) {
        super(view);
        this.contactView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 验证设备二维码
     */
    @Override
    public void checkDeviceQRCode(String qrcode) {
        // Progress opens here and is closed by whichever callback ends the chain: the else branch
        // or onError below, or the binding request's callbacks when the check passes.
        contactView.showProgress();
        DefaultRetrofit.createHttpRequest(ApiService.class).checkDeviceQRCode(qrcode)
                .compose(RxSchedulerUtils.<BaseResult<DeviceCheckResultModel>>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceCheckResultModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<DeviceCheckResultModel> response) {
                        super.onNext(response);
                        // Binding needs all three: a response, its success flag and a passing
                        // check result. For example, a successful response whose result is false
                        // still reports bindSuccess(false).
                        if (response != null && response.isSuccess() && response.getData().isResult()) {
                            //绑定设备
                            bindingDevice(response.getData().getId());
                        } else {
                            contactView.closeProgress();
                            contactView.bindSuccess(false);
                            ToastUtils.newToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure during the check ends the flow here, so no bind is
                        // attempted.
                        contactView.closeProgress();
                        contactView.bindSuccess(false);
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    /**
     * 绑定设备到当前用户
     */
    private void bindingDevice(String id) {
        // The id from the check is sent as a JSON body; for example, id "42" becomes
        // {"deviceId":"42"}.
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class).deviceBinding(body)
                .compose(RxSchedulerUtils.<BaseResult>normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult response) {
                        super.onNext(response);
                        contactView.closeProgress();
                        // Binding counts as successful only when a response arrives with its
                        // success flag set. Progress is closed first either way.
                        contactView.bindSuccess(response != null && response.isSuccess());
                        ToastUtils.newToast(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        contactView.bindSuccess(false);
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }
}
