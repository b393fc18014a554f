/*
 * Copies each entry of a configured header map onto every outgoing OkHttp request and passes the
 * rebuilt request down the chain; intercept reads whichever map the setter last stored.
 */
package com.project.core.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp拦截器（header参数拦截器），为okHttp请求添加公共的header参数
 *
 * 同名header会被替换
 *
 * 例如添加设备ID，版本号等
 *
 */
public class HttpHeadersInterceptor implements Interceptor {

    private Map<String, String> mHeadersMap = null;
    /**
     * 设置 Http Header 请求键值对
     * @param headerMap
     */
    public HttpHeadersInterceptor(Map<String, String> headerMap){
        this.mHeadersMap = headerMap;
    }

    /**
     * 设置 Http Header 请求键值对
     * @param headerMap
     */
    public void setHttpHeaderParameter(Map<String, String> headerMap){
        this.mHeadersMap = headerMap;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null or empty map sends the request on with its headers unchanged.
        if(mHeadersMap != null && mHeadersMap.size() > 0){
            for(String headKey : mHeadersMap.keySet()){
                // header() replaces existing values, so a request already carrying this name ends
                // up with only the configured value.
                builder.header(headKey, mHeadersMap.get(headKey));
            }
            return chain.proceed(builder.build());
        }else{
            return chain.proceed(builder.build());
        }
    }
}
