/*
 * Requests a one-time SMS code for a phone number from one of three server endpoints (password
 * reset, registration or login) and reports the outcome to the view. Each public method builds the
 * same JSON body, calls its endpoint through the Retrofit service and applies the shared scheduler
 * transformer. It then subscribes an observer that drives the view. The view supplies the context
 * for toasts and resources and receives the success and progress callbacks, so it must stay usable
 * until the request finishes. The contract's subscribe and unSubscribe hooks do nothing here.
 */
package com.dalnonia.zhongke.activity.forgetPwd;

import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PhoneCheckPresenter extends BasicsPresenter implements PhoneCheckContract.Presenter {
    /**
     * Kept typed as the contract view, which the observers use for sendSuccess, closeProgress and
     * the context.
     */
    private final PhoneCheckContract.View contactView;

    public PhoneCheckPresenter(PhoneCheckContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }


    @Override
    public void sendSmsCode(String phone) {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        // The body is the JSON object {"phone": <value>}; OkHttp encodes the string in the charset
        // named by the media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .sendSmsCodeResetPwd(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        // Only a successful result advances the view, but the server's message is
                        // toasted in either case, so a rejected request still shows its reason;
                        // the progress indicator is closed last.
                        if (baseResult.isSuccess()) {
                            contactView.sendSuccess();
                        }
                        ToastUtils.newToast(baseResult.getMsg());
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error signalled by the request skips onNext, so this path closes the
                        // progress indicator itself and shows the generic network-failure string
                        // rather than a server message.
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });

    }

    @Override
    public void sendSmsCodeRegister(String phone) {
        // Same flow as sendSmsCode, differing only in the registration endpoint it calls.
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .sendSmsCodeRegister(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.isSuccess()) {
                            contactView.sendSuccess();
                        }
                        ToastUtils.newToast(baseResult.getMsg());
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    @Override
    public void sendSmsCodeLogin(String phone) {
        // Same flow as sendSmsCode, differing only in the login endpoint it calls.
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(param).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .sendSmsCodeLogin(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        super.onNext(baseResult);
                        if (baseResult.isSuccess()) {
                            contactView.sendSuccess();
                        }
                        ToastUtils.newToast(baseResult.getMsg());
                        contactView.closeProgress();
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
     * No work is tied to the view's lifecycle here; requests start only from the three send
     * methods.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

}
