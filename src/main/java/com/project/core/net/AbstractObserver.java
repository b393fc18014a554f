/*
 * Base RxJava observer for network calls whose callbacks are left for subclasses to fill in. When
 * it is built with a presenter, each subscription's Disposable is handed to that presenter so the
 * presenter can dispose of it later.
 */
package com.project.core.net;

import android.content.Context;

import com.project.core.BasicsPresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * describe: 观察者基类
 */
public class AbstractObserver<T> implements Observer<T> {

    /**
     * Null when the one-argument constructor is used; in that case subscriptions are not
     * registered anywhere.
     */
    private BasicsPresenter mBasicsPresenter;
    private Context mContext;

    public AbstractObserver(Context context) {
        mContext = context;
    }

    public AbstractObserver(Context context, BasicsPresenter basicsPresenter) {
        mContext = context;
        mBasicsPresenter = basicsPresenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mBasicsPresenter == null) return;
        mBasicsPresenter.addCompositeDisposable(d);
    }

    @Override
    public void onNext(T value) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ConnectException) {

        } else if (e instanceof SocketTimeoutException) {

        }
    }

    @Override
    public void onComplete() {

    }

}
