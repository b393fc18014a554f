/*
 * Builds two Retrofit instances from an AbstractConfig and caches them. The one for ordinary calls
 * uses Gson and an OkHttp client with cache, parameter, header, token and logging interceptors.
 * The one for downloads uses a client whose only interceptor reports progress. initialize must run
 * first to store the config, and it also passes that config to RequestBodyParameter. Each client,
 * builder and interceptor is created on its first request and reused after that.
 * updateHttpParameter pushes fresh config values into interceptors that already exist.
 */
package com.project.core.net;

import android.app.Application;
import android.util.Log;

import com.project.core.R;
import com.project.core.net.interceptor.HttpCacheInterceptor;
import com.project.core.net.interceptor.HttpDownloadInterceptor;
import com.project.core.net.interceptor.HttpHeadersInterceptor;
import com.project.core.net.interceptor.HttpInterceptSimpleLog;
import com.project.core.net.interceptor.HttpInterceptorDetailLog;
import com.project.core.net.interceptor.HttpParameterInterceptor;
import com.project.core.net.interceptor.TokenInterceptor;
import com.project.core.util.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * describe: retrofit2.0为网络请求核心类
 */
public final class BasicsRetrofit {

    /**
     * Supplies the cache directory and the error string used when the config is missing.
     */
    private Application mApplication = null;
    private final String NULL_BASE_URL = BasicsRetrofit.class.getName() + "--->基础地址为空，请配置";
    private final String NULL_OK_HTTP_CLIENT = BasicsRetrofit.class.getName() + "--->OkHttp3Client配置为空，请配置";
    private Retrofit mRetrofit = null;
    private Retrofit mDownloadRetrofit = null;
    private OkHttpClient.Builder mBuilder = null;
    private OkHttpClient.Builder mDownLoadBuilder = null;
    private File mCacheFile = null;
    private HttpCacheInterceptor mHttpCacheInterceptor = null;
    private HttpParameterInterceptor mHttpParameterInterceptor = null;
    private HttpHeadersInterceptor mHttpHeadersInterceptor = null;
    private HttpInterceptSimpleLog mHttpInterceptSimpleLog = null;
    private HttpLoggingInterceptor mHttpLoggingInterceptor = null;
    private HttpDownloadInterceptor mHttpDownloadInterceptor = null;
    private AbstractConfig mAbstractConfig = null;

    protected BasicsRetrofit(Application application) {
        mApplication = application;
    }

    /**
     * Returns the cached instance if there is one. Otherwise the base URL and the client are
     * checked inline, so a null value fails with a NullPointerException carrying this class's
     * name. createAsync makes each Observable run its call through OkHttp's asynchronous dispatch.
     */
    protected Retrofit getRetrofit() {
        if (mRetrofit != null) return mRetrofit;
        Retrofit.Builder builder = new Retrofit.Builder();
        if (mAbstractConfig != null && mAbstractConfig.getBaseUrl() != null) {
            Logger.d("BasicsRetrofit", "mAbstractConfig.getBaseUrl()=" + mAbstractConfig.getBaseUrl());
        } else {
            Logger.d("BasicsRetrofit", "mAbstractConfig.getBaseUrl()=null" );
        }
        builder.baseUrl(checkNotNull(mAbstractConfig.getBaseUrl(), NULL_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(checkNotNull(initOkHttp3Client(), NULL_OK_HTTP_CLIENT));
        mRetrofit = builder.build();
        return mRetrofit;
    }

    /**
     * After the first build, only the listener on the shared download interceptor is swapped, so
     * progress goes to the most recent caller's listener.
     */
    protected Retrofit getDownloadRetrofit(DownloadProgressListener downloadProgressListener) {
        if (mDownloadRetrofit != null) {
            mHttpDownloadInterceptor.setDownloadProgressListener(downloadProgressListener);
            return mDownloadRetrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(checkNotNull(mAbstractConfig.getBaseUrl(), NULL_BASE_URL))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(checkNotNull(initDownloadClient(), NULL_OK_HTTP_CLIENT));
        // This runs after the builder chain because initDownloadClient, called inside that chain,
        // is what creates the interceptor.
        mHttpDownloadInterceptor.setDownloadProgressListener(downloadProgressListener);
        mDownloadRetrofit = builder.build();
        return mDownloadRetrofit;
    }

    /**
     * Stores the config here and in the RequestBodyParameter singleton, so JSON and multipart
     * bodies also get the config's POST parameters.
     */
    protected void initialize(AbstractConfig abstractConfig) {
        mAbstractConfig = abstractConfig;
        RequestBodyParameter.getInstance().setAbstractConfig(mAbstractConfig);
    }

    /**
     * Fails fast with the resource message when initialize has not stored a config.
     */
    private void isInitialize() {
        if (mAbstractConfig != null) return;
        Log.e("BasicsRetrofit", "请先初始DefaultRetrofit类");
        throw new RuntimeException(mApplication.getString(R.string.netfail));
    }

    /**
     * The download client has no cache and no logging interceptors, only retry, the progress
     * interceptor and the timeouts.
     */
    private OkHttpClient initDownloadClient() {
        if (mDownLoadBuilder != null) return mDownLoadBuilder.build();
        mDownLoadBuilder = new OkHttpClient.Builder();
        mDownLoadBuilder.retryOnConnectionFailure(true);
        mHttpDownloadInterceptor = new HttpDownloadInterceptor();
        mDownLoadBuilder.addInterceptor(mHttpDownloadInterceptor);
        // The same three-minute timeouts as the main client.
        mDownLoadBuilder.connectTimeout(NetConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        mDownLoadBuilder.readTimeout(NetConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS);
        mDownLoadBuilder.writeTimeout(NetConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        return mDownLoadBuilder.build();
    }

    private OkHttpClient initOkHttp3Client() {
        isInitialize();
        // A stored builder gives a new client with the same interceptors. If a builder was
        // injected through setmBuilder before the first call, initInterceptor never runs and the
        // interceptor fields stay null.
        if (mBuilder != null) return mBuilder.build();
        initInterceptor();
        Log.d("NetDebug","initOkHttp3Client");
        mBuilder = new OkHttpClient.Builder();
        //设置重试机制
        mBuilder.retryOnConnectionFailure(true);
        //添加拦截器
        mBuilder.addInterceptor(mHttpCacheInterceptor);
        // OkHttp runs application interceptors in the order they are added, so the two logging
        // interceptors at the end see the request after parameters, headers and token have been
        // applied.
        mBuilder.addInterceptor(mHttpParameterInterceptor);
        mBuilder.addInterceptor(mHttpHeadersInterceptor);
        mBuilder.addInterceptor(new TokenInterceptor());
        mBuilder.addInterceptor(mHttpInterceptSimpleLog);
        mBuilder.addInterceptor(mHttpLoggingInterceptor);
        // HttpLoggingInterceptor.Level.BODY Log级别
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //配置缓存方式
        if (mCacheFile == null) mCacheFile = new File(mApplication.getCacheDir(), "cache");
        // 1024*1024*10 gives 10485760 bytes under the app cache directory's "cache" folder. The
        // File is kept so later builds reuse the same directory.
        Cache cache = new Cache(mCacheFile, NetConfig.CACHE_SIZE);
        mBuilder.cache(cache);
        mBuilder.connectTimeout(NetConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        mBuilder.readTimeout(NetConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS);
        mBuilder.writeTimeout(NetConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        mBuilder.followRedirects(NetConfig.FOLLOW_REDIRECTS);
        return mBuilder.build();
    }

    /**
     * Reads the POST and GET parameters and the headers from the config once. Later changes only
     * reach these interceptors through updateHttpParameter.
     */
    private void initInterceptor() {
        mHttpCacheInterceptor = new HttpCacheInterceptor(mApplication);
        mHttpParameterInterceptor = new HttpParameterInterceptor(mAbstractConfig.getPostRequestParameter(), mAbstractConfig.getGetRequestParameter());
        mHttpHeadersInterceptor = new HttpHeadersInterceptor(mAbstractConfig.getHeaders());
        mHttpInterceptSimpleLog = new HttpInterceptSimpleLog();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpInterceptorDetailLog());
    }

    /**
     * 非空检查
     */
    private <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }

    /**
     * Replaces the cached instance. Passing null makes the next getRetrofit build again, reusing
     * mBuilder.
     */
    public void setmRetrofit(Retrofit mRetrofit) {
        this.mRetrofit = mRetrofit;
    }

    public void setmBuilder(OkHttpClient.Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Does nothing for an interceptor that has not been built yet, which is the case before the
     * first getRetrofit call.
     */
    public void updateHttpParameter() {
        if (mHttpParameterInterceptor != null) {
            mHttpParameterInterceptor.setHttpParameter(mAbstractConfig.getPostRequestParameter(), mAbstractConfig.getGetRequestParameter());
        }
        if (mHttpHeadersInterceptor != null) {
            mHttpHeadersInterceptor.setHttpHeaderParameter(mAbstractConfig.getHeaders());
        }
    }

}
