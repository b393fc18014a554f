/*
 * Drives a screen for a three-channel Bluetooth device. onCreate reads the device extras,
 * registers connection, command and timer listeners on the shared QlinkBlueScan instance, scans
 * for the device's MAC and asks the presenter for each channel's name, strength and time. A
 * channel can run only after a QR scan in ScanQrHwActivity returns its consumable ID and usable
 * time, which the isScanQr flags track. The pause buttons then start or pause that channel, and
 * timer callbacks refresh its labels. Usage is reported through the presenter on pause, on timer
 * end, on disconnect and on exit, and isDestroy decides whether a successful report also closes
 * the link and finishes.
 */
package com.dalnonia.zhongke.activity.blue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.util.DateUtils;
import com.dalnonia.bledevicelibrary.bledevice.base.BleConnectBase;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.scan.ScanQrHwActivity;
import com.dalnonia.zhongke.bean.DeviceModelBean;
import com.dalnonia.zhongke.bean.DeviceModelListBean;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.blue.QlinkBlueScan;
import com.dalnonia.zhongke.utils.BlueFirstByteUtils;
import com.dalnonia.zhongke.utils.DialogUtil;
import com.dalnonia.zhongke.utils.NoUnderlineSpan;
import com.dalnonia.zhongke.utils.SoundUtil;
import com.project.core.view.LoadingDialog;
import com.dalnonia.zhongke.view.RemindDialog;
import com.dalnonia.zhongke.view.SelShareDialog;
import com.dalnonia.zhongke.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of BlueConnectContract; the presenter answers through setDeviceModel,
 * putSuccess, unbindingSuccess, shareSuccess, playSound and the progress methods.
 */
public class QlinkConnectActivity extends CommonActivity implements BlueConnectContract.View {

    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_model_0)
    TextView tvModel0;
    @BindView(R.id.tv_model0_add)
    TextView tvModel0Add;
    @BindView(R.id.tv_model0_sub)
    TextView tvModel0Sub;
    @BindView(R.id.tv_model0_power)
    TextView tvModel0Power;
    @BindView(R.id.tv_model0_time)
    TextView tvModel0Time;

    @BindView(R.id.tv_model_1)
    TextView tvModel1;
    @BindView(R.id.tv_model1_add)
    TextView tvModel1Add;
    @BindView(R.id.tv_model1_sub)
    TextView tvModel1Sub;
    @BindView(R.id.tv_model1_power)
    TextView tvModel1Power;
    @BindView(R.id.tv_model1_time)
    TextView tvModel1Time;

    @BindView(R.id.tv_model_2)
    TextView tvModel2;
    @BindView(R.id.tv_model2_add)
    TextView tvModel2Add;
    @BindView(R.id.tv_model2_sub)
    TextView tvModel2Sub;
    @BindView(R.id.tv_model2_power)
    TextView tvModel2Power;
    @BindView(R.id.tv_model2_time)
    TextView tvModel2Time;

    @BindView(R.id.tv_model_3)
    TextView tvModel3;
    @BindView(R.id.tv_model3_add)
    TextView tvModel3Add;
    @BindView(R.id.tv_model3_sub)
    TextView tvModel3Sub;
    @BindView(R.id.tv_model3_power)
    TextView tvModel3Power;
    @BindView(R.id.tv_model3_time)
    TextView tvModel3Time;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_pause_1)
    Button btnPause1;
    @BindView(R.id.btn_pause_2)
    Button btnPause2;
    @BindView(R.id.btn_pause_3)
    Button btnPause3;

    /**
     * Holds the four mode labels with the list index equal to the channel number 0 to 3; initView
     * fills it and reSetModelLayout clears all four selected states at once.
     */
    private List<TextView> listTextView = new ArrayList<>();
    /**
     * Normalized by BlueFirstByteUtils from the raw extra and used as the scan filter, while the
     * title and the QR screen get the raw extra.
     */
    private String mDeviceMac;
    private String mDeviceType;
    /**
     * Device ID for the presenter calls, sent as a string; it is 0 when the extra is absent.
     */
    private int mDeviceId;
    /**
     * Defaults to 1. A value of 1 makes unbind call unbindingDevice, and any other value calls
     * cancelDeviceShared4app; the value is also handed to the operation menu.
     */
    private int mDeviceIsShare;
    private SelShareDialog mSelShareDialog;
    private ShareDialog mShareDialog;
    /**
     * Created in initView, so initView must run before scanBlue shows it and before the connect
     * listener cancels it.
     */
    private LoadingDialog mLoadingDialog;
    private BlueConnectPresenter mBlueConnectPresenter;

    @Override
    public BasicsPresenter getPresenter() {
        // Creates the presenter on the first call and returns that same instance on every later
        // call.
        if (null == mBlueConnectPresenter)
            mBlueConnectPresenter = new BlueConnectPresenter(this);
        return mBlueConnectPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this screen is shown, including while a channel
        // runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initView sets the views, the MAC and the loading dialog that the next
        // steps use, and the listeners are registered before the scan starts.
        initView();
        setDeviceConnectListener();
        scanBlue();
        setListener();
        getDeviceModel();
        mBlueConnectPresenter.playSound();
    }

    private void getDeviceModel() {
        // Asks for the model config of this device type; the answer arrives in setDeviceModel.
        mBlueConnectPresenter.getDeviceModel(mDeviceType);
    }

    private void scanBlue() {
        //蓝牙可用时扫描并连接设备
        if (getDeviceBase().enableBluetooth()) {
            mLoadingDialog.setText("设备连接中，请稍后");
            // Retries from connectStatus, onDisConnected or a button press can reach this point
            // while the dialog is already open, so it is shown only when hidden.
            if (!mLoadingDialog.isShowing())
                mLoadingDialog.show();
            // The scan rule is set first, so the scan that follows looks only for the selected
            // MAC.
            getDeviceBase().initScanRule(mDeviceMac);
            getDeviceBase().startScanBle();
        }
    }

    private QlinkBlueScan getDeviceBase() {
        // Every device call in this screen goes through this one shared instance.
        return QlinkBlueScan.getInstance();
    }

    private void initView() {
        // Defaults: the ID falls back to 0 and the share flag falls back to 1 when their extras
        // are missing.
        mDeviceMac = BlueFirstByteUtils.getMac(getIntent().getStringExtra("sel_device_mac"));
        mDeviceType = getIntent().getStringExtra("sel_device_type");
        mDeviceId = getIntent().getIntExtra("sel_device_id",0);
        mDeviceIsShare = getIntent().getIntExtra("device_is_share",1);

        ivRight.setVisibility(View.VISIBLE);

        // The title shows the raw MAC extra, not the normalized one used for scanning.
        tvTitle.setText(getIntent().getStringExtra("sel_device_mac"));
        mLoadingDialog = new LoadingDialog(this);

        tvConnect = findViewById(R.id.tv_connect);
        tvModel0 = findViewById(R.id.tv_model_0);
        tvModel1 = findViewById(R.id.tv_model_1);
        tvModel2 = findViewById(R.id.tv_model_2);
        tvModel3 = findViewById(R.id.tv_model_3);

        // Added in channel order, so index 0 is channel 0 and index 3 is channel 3.
        listTextView.add(tvModel0);
        listTextView.add(tvModel1);
        listTextView.add(tvModel2);
        listTextView.add(tvModel3);

        tvConnect.setText("连接");
    }


    protected void setDeviceConnectListener() {
        getDeviceBase().setConnectListener(new BleConnectBase.ConnectListener() {
            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onScanFinished(BleDevice scanResult) {

            }

            @Override
            public void connectStatus(boolean status) {
                // The loading dialog is dismissed for both a success and a failure.
                mLoadingDialog.cancel();
                if (status) {
                    // After a successful link the handshake is sent first. The command callback
                    // below marks the handshake done when the device replies.
                    getDeviceBase().sendHand();
                    tvRemind.setVisibility(View.GONE);
                    ToastUtils.newToast("蓝牙连接成功");
                    tvConnect.setText("断开");
                } else {
                    ToastUtils.newToast("连接失败");
                    tvConnect.setText("连接");
                    // A failed attempt starts a new scan at once, so attempts keep repeating while
                    // Bluetooth is enabled.
                    scanBlue();
                }
            }

            @Override
            public void onDisConnected(BleDevice bleDevice) {
                ToastUtils.newToast("设备断开连接");
                // disConnect resets the display and reports usage before any reconnect is tried.
                disConnect();
                // Once the user has chosen to leave, the screen does not reconnect.
                if (!isDestroy)
                    scanBlue();
            }

            @Override
            public void onBlueEnableState(boolean enable) {
                // Only the off state is handled; turning Bluetooth back on does not start a scan
                // from here.
                if (!enable) {
                    ToastUtils.newToast("设备断开连接");
                    disConnect();
                }
            }
        });

        getDeviceBase().setOnDeviceCmdCall(new HardwareSetup.OnDeviceCmdCall() {
            @Override
            public void onDeviceCmd(byte[] result) {
                // Because && binds tighter than ||, either 0xDF then 0x06, or 0x0C then 0x00, in
                // the first two bytes marks the handshake done. Any other reply is shown as a
                // hex-string toast.
                if (result[0] == (byte)0xDF && result[1] == 0x06 || result[0] == 0X0C && result[1] == 0X00){
                    getDeviceBase().setHandshake(true);
                }else {
                    ToastUtils.show(HexUtil.encodeHexStr(result));
                }
            }

            @Override
            public void onDeviceCmd(BleMsg result) {

            }
        });

        getDeviceBase().setOnTimeChange(new QlinkBlueScan.OnTimeChange() {

            @Override
            public void onTimeChange(long time, int sel) {
                // The time is divided by 1000 with integer division, so 90500 becomes 90 before
                // formatting. Channel 0 and any value outside 1 to 3 are ignored.
                switch (sel) {
                    case 1:
                        tvModel1Time.setText(DateUtils.secondsToFormat((int)(time /1000)));
                        break;
                    case 2:
                        tvModel2Time.setText(DateUtils.secondsToFormat((int)(time/1000)));
                        break;
                    case 3:
                        tvModel3Time.setText(DateUtils.secondsToFormat((int)(time/1000)));
                        break;
                }
            }

            @Override
            public void changePower(int power, int sel) {
                // Device-reported power goes through the same label update as local changes.
                setPower(power, sel);
            }

            @Override
            public void onTimeFinish(int sel) {
                // When a channel's time runs out, its time and power labels return to zero and its
                // mode is deselected. It is locked again until a new QR scan, and its usage is
                // reported with action 6.
                switch (sel) {
                    case 1:
                        tvModel1Time.setText("00:00:00");
                        tvModel1Power.setText("0");
                        setLayoutSelectedState(tvModel1, false);
                        isScanQr1 = false;
                        btnPause1.setBackgroundResource(R.mipmap.icon_malt_scan);
                        pause(1, 6);
                        break;
                    case 2:
                        tvModel2Time.setText("00:00:00");
                        tvModel2Power.setText("0");
                        setLayoutSelectedState(tvModel2, false);
                        isScanQr2 = false;
                        btnPause2.setBackgroundResource(R.mipmap.icon_malt_scan);
                        pause(2, 6);
                        break;
                    case 3:
                        tvModel3Time.setText("00:00:00");
                        tvModel3Power.setText("0");
                        setLayoutSelectedState(tvModel3, false);
                        isScanQr3 = false;
                        btnPause3.setBackgroundResource(R.mipmap.icon_malt_scan);
                        pause(3, 6);
                        break;
                }
            }
        });
        // Called last, once the connect, command and timer listeners are all registered.
        getDeviceBase().initTimeListener();
    }


    /**
     * Returns a pause button to the start icon and to the unselected state, which the click
     * handler reads as not running.
     */
    private void reSetBtn(Button pause) {
        pause.setBackgroundResource(R.mipmap.icon_start);
        pause.setSelected(false);
    }

    //设备断开
    private void disConnect() {
        // Every channel's display is reset. Channels holding a scanned consumable keep it and show
        // the start icon; the others show the scan icon.
        tvRemind.setVisibility(View.VISIBLE);
        tvConnect.setText("连接");
        reSetPower();
        reSetModelLayout();
        if (!isScanQr1) {
            btnPause1.setBackgroundResource(R.mipmap.icon_malt_scan);
        } else {
            reSetBtn(btnPause1);
        }
        if (!isScanQr2) {
            btnPause2.setBackgroundResource(R.mipmap.icon_malt_scan);
        } else {
            reSetBtn(btnPause2);
        }
        if (!isScanQr3) {
            btnPause3.setBackgroundResource(R.mipmap.icon_malt_scan);
        } else {
            reSetBtn(btnPause3);
        }
        // The link is dropped before updateData reads the use times and resets each channel's
        // start point.
        getDeviceBase().disConnect();
        updateData();
    }

    private void reSetPower() {
        tvModel0Power.setText("0");
        tvModel1Power.setText("0");
        tvModel2Power.setText("0");
        tvModel3Power.setText("0");
    }

    private void setListener() {
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.isSelected();
                }
            });
        }
    }

    private void subAndAddPower(boolean isAdd, int sel) {
        // Only the device is told here; the power labels change through changePower or setPower,
        // not from this call.
        getDeviceBase().setPower(isAdd, sel);
    }

    private void setPower(int power, int sel) {
        // Channel 0 is not updated here, so its label changes only in reSetPower.
        switch (sel) {
            case 0:
                break;
            case 1:
                tvModel1Power.setText(power + "");
                break;
            case 2:
                tvModel2Power.setText(power + "");
                break;
            case 3:
                tvModel3Power.setText(power + "");
                break;
        }
    }

    private boolean getDeviceStatus() {
        // Besides answering, a disconnected state starts a new scan, so a button press also
        // retries the connection.
        if (!getDeviceBase().isConnect()) {
            scanBlue();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Consumable IDs from each channel's QR scan; they stay null until onActivityResult sets them.
     */
    private String mConsumableId1;
    private String mConsumableId2;
    private String mConsumableId3;

    public void functionClick(int pos) {
        // Opens the scanner only for a channel 1 to 3 that has no consumable yet; every other case
        // does nothing.
        if (pos == 1 && !isScanQr1) {
            scanQr(1);
            return;
        }
        if (pos == 2 && !isScanQr2) {
            scanQr(2);
            return;
        }
        if (pos == 3 && !isScanQr3) {
            scanQr(3);
            return;
        }
    }

    //扫码
    private void scanQr(int requestCode) {
        // The request code is the channel number, and onActivityResult uses it to choose the
        // channel.
        Intent intent = new Intent(this, ScanQrHwActivity.class);
        intent.putExtra("sel_device_mac", getIntent().getStringExtra("sel_device_mac"));
        intent.putExtra("sel_device_id",mDeviceId + "");
        startActivityForResult(intent, requestCode);
    }

    public void reSetModelLayout() {
        for (int j = 0; j < listTextView.size(); j++) {
            listTextView.get(j).setSelected(false);
        }
    }

    public void setLayoutSelectedState(TextView textView, boolean selectState) {
        textView.setSelected(selectState);
    }

    /**
     * Set by a successful QR scan for that channel and cleared when its timer finishes. While
     * false, that channel's pause button opens the scanner instead of starting.
     */
    private boolean isScanQr1 = false;
    private boolean isScanQr2 = false;
    private boolean isScanQr3 = false;
    /**
     * Set when the user leaves or unbinds. It stops the reconnect after a disconnect and makes
     * putSuccess close and finish.
     */
    private boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_pause_1, R.id.btn_pause_2, R.id.btn_pause_3, R.id.iv_back, R.id.tv_connect, R.id.tv_model0_add, R.id.tv_model0_sub, R.id.tv_model1_add, R.id.tv_model1_sub, R.id.tv_model2_add, R.id.tv_model2_sub, R.id.tv_model3_add, R.id.tv_model3_sub, R.id.iv_reset_1, R.id.iv_reset_2, R.id.iv_reset_3, R.id.iv_right, R.id.tv_model0_time, R.id.tv_model1_time, R.id.tv_model2_time, R.id.tv_model3_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                showSelOperate();
                break;
            case R.id.btn_pause_1:
                // The check comes first, so a press while disconnected only triggers a rescan and
                // nothing else.
                if (!getDeviceStatus())
                    return;
                if (!isScanQr1) {
                    functionClick(1);
                    return;
                }
                // Selected means running. A press pauses the channel, shows power 0 and the start
                // icon, and reports usage with action 3. Otherwise the channel starts, and the
                // pause icon appears only when start returns true.
                if (btnPause1.isSelected()) {
                    getDeviceBase().pause1();
                    setPower(0, 1);
                    btnPause1.setBackgroundResource(R.mipmap.icon_start);
                    pause(1, 3);
                } else {
                    if (getDeviceBase().start(1))
                        btnPause1.setBackgroundResource(R.mipmap.icon_pouse);

                }
                // The selected state flips after either branch.
                btnPause1.setSelected(!btnPause1.isSelected());
                break;
            case R.id.btn_pause_2:
                if (!getDeviceStatus())
                    return;
                if (!isScanQr2) {
                    functionClick(2);
                    return;
                }
                if (btnPause2.isSelected()) {
                    getDeviceBase().pause2();
                    setPower(0, 2);
                    btnPause2.setBackgroundResource(R.mipmap.icon_start);
                    pause(2, 3);
                } else {
                    if (getDeviceBase().start(2))
                        btnPause2.setBackgroundResource(R.mipmap.icon_pouse);
                }
                btnPause2.setSelected(!btnPause2.isSelected());
                break;
            case R.id.btn_pause_3:
                if (!getDeviceStatus())
                    return;
                if (!isScanQr3) {
                    functionClick(3);
                    return;
                }
                if (btnPause3.isSelected()) {
                    getDeviceBase().pause3();
                    setPower(0, 3);
                    btnPause3.setBackgroundResource(R.mipmap.icon_start);
                    pause(3, 3);
                } else {
                    if (getDeviceBase().start(3))
                        btnPause3.setBackgroundResource(R.mipmap.icon_pouse);
                }
                btnPause3.setSelected(!btnPause3.isSelected());
                break;
            case R.id.iv_back:
                remindDialog();
                break;
            case R.id.iv_reset_1:
                // Zeroes the stored power for this channel on the shared instance and confirms
                // with a toast; the power labels are left as they are.
                getDeviceBase().setDisConnectPowerValue1(0);
                resetPowerRemind();
                break;
            case R.id.iv_reset_2:
                getDeviceBase().setDisConnectPowerValue2(0);
                resetPowerRemind();
                break;
            case R.id.iv_reset_3:
                getDeviceBase().setDisConnectPowerValue3(0);
                resetPowerRemind();
                break;
            case R.id.tv_model0_add:
                // Channel 0 has add and subtract buttons but no pause button or QR step.
                subAndAddPower(true, 0);
                break;
            case R.id.tv_model0_sub:
                subAndAddPower(false, 0);
                break;
            case R.id.tv_model1_add:
                subAndAddPower(true, 1);
                break;
            case R.id.tv_model1_sub:
                subAndAddPower(false, 1);
                break;
            case R.id.tv_model2_add:
                subAndAddPower(true, 2);
                break;
            case R.id.tv_model2_sub:
                subAndAddPower(false, 2);
                break;
            case R.id.tv_model3_add:
                subAndAddPower(true, 3);
                break;
            case R.id.tv_model3_sub:
                subAndAddPower(false, 3);
                break;
            case R.id.tv_connect:
                // Tapping the connect label only sets the handshake flag; it neither connects nor
                // disconnects.
                getDeviceBase().setHandshake(true);
                break;
            default:
                break;
        }
    }

    private void resetPowerRemind() {
        ToastUtils.newToast("操作强度已归0");
    }


    //暂停
    private void pause(int channel, int action) {
        // For a channel outside 1 to 3, the ID stays empty and the value stays 0, so the method
        // returns at the next check.
        String consumableId = "";
        int value = 0;
        switch (channel) {
            case 1:
                consumableId = mConsumableId1;
                value = getDeviceBase().getOneUseTime(1);
                break;
            case 2:
                consumableId = mConsumableId2;
                value = getDeviceBase().getOneUseTime(2);
                break;
            case 3:
                consumableId = mConsumableId3;
                value = getDeviceBase().getOneUseTime(3);
                break;
        }
        // Nothing is reported when the use time is below 1, and the channel's start point is then
        // not reset either.
        if (value < 1)
            return;
        mBlueConnectPresenter.updateConsumable(consumableId, value, action);
        //更新设备使用时长
        mBlueConnectPresenter.updateDevice4app(mDeviceId + "", value, null);
        switch (channel) {
            case 1:
                getDeviceBase().setStarSurplusTime1();//重置开始时的剩余时间
                break;
            case 2:
                getDeviceBase().setStarSurplusTime2();//重置开始时的剩余时间
                break;
            case 3:
                getDeviceBase().setStarSurplusTime3();//重置开始时的剩余时间
                break;
        }
    }

    private void remindDialog() {
        // While a channel runs, leaving needs confirmation and usage is reported first, and
        // finishing waits for putSuccess. When nothing runs, the link closes and the screen
        // finishes at once.
        if (getDeviceBase().isRun()) {
            DialogUtil.getDialog(getContext(), getString(R.string.quit_operate_remind), new RemindDialog.ClickSureListener() {
                @Override
                public void sure() {
                    // isDestroy is set before updateData, so a later putSuccess closes the link
                    // and finishes.
                    isDestroy = true;
                    updateData();
                }
            });
        } else {
            isDestroy = true;
            getDeviceBase().close();
            finish();
        }
    }

    //单路耗材使用数据
    private Map<String, Object> getConsumableUseData(int channel, Map<String, Object> map) {
        String consumableId = "";
        int value = 0;
        switch (channel) {
            case 1:
                consumableId = mConsumableId1;
                value = getDeviceBase().getOneUseTime(1);
                break;
            case 2:
                consumableId = mConsumableId2;
                value = getDeviceBase().getOneUseTime(2);
                break;
            case 3:
                consumableId = mConsumableId3;
                value = getDeviceBase().getOneUseTime(3);
                break;
        }
        // Unlike pause, an entry is added even when the value is 0. For example, 0 gives timeUsed
        // 0 and countUsed 0, while 125 gives timeUsed 125 and countUsed 1.
        map.put("consumableId", consumableId);
        map.put("timeUsed", value);
        map.put("countUsed", value > 0 ? 1 : 0);
        return map;
    }

    /**
     * Sends one entry for each of channels 1 to 3, always in that order, together with the
     * device's total use time; as pause does, the next report then counts from this point.
     */
    private void updateData() {
        ArrayList<Map<String, Object>> listMap = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            listMap.add(getConsumableUseData(i, new HashMap<String, Object>()));
        }
        int totalTime = getDeviceBase().getUseTotalTime();
        mBlueConnectPresenter.updateDevice4app(mDeviceId + "", totalTime, listMap);
        getDeviceBase().setStarSurplusTime1();
        getDeviceBase().setStarSurplusTime2();
        getDeviceBase().setStarSurplusTime3();
    }

    @Override
    public void shareSuccess() {


    }

    @Override
    public void putSuccess() {
        // RESULT_OK is set on every successful report, even when the screen stays open.
        setResult(RESULT_OK);
        if (isDestroy) {
            getDeviceBase().close();
            finish();
        }
    }

    @Override
    public void unbindingSuccess() {
        setResult(RESULT_OK);
        // Sets isDestroy before delegating, so an unbound device also closes the link and
        // finishes.
        isDestroy = true;
        putSuccess();
    }

    @Override
    public void playSound() {
        // Called by the presenter after onCreate asks it to play the sound.
        SoundUtil.playWorkingSound(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same confirm-or-close path as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            remindDialog();
            return true;
        }
        // Other keys return false without going to the superclass.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan changes nothing, so the channel stays locked. On success, the result
        // carries a MaltInfoModel under the scan_type key.
        if (resultCode == RESULT_OK) {
            MaltInfoModel maltInfoModel = (MaltInfoModel) data.getSerializableExtra("scan_type");
            // requestCode is the channel number set in scanQr.
            switch (requestCode) {
                case 1:
                    isScanQr1 = true;
                    mConsumableId1 = maltInfoModel.getConsumableId();
                    // The scanned usable time becomes the channel's program time, replacing what
                    // setDeviceModel set through setMaxPower.
                    getDeviceBase().setProgramTime1(maltInfoModel.getTimeUseable());
                    btnPause1.setBackgroundResource(R.mipmap.icon_start);
                    break;
                case 2:
                    isScanQr2 = true;
                    mConsumableId2 = maltInfoModel.getConsumableId();
                    getDeviceBase().setProgramTime2(maltInfoModel.getTimeUseable());
                    btnPause2.setBackgroundResource(R.mipmap.icon_start);
                    break;
                case 3:
                    isScanQr3 = true;
                    mConsumableId3 = maltInfoModel.getConsumableId();
                    getDeviceBase().setProgramTime3(maltInfoModel.getTimeUseable());
                    btnPause3.setBackgroundResource(R.mipmap.icon_start);
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        // Both progress methods delegate to the base activity's progress display.
        showProgress(this);
    }

    @Override
    public void closeProgress() {
        hideProgress();
    }

    @Override
    public void setDeviceModel(DeviceModelBean bean) {
        List<DeviceModelListBean> rows = bean.getRows();
        // Applies only when exactly three rows come back; rows 0 to 2 map to channels 1 to 3, and
        // any other count leaves the labels unchanged.
        if (rows != null && rows.size() == 3) {
            tvModel1.setText(changeText(rows.get(0).getFeatureName()));
            tvModel2.setText(changeText(rows.get(1).getFeatureName()));
            tvModel3.setText(changeText(rows.get(2).getFeatureName()));
            getDeviceBase().setMaxPower(rows.get(0).getStrength(), rows.get(1).getStrength(), rows.get(2).getStrength(),
                    rows.get(0).getTimeUseable(), rows.get(1).getTimeUseable(), rows.get(2).getTimeUseable(),
                    rows.get(0).getFeatureParams(), rows.get(1).getFeatureParams(), rows.get(2).getFeatureParams()
            );
            // The usable time is multiplied by 60 before formatting, so a value of 30 is formatted
            // as 1800 seconds.
            tvModel1Time.setText(DateUtils.secondsToFormat(rows.get(0).getTimeUseable() * 60));
            tvModel2Time.setText(DateUtils.secondsToFormat(rows.get(1).getTimeUseable() * 60));
            tvModel3Time.setText(DateUtils.secondsToFormat(rows.get(2).getTimeUseable() * 60));
        }
    }

    /**
     * 设备操作菜单（分享、解绑）
     */
    private void showSelOperate() {
        // Built once and reused; the share flag is handed over only at that first build.
        if (mSelShareDialog == null) {
            mSelShareDialog = new SelShareDialog(this);
            mSelShareDialog.setShowShareDevice(mDeviceIsShare);
            mSelShareDialog.setClickSureListener(new SelShareDialog.ClickSureListener() {
                @Override
                public void deviceShare() {
                    showShare();
                }

                @Override
                public void shareUser() {

                }

                @Override
                public void unbinding() {
                    DialogUtil.getDialog(QlinkConnectActivity.this, "解绑后将无法再使用该设备，是否解绑？", new RemindDialog.ClickSureListener() {
                        @Override
                        public void sure() {
                            //解绑
                            if (mDeviceIsShare == 1) {
                                mBlueConnectPresenter.unbindingDevice(mDeviceId + "");
                            } else {
                                mBlueConnectPresenter.cancelDeviceShared4app(mDeviceId + "");
                            }
                        }
                    });
                }
            });
        }
        mSelShareDialog.show();
    }


    private void showShare() {
        // Built once and reused on later taps.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setClickSureListener(new ShareDialog.ClickSureListener() {
                @Override
                public void sure(String input) {
                    // The typed text is sent with the device ID, and shareSuccess takes no action
                    // on the reply.
                    mBlueConnectPresenter.deviceShare(mDeviceId + "", input);
                }
            });
        }
        mShareDialog.show();
    }

    public SpannableString changeText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Only the last character gets the NoUnderlineSpan with R.color.color_RED; for a
        // four-character name that is index 3 up to index 4.
        spannableString.setSpan(new NoUnderlineSpan(R.color.color_RED), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity; its view IDs must match the BindView and OnClick
        // IDs above.
        return R.layout.activity_blue_connect;
    }
}
