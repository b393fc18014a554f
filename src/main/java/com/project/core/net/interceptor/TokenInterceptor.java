/*
 * Checks each response for login-status codes and posts an EventBus event when one is found. After
 * the call proceeds, the whole body is buffered and a copy is parsed with Gson into NoResultData.
 * TOKEN_EXPIRE_CODE posts "token expired" unless the URL contains api/apps/getUserInfo, and
 * TOKEN_NO_LOGIN_CODE posts "no login". Parse failures are ignored, and the response is returned
 * unchanged.
 */
package com.project.core.net.interceptor;

import com.google.gson.Gson;
import com.project.core.entity.MessageEvent;
import com.project.core.net.NetConfig;
import com.project.core.net.NoResultData;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

/**
 * 检查响应数据中的登录状态码，并发出相应事件；
 *
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        BufferedSource source = response.body().source();
        // Loading the full body first means the clone below holds all of it, and reading the clone
        // leaves the original buffer for the caller.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        String responseString = buffer.clone().readString(charset);
        try {
            Gson gson = new Gson();
            NoResultData result = gson.fromJson(responseString,NoResultData.class);
            if (result != null) {
                if (NetConfig.TOKEN_EXPIRE_CODE.equals(result.getCode()) && !request
                        .url().toString().contains("api/apps/getUserInfo")) {
                    //token过期
                    EventBus.getDefault().post(MessageEvent.getInstance("token expired"));
                } else if (NetConfig.TOKEN_NO_LOGIN_CODE.equals(result.getCode())) {
                    //未登录
                    EventBus.getDefault().post(MessageEvent.getInstance("no login"));
                }
            }
            if (result != null && NetConfig.TOKEN_EXPIRE_CODE.equals(result.getCode())) {
                request.url().toString().contains("api/apps/getUserInfo");
            }
        } catch(Exception e){

        }

        return response;
    }
}
