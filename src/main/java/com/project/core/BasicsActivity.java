/*
 * Base activity that builds every screen inside a shared frame holding a network-status banner,
 * and binds the subclass's presenter to the activity lifecycle. onCreate gets the presenter, locks
 * portrait, inflates getLayoutId() into the frame, creates a main-looper handler, registers with
 * EventBus and sets the banner from BaseApplication's stored network flag. After that,
 * MessageNetEvent posts update the banner on the main thread. Touches outside the focused input
 * hide the soft keyboard. onDestroy removes the presenter, pending handler messages and the
 * EventBus registration.
 */
package com.project.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.project.core.receiver.MessageNetEvent;
import com.project.core.util.CommonHelper;
import com.project.core.util.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasicsActivity<T extends BasicsPresenter> extends AppCompatActivity {

    private WeakHandler mWeakHandler = null;
    private LinearLayout parentView;
    private BasicsPresenter mBasicsPresenter;
    private ViewGroup viewGroup, base_fl_body;
    private LinearLayout lytNetRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched once and kept; this same instance gets the lifecycle callbacks and the direct
        // onDestroy call later.
        mBasicsPresenter = getPresenter();
        if (mBasicsPresenter != null) {
            getLifecycle().addObserver(mBasicsPresenter);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Goes through the overridden setContentView(int), which wraps the layout in the common
        // frame and sets lytNetRemind; initView() dereferences that field, so it must run after
        // this.
        setContentView(getLayoutId());
        //内存泄漏只需要在给本类 添加handler这一个创建要用到主线程的looper
        mWeakHandler = new WeakHandler(Looper.getMainLooper());
        // EventBus requires at least one @Subscribe method on the class; onEvent below provides
        // it, and onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setNetRemindShow(BaseApplication.getInstance().isNet());
    }

    @Override
    public void setContentView(View view) {
        // The subclass view goes into base_fl_body inside activity_base_common, which in turn sits
        // in a new FrameLayout that becomes the real content view.
        viewGroup = new FrameLayout(this);
        parentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base_common, null);
        base_fl_body = parentView.findViewById(R.id.base_fl_body);
        lytNetRemind = parentView.findViewById(R.id.lyt_net_remind);
        base_fl_body.addView(view);
        viewGroup.addView(parentView);
        super.setContentView(viewGroup);
    }

    /**
     * Only hides the keyboard here.
     */
    protected void back() {
        hintKeyBoard();
    }

    public abstract int getLayoutId();

    /**
     * Called once in onCreate; a null result means no lifecycle observer is added.
     */
    public abstract T getPresenter();

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when CommonHelper judges the touch to be outside
        // the focused input, then normal dispatch follows. Other actions go straight to the window
        // and fall back to onTouchEvent, the same window-then-activity order Activity itself uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonHelper.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a focused view with a window token exists; HIDE_NOT_ALWAYS leaves open a
        // keyboard the user opened explicitly.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public int dip2px(float dpValue) {
        return CommonHelper.dip2px(this, dpValue);
    }

    public int sp2px(float spValue) {
        return CommonHelper.sp2px(this, spValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //      防止内存泄漏，在activity结束时 移除
        getLifecycle().removeObserver(mBasicsPresenter);
        if (mWeakHandler != null) {
            // Passing null removes all pending callbacks and messages, so none run after the
            // activity is gone.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        if (mBasicsPresenter != null) {
            // The presenter's ON_DESTROY handler may already have run from super.onDestroy(); its
            // null check makes this second call harmless.
            mBasicsPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    private void debugSuperscript() {
    }

    public WeakHandler getWeakHandler() {
        return mWeakHandler;
    }

    /**
     * 开启软键盘键盘
     *
     * @param view
     */
    public void showKeyBroad(View view) {
        //获取管理器
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //显式调用显示键盘的请求
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘键盘
     */
    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageNetEvent monitor) {

        Log.e("intercept: ", monitor.isNet + "");
        setNetRemindShow(monitor.isNet);
    }

    private void setNetRemindShow(boolean net) {
        // A connected state hides the banner; a disconnected one shows it.
        lytNetRemind.setVisibility(net ? View.GONE : View.VISIBLE);
    }
}
