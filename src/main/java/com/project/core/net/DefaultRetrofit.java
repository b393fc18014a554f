/*
 * Process-wide singleton that holds the one BasicsRetrofit. The static factories go through it to
 * create Retrofit service proxies for normal and download requests. initialize must be called
 * before either factory, or getBasicsRetrofit throws.
 */
package com.project.core.net;

import android.app.Application;

/**
 * describe: 网络请求辅助配置类
 */
public class DefaultRetrofit {

    /**
     * volatile so that double-checked locking in getInstance never lets a thread see a partly
     * constructed instance.
     */
    private volatile static DefaultRetrofit mDefaultRetrofit;
    private BasicsRetrofit mBasicsRetrofit = null;

    private DefaultRetrofit() {
    }

    public BasicsRetrofit getmBasicsRetrofit() {
        return mBasicsRetrofit;
    }

    public static DefaultRetrofit getInstance() {
        if (mDefaultRetrofit == null) {
            synchronized (DefaultRetrofit.class) {
                if (mDefaultRetrofit == null) {
                    mDefaultRetrofit = new DefaultRetrofit();
                }
            }
        }
        return mDefaultRetrofit;
    }

    /**
     * Each call replaces the BasicsRetrofit, which drops any Retrofit instances and clients it had
     * already built.
     */
    public void initialize(Application application,AbstractConfig abstractConfig) {
        mBasicsRetrofit = new BasicsRetrofit(application);
        mBasicsRetrofit.initialize(abstractConfig);
    }

    /**
     * 获取请求对象
     *
     * @param clazz 代理对象
     */
    public static <S> S createHttpRequest(Class<S> clazz) {
        // Throws a NullPointerException ("BasicsRetrofit is null") when initialize has not run.
        return getInstance().getBasicsRetrofit().getRetrofit().create(clazz);
    }

    /**
     * 获取下载请求对象
     *
     * @param clazz 代理对象
     */
    public static <S> S createHttpDownloadRequest(Class<S> clazz, DownloadProgressListener downloadProgressListener) {
        return getInstance().getBasicsRetrofit().getDownloadRetrofit(downloadProgressListener).create(clazz);
    }

    /**
     * 获取实例类
     */
    protected BasicsRetrofit getBasicsRetrofit() {
        checkNotNull(mBasicsRetrofit, "BasicsRetrofit is null");
        return mBasicsRetrofit;
    }

    /**
     * 非空检查
     */
    private <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

}
