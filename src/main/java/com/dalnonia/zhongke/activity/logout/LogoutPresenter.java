/*
 * Runs the two network calls behind account removal: requesting an SMS code and deleting the user
 * with that code. Each call is created through DefaultRetrofit and moved onto the common
 * schedulers. Its observer tells the view on success, shows the server's message, and closes the
 * progress indicator. On error the observer shows a generic network-failure toast instead.
 */
package com.dalnonia.zhongke.activity.logout;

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

public class LogoutPresenter extends BasicsPresenter implements LogoutContract.Presenter {

    /**
     * A separate typed reference to the view, needed to call the logout callbacks that the base
     * presenter's view type does not declare.
     */
    private final LogoutContract.View contactView;

    LogoutPresenter(LogoutContract.View contactView) {
      super(contactView);
      this.contactView = contactView;
    }

    /**
     * The lifecycle hooks are empty; neither request is started or stopped by them.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void sendSmsCode4Logout() {
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .sendSmsCode4Logout()
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult result) {
                        // The base observer runs first, and only then does this screen react to
                        // the result.
                        super.onNext(result);
                        if (result.isSuccess()) {
                            contactView.sendSuccess();
                        }
                        // The server's message is shown whether or not the call succeeded, so a
                        // refusal reason reaches the user too.
                        ToastUtils.newToast(result.getMsg());
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, and then the progress indicator is closed
                        // and the network-failure string is shown.
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(),contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }

    @Override
    public void removeUser(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The map becomes a JSON body; for a typed code 1234 the body is {"code":"1234"}, sent
        // with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .removeUser(requestBody)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(),this) {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        if (result.isSuccess()) {
                            // Only a success result moves the view on to sign-out; any other
                            // result just shows its message.
                            contactView.removeSuccess();
                        }
                        ToastUtils.newToast(result.getMsg());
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
}
