/*
 * Drives the password login over the network: captchaImage fetches a captcha and hands its image
 * and uuid to the view, and login posts the credentials, captcha answer and uuid as a JSON body.
 * Both requests go through the ApiService Retrofit interface on the schedulers from
 * RxSchedulerUtils, and each observer reports back through LoginContract.View. On a successful
 * login the user model is stored on the application, and the phone, password and agreement tick
 * are saved to preferences, which the SMS-code screen reads for its tick.
 */
package com.dalnonia.zhongke.activity.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.project.core.util.SPUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.UserModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginPresenter extends BasicsPresenter implements LoginContract.Presenter {

    private final LoginContract.View contactView;

    LoginPresenter(LoginContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }

    /**
     * Nothing happens on subscribe or unsubscribe; requests start only from login and
     * captchaImage.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void login(String phone, String pwd, String uuid, String code) {
        // Sends a JSON object with the keys username, password, code, uuid and
        // LatitudeAndlongitude; for login("user1", "pw", "u1", "1234") the body holds those four
        // values plus the location string from MyApplication, in whatever key order the HashMap
        // gives.
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("password", pwd);
        map.put("code", code);
        map.put("uuid", uuid);
        map.put("LatitudeAndlongitude", MyApplication.getInstance().getLatitudeAndLongitude());
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .login(body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<UserModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<UserModel> result) {
                        super.onNext(result);
                        // Nothing is stored unless the result has both a success flag and non-null
                        // data; a success with null data calls no view method except
                        // closeProgress.
                        if (result != null && result.isSuccess()) {
                            if (result.getData() != null) {
                                MyApplication.getInstance().setUserModel(result.getData());
                                SPUtils.save(contactView.getContext(), "USER_NAME", phone);
                                SPUtils.save(contactView.getContext(), "USER_PWD", pwd);
                                // Saving tick_agreement as true is what pre-selects the agreement
                                // box on LoginCodeActivity later.
                                SPUtils.save(contactView.getContext(), "tick_agreement", true);
                                // The password is set on the returned model before its roles are
                                // passed to the view.
                                result.getData().setPwd(pwd);
                                contactView.setLoginInfo(result.getData().getRole());
                            }
                        } else {
                            ToastUtils.newToast(result.getMsg());
                        }
                        // Progress is closed on both the success and the failure path.
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parsing errors close progress and show the netfail string.
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    @Override
    public void captchaImage() {
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .captchaImage()
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<String>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<String> result) {
                        super.onNext(result);
                        if (result != null && result.isSuccess()) {
                            if (result.getData() != null){
                                // The data field is itself a JSON string; it must hold the keys
                                // img and uuid, which go to setCode unchanged.
                                JsonObject jsonObject = new Gson().fromJson(result.getData(), JsonObject.class);
                                String img = jsonObject.get("img").getAsString();
                                String uuid = jsonObject.get("uuid").getAsString();
                                contactView.setCode(img, uuid);
                            }

                        } else {
                            // Progress is closed only on failure here; on success this callback
                            // does not close it.
                            contactView.closeProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        contactView.closeProgress();
                    }
                });
    }
}
