/*
 * Home screen that lists the user's devices and leads to the scan, message-centre, control and
 * logout screens. The presenter is created lazily in getPresenter and fetches one page of up to 99
 * devices. The presenter returns those rows through setDeviceList, and the adapter draws them.
 * Every screen that is started for a result uses the same RELOAD request code, so a RESULT_OK from
 * any of them triggers the same full reload.
 */
package com.dalnonia.zhongke.activity.device.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.blue.QlinkConnectActivity;
import com.dalnonia.zhongke.activity.logout.LogoutActivity;
import com.dalnonia.zhongke.activity.msgCenter.MsgCenterActivity;
import com.dalnonia.zhongke.activity.scan.ScanQrHwActivity;
import com.dalnonia.zhongke.bean.DeviceModel;

import java.util.List;

/**
 * 设备列表（首页）：the user's devices; a row opens its control screen. Adding a device, the
 * message centre and the control screen answer RESULT_OK when the list has changed: it reloads.
 */
public class DeviceListActivity extends CommonActivity implements DeviceListContract.View {

    /**
     * One request code is shared by all launches that return a result, and onActivityResult does
     * not tell them apart.
     */
    private final int RELOAD = 1;

    private DeviceListAdapter mDeviceListAdapter;
    private DeviceListPresenter mDeviceListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("我的设备");

        mDeviceListAdapter = new DeviceListAdapter(this);
        ((RecyclerView) findViewById(R.id.rv_device)).setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(DeviceModel model) {
                // The control screen receives the row's MAC, id, type, ownership value and
                // operation-authority value under these extra keys.
                Intent intent = new Intent(DeviceListActivity.this, QlinkConnectActivity.class);
                intent.putExtra("sel_device_mac", model.getDeviceMac());
                intent.putExtra("sel_device_id", model.getDeviceId());
                intent.putExtra("sel_device_type", model.getDeviceType());
                // belong is sent as device_is_share and deviceOperAuth as device_countdown_type,
                // so these keys do not mirror the getter names.
                intent.putExtra("device_is_share", model.getBelong());
                intent.putExtra("device_countdown_type", model.getDeviceOperAuth());
                startActivityForResult(intent, RELOAD);
            }

            // Renaming is not handled on this screen; the empty body only satisfies the listener
            // interface.
            @Override
            public void modifyName(String newName, String deviceCode, int position) {

            }
        });

        // Both scan buttons open the same scan screen and differ only in the scan-type extra.
        findViewById(R.id.tv_add_device).setOnClickListener(v -> openScan(AppConstant.ADD_DEVICE_ENTER_SCAN));
        findViewById(R.id.tv_scan).setOnClickListener(v -> openScan(AppConstant.DEVICE_LIST_ENTER_SCAN));
        findViewById(R.id.tv_msg_center).setOnClickListener(v -> startActivityForResult(new Intent(this, MsgCenterActivity.class), RELOAD));
        // Logout is opened without a request code, so returning from it never reloads the list.
        findViewById(R.id.tv_logout).setOnClickListener(v -> openActivity(LogoutActivity.class, null));

        loadData();
    }

    private void openScan(int scanType) {
        Intent intent = new Intent(this, ScanQrHwActivity.class);
        intent.putExtra(AppConstant.SCAN_TYPE, scanType);
        startActivityForResult(intent, RELOAD);
    }

    private void loadData() {
        // Always asks for page 1 with 99 rows, so only the first page of at most 99 devices is
        // shown. It needs mDeviceListPresenter, which getPresenter creates.
        mDeviceListPresenter.getDeviceList(1, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with any result other than RESULT_OK, such as a cancel, leaves the list as it
        // is.
        if (requestCode == RELOAD && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void setDeviceList(List<DeviceModel> list) {
        // The adapter keeps this list reference and redraws all rows.
        mDeviceListAdapter.setData(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public BasicsPresenter getPresenter() {
        // Created on the first call and reused afterwards; loadData works only once this has run.
        if (mDeviceListPresenter == null) {
            mDeviceListPresenter = new DeviceListPresenter(this);
        }
        return mDeviceListPresenter;
    }

    @Override
    public void showProgress() {
        showProgress(this);
    }

    @Override
    public void closeProgress() {
        hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
