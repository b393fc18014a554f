/*
 * Base fragment that ties the subclass's presenter to the fragment lifecycle, binds ButterKnife
 * views once the view exists, and offers a full-screen progress popup plus an activity launcher
 * with fade animations. onAttach adds the presenter as a lifecycle observer. onDetach unbinds the
 * views, removes the observer, dismisses the popup and drops it, so a later showProgress builds a
 * new one.
 */
package com.project.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * <p>基类</p>
 */

public abstract class BasicsFragment<T extends BasicsPresenter> extends Fragment {
    /**
     * Non-null only after onViewCreated; released in onDetach.
     */
    private Unbinder mUnbinder = null;
    private View view;
    private PopupWindow popupWindow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getPresenter() != null) {
            getLifecycle().addObserver(getPresenter());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // getPresenter() must return the instance added in onAttach for this removal to take
        // effect.
        getLifecycle().removeObserver(getPresenter());
        hideProgress();
        popupWindow = null;
    }

    public abstract T getPresenter();

    public PopupWindow showProgress(Context context) {
        // The popup is built once and reused until onDetach clears it, so the context passed on
        // later calls is ignored.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context, null, android.R.style.Widget_DeviceDefault_PopupWindow);
            view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
            popupWindow.setContentView(view);
            DisplayMetrics metrics = new DisplayMetrics();
            //适配全面屏手机
            Display display = ((WindowManager) (getActivity().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            Class displayClass;
            try {
                displayClass = Class.forName("android.view.Display");
                @SuppressWarnings({"unchecked", "rawtypes"})
                Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            popupWindow.setHeight(metrics.heightPixels);
            popupWindow.setWidth(metrics.widthPixels);
            // A non-null background lets the focusable popup close on an outside touch or Back.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    public void hideProgress() {
        // Exceptions from dismissing are printed and swallowed so that teardown continues.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        // The bundle is copied into the intent only when one is given.
        Intent intent = new Intent(getContext(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // The new screen fades in while this one fades out.
        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

}
