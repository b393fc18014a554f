/*
 * Adds SMS-code login on top of PhoneCheckPresenter, from which the activity's code-sending call
 * is inherited. loginSms posts the phone and code as a JSON body; on a successful result it stores
 * the returned user, records the agreement flag and tells the view that login succeeded. The
 * server's message is toasted for success and failure alike, while a request error shows the
 * network-failure text.
 */
package com.dalnonia.zhongke.activity.codeCheck;

import com.project.core.BasicsView;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.project.core.util.SPUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckContract;
import com.dalnonia.zhongke.activity.forgetPwd.PhoneCheckPresenter;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.UserModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CodeCheckPresenter extends PhoneCheckPresenter implements CodeCheckContract.Presenter {

    private final CodeCheckContract.View contactView;

    CodeCheckPresenter(BasicsView view) {
        super((PhoneCheckContract.View) view);
        // The same view object, also cast to the login view type; construction throws
        // ClassCastException if it does not implement CodeCheckContract.View.
        contactView = (CodeCheckContract.View) view;
    }

    /*使用手机号和验证码登录*/
    @Override
    public void loginSms(String mobile, String code) {
        // For a code of 1234 the body is a JSON object such as {"phone":"<mobile>","code":"1234"},
        // sent with the JSON media type.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", mobile);
        data.put("code", code);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(data)).toString());

        DefaultRetrofit.createHttpRequest(ApiService.class).loginSms( body)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<UserModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<UserModel> result) {
                        super.onNext(result);
                        // Only a successful result saves the user, marks the agreement as ticked
                        // and moves on to the next screen.
                        if (result.isSuccess()) {
                            MyApplication.getInstance().setUserModel(result.getData());
                            //登录成功后记录已勾选用户协议
                            SPUtils.save(contactView.getContext(), "tick_agreement", true);
                            contactView.loginSuccess();
                        }
                        ToastUtils.newToast(result.getMsg());
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Closes progress and shows the fixed network-failure string rather than
                        // the exception's text.
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }
}
