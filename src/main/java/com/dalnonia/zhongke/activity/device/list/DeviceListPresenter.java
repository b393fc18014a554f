/*
 * Requests one page of the user's devices and passes the returned rows to the view. On a failed
 * result or a network error it shows a toast instead. Every outcome closes the view's progress,
 * and the lifecycle hooks do nothing.
 */
package com.dalnonia.zhongke.activity.device.list;

import com.project.core.BasicsPresenter;
import com.project.core.net.AbstractObserver;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.RxSchedulerUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DeviceTotalModel;

public class DeviceListPresenter extends BasicsPresenter implements DeviceListContract.Presenter {

    private final DeviceListContract.View contactView;

    DeviceListPresenter(DeviceListContract.View contactView) {
        super(contactView);
        this.contactView = contactView;
    }

    @Override
    public void getDeviceList(int pageNum, int pageSize) {
        DefaultRetrofit.createHttpRequest(ApiService.class)
                .getDeviceList(pageNum, pageSize)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new AbstractObserver<BaseResult<DeviceTotalModel>>(contactView.getContext(), this) {
                    @Override
                    public void onNext(BaseResult<DeviceTotalModel> result) {
                        super.onNext(result);
                        // A success flag without a data body goes to the toast branch, so
                        // setDeviceList is called only when data is present. The rows themselves
                        // may still be null, which the adapter counts as empty.
                        if (result.isSuccess() && result.getData() != null) {
                            contactView.setDeviceList(result.getData().getRows());
                        } else {
                            ToastUtils.newToast(result.getMsg());
                        }
                        // Progress is closed after either branch, whether or not the list was
                        // updated.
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
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }
}
