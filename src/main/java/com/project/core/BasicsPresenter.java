/*
 * Base presenter that holds the view and collects Rx subscriptions in a CompositeDisposable. As a
 * lifecycle observer, ON_DESTROY disposes the collected subscriptions and drops the view
 * reference; ON_STOP and handlerMessage are empty hooks.
 */
package com.project.core;

import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.project.core.util.UIInstance;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasicsPresenter implements IPresenter, UIInstance.OnMessageListener {
    private CompositeDisposable mCompositeDisposable;
    public BasicsView mBasicsView;

    public BasicsPresenter(BasicsView pBasicsView) {
        mBasicsView = pBasicsView;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * 避免内存泄漏
     */
    public void addCompositeDisposable(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }

    }

    /**
     * After disposal the container is set to null, so addCompositeDisposable silently drops later
     * subscriptions and repeat calls return early.
     */
    public void clearCompositeDisposable() {
        if (mCompositeDisposable == null) return;
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clearCompositeDisposable();
        // Code running after this must allow for mBasicsView being null.
        mBasicsView = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @Override
    public void handlerMessage(Message mMessage) {

    }
}
