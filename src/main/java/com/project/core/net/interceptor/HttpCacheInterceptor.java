package com.project.core.net.interceptor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.project.core.net.NetConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp拦截器（缓存拦截器）：无网络时从缓存读取，缓存最长保留 NetConfig.CACHE_TIME 秒
 */
public class HttpCacheInterceptor implements Interceptor {

    private final Application mApplication;

    public HttpCacheInterceptor(Application application) {
        mApplication = application;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Online requests go out unchanged. Offline ones may be answered only from the cache, up
        // to NetConfig.CACHE_TIME seconds stale.
        if (!isNetConnected()) {
            // With onlyIfCached, OkHttp answers 504 instead of using the network when nothing
            // usable is cached.
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(NetConfig.CACHE_TIME, TimeUnit.SECONDS)
                            .build())
                    .build();
        }
        return chain.proceed(request);
    }

    private boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
