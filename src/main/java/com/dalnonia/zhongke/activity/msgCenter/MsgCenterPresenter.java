/*
 * Handles the message centre's server calls. One call fetches a page of share records and pushes
 * the rows to the view. The other accepts a share by id and notifies the view on success. Each
 * request closes the view's progress on every outcome: success, server-side failure or network
 * failure. Network failures show the shared netfail string.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.MsgCenteListrModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Loads the pages of share invitations and accepts one.
 */
public class MsgCenterPresenter extends BasicsPresenter implements MsgCenterContract.Presenter {

    /**
     * Typed as the message-centre View so that setSharedList and acceptSuccess can be called on
     * it.
     */
    private final MsgCenterContract.View contactView;

    MsgCenterPresenter(MsgCenterContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void getSharedList(int pageNo, int size) {
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .getSharedList(pageNo, size)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<MsgCenteListrModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<MsgCenteListrModel> result) {
                        super.onNext(result);
                        // The data body is read without a null check, so a success response must
                        // carry data.
                        if (result.isSuccess()) {
                            contactView.setSharedList(result.getData().getRows());
                        } else {
                            ToastUtils.newToast(result.getMsg());
                        }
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
    public void acceptShareDevice(String shareId) {
        // Request body is JSON of the form {"shareId":"1"}.
        Map<String, String> map = new HashMap<>();
        map.put("shareId", shareId);
        // JSONObject builds the body string from the map, and the media type labels it as UTF-8
        // JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .acceptShareDevice(requestBody)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        // acceptSuccess fires only when the success flag is set, but the server
                        // message is shown as a toast on both success and failure.
                        if (result.isSuccess()) {
                            contactView.acceptSuccess();
                        }
                        ToastUtils.newToast(result.getMsg());
                        contactView.closeProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure acceptSuccess is not called, so the view keeps its
                        // current state.
                        super.onError(e);
                        contactView.closeProgress();
                        ToastUtils.newToast(contactView.getContext(), contactView.getContext().getResources().getString(R.string.netfail));
                    }
                });
    }
}
