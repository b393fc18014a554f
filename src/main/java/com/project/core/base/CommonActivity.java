/*
 * Base activity that builds the progress dialog, binds views, sets a light status bar, registers
 * with AppManager and starts watching the soft keyboard when it is created; onDestroy undoes these
 * steps. Keyboard visibility reported through onSoftKeyBoardChange drives dispatchTouchEvent,
 * which swallows touches while the keyboard is up. A MessageEvent delivered on the main thread
 * ends the session: the screens AppManager tracks are closed and the login route is opened. The
 * class also offers toast, dialog, permission, Bluetooth-enable and navigation helpers to
 * subclasses.
 */
package com.project.core.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.project.core.BaseApplication;
import com.project.core.BasicsPresenter;
import com.project.core.R;
import com.project.core.entity.MessageEvent;
import com.project.core.util.AppManager;
import com.project.core.util.KeyboardUtil;
import com.project.core.util.Logger;
import com.project.core.view.LoadingDialog;

import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonActivity extends ThemeActivity implements
		KeyboardUtil.OnSoftKeyboardChangeListener {

	/**
	 * Read once when the activity is constructed, so debugToast follows the debug flag as it was
	 * at that moment.
	 */
	private boolean isDebug= AppManager.getInstance().isDebug();
	
	protected ProgressDialog progressDialog;
	private Unbinder mUnbinder=null;
	private boolean isFinish=false;

	@Override
	public BasicsPresenter getPresenter() {
		return null;
	}

	public boolean isKeyboardVisible;
	/**
	 * Request code that onActivityResult uses to route the answer from the Bluetooth prompt to
	 * bluetoothEnabled or bluetoothDisable.
	 */
	public final int REQUEST_ENABLE_BT = 2457;
	@Override
	public abstract int getLayoutId();

	@Override
	public Resources getResources() {
		return super.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fitComprehensiveScreen();

		createProgressDialog();

		mUnbinder=ButterKnife.bind(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		}

		AppManager.getInstance().addActivity(this);

		// The returned listener is kept so that onDestroy can remove this same observer.
		mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(this, this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isAppOnForeground();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		Logger.e("requestCode=" + requestCode + "  permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
	}



	/**
	 * Call this method to turn on bluetooth 开启蓝牙
	 *
	 */
	public void enableBluetooth() {
		Intent enableBluetoothIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, and any result code other than OK or CANCELED, are
		// ignored here.
		if (requestCode == REQUEST_ENABLE_BT) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					bluetoothEnabled();
					break;
				case Activity.RESULT_CANCELED:
					bluetoothDisable();
					break;
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup assumes onCreate finished, since mUnbinder and mOnGlobalLayoutListener are set
		// there.
		mUnbinder.unbind();
		dismissLoadingDialog();
		hideProgress();
		// Dropping the reference makes the next showProgress call build a new LoadingDialog.
		mDialog = null;
		KeyboardUtil.removeSoftKeyboardObserver(this, mOnGlobalLayoutListener);
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Returns true only when a running process named after this package has foreground importance;
	 * a null process list gives false.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	public void debugToast(String info){
		if(isDebug){
			Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
		}
	}

	public void toast(String value) {
		Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT)
				.show();
	}

	protected void openActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(this, activity);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	protected void startActivityForLeft(Class<?> activity, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, activity);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_left_in,
				R.anim.base_in_situ);
	}

	public void finishActivity() {
		finish();
	}

	public void createProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("");
		progressDialog.setCancelable(false);
	}

	/**
	 * Requires onCreate to have created progressDialog; a dialog that is already showing is
	 * dismissed first, so the new message appears on a fresh show.
	 */
	public void showLoadingDialog(String message) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissLoadingDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private LoadingDialog mDialog;

	/**
	 * The LoadingDialog is built once, with the first context passed; later calls reuse it and
	 * ignore their context until onDestroy clears it.
	 */
	public void showProgress(Context mContext) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(mContext);
		}
		mDialog.show();
	}

	public void showProgress(Context mContext, String mTitle) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(mContext);
		}
		mDialog.setTitle(mTitle);
		mDialog.show();
	}



	/**
	 * Any exception thrown while dismissing is printed and swallowed, so callers such as onDestroy
	 * keep going.
	 */
	public void hideProgress() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 全面屏设置
	 */
	private void fitComprehensiveScreen(){


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Back finishes the screen and consumes the key; every other key returns false without
	    // reaching super.onKeyDown.
	    switch (keyCode) {

			//点击回退按钮
		case KeyEvent.KEYCODE_BACK:
				finish();
				return true;

		}
		return false;
	}

	@Override
	public void finish() {
		// The flag makes every call after the first a no-op, so the AppManager removal,
		// super.finish and the transition run once per activity.
		if(!isFinish) {
			isFinish = true;
			AppManager.getInstance().finishActivity(this);
			super.finish();
			overridePendingTransition(R.anim.base_in_situ, R.anim.fade_in);
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the keyboard is shown, each touch event is consumed to hide it, so the first tap
		// after typing never reaches the views underneath.
		if (isKeyboardVisible) {
			hideInput();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onSoftKeyBoardChange(int softKeyboardHeight,
			boolean visible) {
		// Called by the KeyboardUtil observer registered in onCreate; the height is not used.
		isKeyboardVisible = visible;

	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null when no decor view exists yet, and in that case nothing is
		// hidden.
		View v = getWindow().peekDecorView();
		if (null != v) {
			// 关闭输入法
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		Log.e("intercept: ", "baseSocketBean.toString()");
		// Every open screen hears the event: the first closes them all and opens the login screen.
		if (isFinishing()) return;
		// Any message ends the session, but only "no login" also clears the stored token: that
		// message sets the token to an empty string before the redirect, while any other message
		// keeps the token and still redirects.
		String msg = event.message;
		//无用户登录
		if ("no login".equals(msg)) {
			BaseApplication.getInstance().setToken("");
		}

		hideProgress();
		// Closes every screen AppManager tracks, then opens the login route through ARouter with a
		// fade transition pair.
		AppManager.getInstance().finishAllActivity();
		ARouter.getInstance()
				.build("/ui/activity/LoginActivity")
				.withTransition(R.anim.fade_out, R.anim.fade_in)
				.navigation();

	}


	/**
	 * 判断是否缺少权限
	 */
	public boolean lacksPermissions(String... permissions) {
		// Returns true as soon as one permission is denied; an empty argument list returns false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * 默认版本提供一种方式来检测权限是否已经授予，子类可继承，调用或修改
	 * @param grantResults 权限允许数组
	 * @return boolean
	 */
	protected boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty results array counts as all granted and returns true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Empty hooks called from onActivityResult; subclasses override them to react to the answer
	 * from the Bluetooth prompt.
	 */
	public void bluetoothEnabled(){
	};

	public void bluetoothDisable(){
	};
}
