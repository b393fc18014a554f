/*
 * Runs a full-screen camera scanner built on the HMS scan kit's RemoteView and can also decode a
 * picked gallery image, then passes the first non-empty decoded text to the presenter method
 * chosen by the "scan_type" intent extra. The presenter answers through the View callbacks. Those
 * either finish the screen, often with a result or by opening a detail screen, or clear isReScan
 * so the next camera frame can be dispatched again. isReScan is the shared gate: the result
 * callback sets it before dispatching, and bindSuccess(false), netFail, the dialog's rescan action
 * and onStop clear it. Camera and storage permissions are checked again on every onStart.
 */
package com.dalnonia.zhongke.activity.scan;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.project.core.config.AppConstant;
import com.project.core.util.DisplayUtils;
import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.blue.QlinkConnectActivity;
import com.dalnonia.zhongke.activity.consumable.ConsumableDetailActivity;
import com.dalnonia.zhongke.activity.device.detaily.DetailyActivity;
import com.dalnonia.zhongke.bean.DetailyModel;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.bean.MaltInfoModel;
import com.dalnonia.zhongke.utils.DialogUtil;
import com.dalnonia.zhongke.utils.Jump2PermissionSetting;
import com.dalnonia.zhongke.utils.PermissionManager;

import java.io.IOException;
import java.util.ArrayList;

public class ScanQrHwActivity extends CommonActivity implements ScanQrHwContract.View {
    @BindView(R.id.preview_view)
    FrameLayout previewView;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sel_photo)
    TextView ivSelPhoto;
    @BindView(R.id.iv_scan_line)
    ImageView ivScanLine;
    // 请求图片码
    private final int SEL_PHOTO = 3;

    /**
     * Value 1, distinct from SEL_PHOTO (3), so onActivityResult never mistakes this code for a
     * photo pick.
     */
    public static final int REQUEST_CODE_SCAN = 0x01;
    // HMS Core Scan SDK 提供的界面。
    protected RemoteView remoteView;

    private AlertDialog remindDialog;
    private PermissionManager permissionManager;//权限申请管理类
    /**
     * Set once a live-scan code has been dispatched, so later frames are dropped until
     * bindSuccess(false), netFail, the dialog's rescan action or onStop clears it.
     */
    private boolean isReScan = false;

    /**
     * Stops a second picker from opening on a double tap; it is cleared when the picker launches
     * and set again in onResume, which runs when the picker returns.
     */
    private boolean isSelPhoto = true;

    /**
     * Checked first in the result callback; when false, every frame result is dropped, including
     * the no-code toast. Nothing in this class sets it false.
     */
    protected boolean isStartScan = true;

    private ScanQrHwPresenter mScanQrHwPresenter;

    /**
     * Read from "scan_type" in initView. Only 0 is compared literally in checkQRCode; the other
     * values are compared against AppConstant constants.
     */
    private int mEnterOperate = 0;//进入操作的类型（0：绑定设备 1：查询设备 2:使用时 进入操作 3：耗材详情 4：设备详情 )

    private String mSelDeviceTypeId; //设备类型ID

    private String mDeviceId; //已绑定设备ID

    private String mDeviceMac;//设备mac

    /**
     * Only set in the bind flow (mEnterOperate 0). checkSuccess treats the value 41 as blocking
     * consumables whose status is 2 or 3.
     */
    private int mDeviceOperAuth;

    /**
     * Stored by setConsumableDetail and later put into the bundle by setConsumableHis in place of
     * that method's own maltInfoModel argument.
     */
    private MaltInfoModel currMaltInfoModel;

    @Override
    public BasicsPresenter getPresenter() {
        // Created lazily and kept, so checkQRCode must run after the base class has called
        // getPresenter, or mScanQrHwPresenter is still null.
        if (mScanQrHwPresenter == null) {
            mScanQrHwPresenter = new ScanQrHwPresenter(this);
        }
        return mScanQrHwPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanqr_hw;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取屏幕的宽和高
        int mScreenWidth = DisplayUtils.getScreenWidth(this);
        int mScreenHeight = DisplayUtils.getScreenHeight(this);

        // The bounding box spans from (0,0) to the full screen width and height, so the whole
        // preview is the scan area.
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = mScreenWidth;
        rect.top = 0;
        rect.bottom = mScreenHeight;
        // 创建RemoteView对象 初始化预览界面 开启相机显示布局
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        // The RemoteView is built and given onCreate before scanListener adds it to previewView,
        // so previewView must already be bound at this point.
        remoteView.onCreate(savedInstanceState);
        scanListener();
        initView();
    }

    private void initView() {
        // Only the bind flow (0) reads the device extras; for every other type mDeviceId,
        // mDeviceMac and mDeviceOperAuth keep their defaults of null, null and 0.
        mEnterOperate = getIntent().getIntExtra("scan_type", 0);
        if (mEnterOperate == 0) {
            mDeviceId = getIntent().getStringExtra("sel_device_id");
            mDeviceMac = getIntent().getStringExtra("sel_device_mac");
            mDeviceOperAuth = getIntent().getIntExtra("device_countdown_type", 0);
        }
        // The line travels the screen width minus 180 dp in pixels; e.g. if dip2px gives 540 px, a
        // 1080 px wide screen yields a 540 px downward sweep.
        int scanLineDistance = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 180);
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, scanLineDistance);
        translateAnimation.setDuration(2000);
        // The line sweeps every 2 s until the view goes away.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        ivScanLine.startAnimation(translateAnimation);
    }

    /**
     * 通过HMS Core Scan SDK提供的接口 实现相机预览流解析及结果封装
     */
    private void scanListener() {
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Frames keep arriving while a dispatched code is being checked, so the checks
                // below decide which results to drop.
                if (!isStartScan) {
                    return;
                }
                // 判断解析结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // Only the first valid code is dispatched; the same code or a different one in
                    // later frames is ignored until isReScan is cleared.
                    if (!isReScan) {
                        isReScan = true;
                        setVibrator();
                        checkQRCode(result[0].getOriginalValue());
                    }
                } else {
                    // A frame with no readable value still vibrates and toasts, and this path does
                    // not look at isReScan.
                    setVibrator();
                    ToastUtils.newToast("未检测到二维码");
                }
            }

        });
        // 设置界面的布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 添加该View到布局中
        previewView.addView(remoteView, layoutParams);
    }

    /**
     * Routes the decoded text, by mEnterOperate, to exactly one presenter call. A value that
     * matches no branch makes no call.
     */
    private void checkQRCode(String currCode) {
        if (mEnterOperate == 0) {
            mScanQrHwPresenter.checkQRCode(currCode, mDeviceId, mDeviceMac);
        } else if (mEnterOperate == AppConstant.ADD_DEVICE_ENTER_SCAN) {//查询设备状态
            mScanQrHwPresenter.checkDeviceQRCode(currCode);
        } else if (mEnterOperate == AppConstant.DEVICE_LIST_ENTER_SCAN) {//使用时进入操作
            mScanQrHwPresenter.enterOperateCheckDevice(currCode);
        } else if (mEnterOperate == AppConstant.ROLE_LIST_ENTER_SCAN) {//耗材详情
            mScanQrHwPresenter.checkConsumable(currCode);
        } else if (mEnterOperate == AppConstant.ROLE_DEVICE_DETAILY_SCAN) {//设备详情
            mScanQrHwPresenter.checkDevice(currCode);
        } else if (mEnterOperate == AppConstant.ROLE_DEVICE_SHARE_SCAN) {
            mScanQrHwPresenter.shareDeviceCreateUser(currCode);
        }
    }

    /**
     * 添加震动，提高用户体验
     */
    private void setVibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms.
        vibrator.vibrate(100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionManager is assigned by permissions(), which onStart runs, so it exists before
        // any permission result can arrive.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override// CommonActivity
    protected void onResume() {
        super.onResume();
        // Re-arms the photo button after the picker returns, whether or not a photo was chosen.
        isSelPhoto = true;
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override// CommonActivity
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
        // Runs on every start, so coming back from the system settings screen checks the
        // permissions again.
        permissions();

    }

    @Override// CommonActivity
    protected void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override// CommonActivity
    protected void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override// CommonActivity
    protected void onStop() {
        super.onStop();
        // Clearing here re-enables live scanning after another screen has covered this one.
        isReScan = false;
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override //监听手机物理按键（点击事件）
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it always goes through backPage; other keys return false
        // without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPage();
            return true;
        }
        return false;
    }

    /***
     *处理返回逻辑
     */
    public void backPage() {
        super.finish();
    }

    @OnClick({R.id.iv_back, R.id.iv_sel_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backPage();
                break;
            case R.id.iv_sel_photo:
                // The gallery needs every permission in getPermission, camera included; if any is
                // missing, the request flow runs instead and the click is dropped.
                if (lacksPermissions(getPermission())) {
                    permissions();
                    return;
                }
                if (isSelPhoto) {
                    isSelPhoto = false;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, SEL_PHOTO);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == SEL_PHOTO) {
                try {
                    // 导入照片解析二维码，图片支持PNG、JPG和JPEG格式
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    // Photo mode decodes a still image. As with live scanning only the first
                    // result is used, but isReScan is neither checked nor set on this path.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(ScanQrHwActivity.this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        checkQRCode(hmsScans[0].getOriginalValue());

                    } else {
                        ToastUtils.show("无法识别该二维码");
                    }
                } catch (
                        IOException e) {
                    // An IOException from loading the bitmap gets the same toast as an image with
                    // no readable code.
                    e.printStackTrace();
                    ToastUtils.show("无法识别该二维码");
                }
            }
        }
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
    public void bindSuccess(boolean isBind) {
        // A successful bind returns RESULT_OK with no data; a failed one re-arms scanning and
        // keeps the screen open.
        if (isBind) {
            setResult(RESULT_OK);
            finish();
        } else {
            isReScan = false;
        }
    }

    @Override
    public void checkSuccess(MaltInfoModel maltInfoModel, boolean isCheck) {
        if (isCheck) {
            // E.g. status 3 with auth 41 shows the in-use dialog, while status 3 with any other
            // auth, or status 1 with auth 41, returns the model to the caller.
            if ((maltInfoModel.getConsumableStatus() == 3 || maltInfoModel.getConsumableStatus() == 2) && mDeviceOperAuth == 41) {
                maltRemind("该耗材正在被使用," + "请扫其它耗材！");
            } else {
                Intent intent = new Intent();
                // The caller receives the MaltInfoModel under the same "scan_type" key that
                // initView reads as an int.
                intent.putExtra("scan_type", maltInfoModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // When isCheck is false the used-up message is shown through the same rescan-or-cancel
            // dialog.
            maltRemind(getString(R.string.malt_use_complete));
        }
    }

    /**
     * Live scanning stays paused while the dialog is open, because only the rescan action clears
     * isReScan.
     */
    private void maltRemind(String message) {
        // Cancel closes the screen; "重新扫描" re-arms scanning.
        DialogUtil.getDialog(getContext(), message, getString(R.string.cancel), "重新扫描", () -> finish(), () -> isReScan = false);
    }

    @Override
    public void netFail() {
        // Re-arms live scanning after a failed request so the user can scan again.
        isReScan = false;
    }

    @Override
    public void enterOperate(DeviceModel deviceModel) {
        // Auth value 1 stops entry with a toast and returns with isReScan still set.
        if (deviceModel.getDeviceOperAuth() == 1) {
            ToastUtils.show(getString(R.string.device_use_stop));
            return;
        }
        Intent intent = new Intent(this, QlinkConnectActivity.class);
        intent.putExtra("sel_device_mac", deviceModel.getDeviceMac());
        intent.putExtra("sel_device_id", deviceModel.getDeviceId());
        intent.putExtra("sel_device_type", deviceModel.getDeviceType());
        intent.putExtra("device_is_share", deviceModel.getBelong());
        intent.putExtra("device_countdown_type", deviceModel.getDeviceOperAuth());
        // The device fields are forwarded under the same extra keys that initView reads for the
        // bind flow.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
        finish();
    }

    @Override
    public void setDeviceDetail(DetailyModel detailyModel) {
        // Copies only the listed fields into a fresh DetailyModel before passing it under
        // "detailyModels". A null model leaves the screen open and isReScan set.
        if (detailyModel != null) {
            Bundle bundle = new Bundle();
            DetailyModel detailyModels = new DetailyModel();
            detailyModels.setIllegalAreaAddress(detailyModel.getIllegalAreaAddress());
            detailyModels.setBelong(detailyModel.getBelong());
            detailyModels.setAreaModel(detailyModel.getAreaModel());
            detailyModels.setDeviceId(detailyModel.getDeviceId());
            detailyModels.setCode(detailyModel.getCode());
            detailyModels.setDeviceMac(detailyModel.getDeviceMac());
            detailyModels.setCreateTime(detailyModel.getCreateTime());
            detailyModels.setFirstBootTime(detailyModel.getFirstBootTime());
            detailyModels.setLastBootTime(detailyModel.getLastBootTime());
            detailyModels.setName(detailyModel.getName());
            detailyModels.setUpdateTime(detailyModel.getUpdateTime());
            detailyModels.setUpdateBy(detailyModel.getUpdateBy());
            detailyModels.setTotalRunTime(detailyModel.getTotalRunTime());
            detailyModels.setTotalUse(detailyModel.getTotalUse());
            detailyModels.setTotalRunTimeHis(detailyModel.getTotalRunTimeHis());
            detailyModels.setTouristTotalRunTimeHis(detailyModel.getTouristTotalRunTimeHis());
            detailyModels.setTouristTotalUseHis(detailyModel.getTouristTotalUseHis());
            detailyModels.setTotalUseHis(detailyModel.getTotalUseHis());
            bundle.putSerializable("detailyModels", detailyModels);
            openActivity(DetailyActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void setConsumableHis(ArrayList<MaltInfoModel> consumableHis, MaltInfoModel maltInfoModel) {
        Bundle bundle = new Bundle();
        // A null or empty history list is left out of the bundle instead of being stored empty.
        if (consumableHis != null && consumableHis.size() > 0) {
            bundle.putSerializable("maltInfoModels", consumableHis);
        }
        // Uses the model saved by setConsumableDetail, not the maltInfoModel argument; if that has
        // not run, no "maltInfoModel" entry is added.
        if (currMaltInfoModel != null)
            bundle.putSerializable("maltInfoModel", currMaltInfoModel);
        openActivity(ConsumableDetailActivity.class, bundle);
        finish();
    }

    @Override
    public void setShareResult(String msg) {
        // The message is not shown; the screen just closes.
        finish();
    }
    @Override
    public void setConsumableDetail(MaltInfoModel maltInfoModel) {
        currMaltInfoModel = maltInfoModel;
    }
    @Override
    public void setCreateUser(String userName) {


    }

    /**
     * Builds a new PermissionManager on every call, replacing the one that
     * onRequestPermissionsResult forwards to. Requests use code 100, and denials show the reminder
     * dialog.
     */
    private void permissions() {
        PermissionManager.VerifyPermissionsCallback callback = new PermissionManager.VerifyPermissionsCallback() {
            @Override
            public void onPermissionAllGranted() {
            }

            @Override
            public void onPermissionDeny(String[] deniedPermissions) {
                // showRemindDialog builds and shows the dialog only the first time; later denials
                // reuse it and show it again only if it is hidden.
                showRemindDialog();
                if (!remindDialog.isShowing()) {
                    remindDialog.show();
                }
            }

            @Override
            public void requestPs(String[] permissions) {
                ActivityCompat.requestPermissions(ScanQrHwActivity.this, permissions, 100);
            }

        };

        permissionManager = new PermissionManager(getPermission());
        permissionManager.setCallbackMultiple(callback);
        permissionManager.verifyPermissions(this);
    }

    private String[] getPermission() {
        // The same list drives both the onStart check and the photo-button check, so a denied
        // storage permission also blocks the gallery button.
        return new String[]{permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};
    }

    private void showRemindDialog() {
        if (remindDialog == null)
            remindDialog = new AlertDialog.Builder(this).setMessage("请开启相机或读写权限").setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils.show("取消将无法使用拍照或相册");
                }
            }).setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the app's permission settings; onStart checks the permissions again
                    // when the user returns.
                    Jump2PermissionSetting.jump2PerSetting(ScanQrHwActivity.this);
                }
            }).show();
    }

}
