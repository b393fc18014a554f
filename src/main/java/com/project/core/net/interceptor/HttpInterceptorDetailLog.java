/*
 * Forwards each message from OkHttp's HttpLoggingInterceptor to Android's info log under the tag
 * "http".
 */
package com.project.core.net.interceptor;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp拦截器,获取详细的HTTP日志
 *
 */
public class HttpInterceptorDetailLog implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.i("http", message);
    }
}
