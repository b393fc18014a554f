/*
 * Adds a shared set of parameters to each outgoing request before it is sent. POST form and
 * multipart bodies get the POST map's entries appended as extra fields. Any other POST or PUT body
 * gets an Authorization Bearer header from the "token" entry and is resent as JSON holding the
 * POST map merged with the body's own JSON fields. Other methods get the GET map's entries as
 * query parameters, with its "token" entry turned into the header instead. Both maps are read on
 * each call, so replacing them through the setter affects later requests.
 */
package com.project.core.net.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.project.core.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

/**
 * OkHttp拦截器（参数拦截器），为okHttp请求添加公共的body参数
 *
 */
public class HttpParameterInterceptor implements Interceptor {

    /**
     * The GET map feeds the query-string branch; the POST map feeds both the POST and the PUT
     * branches.
     */
    private Map<String, String> mGetParameterMap = null;
    private Map<String, String> mPostParameterMap = null;

    /**
     * 设置 Http 请求参数键值对
     */
    public HttpParameterInterceptor(Map<String, String> postParameterMapp, Map<String, String> getParameterMap) {
        mPostParameterMap = postParameterMapp;
        mGetParameterMap = getParameterMap;
        // Null arguments become empty maps so the size checks in intercept have a map to read.
        if (postParameterMapp == null)
            mPostParameterMap = new HashMap<>();
        if (getParameterMap == null)
            mGetParameterMap = new HashMap<>();
    }

    /**
     * 设置 Http 请求参数键值对
     */
    public void setHttpParameter(Map<String, String> postParameterMapp, Map<String, String> getParameterMap) {
        mPostParameterMap = postParameterMapp;
        mGetParameterMap = getParameterMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With both maps empty the original request is sent as is, so no token header or extra
        // field is added.
        if (mPostParameterMap.size() <= 0 && mGetParameterMap.size() <= 0) {
            return chain.proceed(request);
        } else {
            Request.Builder builder = request.newBuilder();
            if (request.method().equals("POST")) {
                if (request.body() instanceof FormBody) {
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody oldFormBody = (FormBody) request.body();
                    // Decoded names and values are copied so that FormBody.Builder encodes them
                    // once when the new body is built.
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        newFormBody.add(oldFormBody.name(i), oldFormBody.value(i));
                    }
                    // Common entries are appended after the existing fields: a name already
                    // present is sent twice, null values are skipped, and a "token" entry becomes
                    // an ordinary field here rather than a header.
                    for (String key : mPostParameterMap.keySet()) {
                        String value = mPostParameterMap.get(key);
                        if (value != null) {
                            newFormBody.add(key, value);
                        }
                    }
                    //添加新的参数
                    builder.post(newFormBody.build());
                } else if (request.body() instanceof MultipartBody) {
                    // Existing parts are copied in order, and the new body is typed
                    // multipart/form-data whatever subtype the original used.
                    List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
                    MultipartBody.Builder newBody = new MultipartBody.Builder();
                    newBody.setType(MultipartBody.FORM);
                    if (parts != null) {
                        for (int i = 0; i < parts.size(); i++) {
                            newBody.addPart(parts.get(i));
                        }
                    }
                    for (String key : mPostParameterMap.keySet()) {
                        String value = mPostParameterMap.get(key);
                        if (value != null) {
                            newBody.addFormDataPart(key, value);
                        }
                    }
                    builder.post(newBody.build());
                } else if (request.body() instanceof RequestBody) {
                    //给header增加参数
                    {
                        okhttp3.Headers.Builder headerBuilder = request.headers().newBuilder();
                        for (String headerKey : mPostParameterMap.keySet()) {
                            // Only the "token" entry is used here; with token abc the request
                            // gains Authorization: Bearer abc, added beside any Authorization
                            // header already present.
                            if (headerKey.equals("token")) {
                                String token = mPostParameterMap.get(headerKey);
                                if (token != null) {
                                    headerBuilder.add("Authorization", "Bearer " + token);
                                }
                            }
                        }
                        builder.headers(headerBuilder.build());
                    }
                    String content = bodyToString(request.body());
                    Logger.d("HTTP =====>>" + content);
                    // 每个请求使用独立的参数表，避免请求体参数残留到后续请求
                    Map<String, String> params = new HashMap<>(mPostParameterMap);
                    try {
                        // Body fields are put after the common ones, so a shared name takes the
                        // body's value: common {app=1} with body {"app":"2","id":5} gives {app=2,
                        // id=5}.
                        Map map = JSON.parseObject(content, Map.class);
                        params.putAll(map);//推荐使用，增加所有的参数以及对应的参数
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON is sent as it was, with the token header only.
                        if (!TextUtils.isEmpty(content)) return chain.proceed(builder.build());
                    }
                    // Every POST map entry, token included, ends up in the JSON; if parsing threw
                    // on an empty body, only the common entries are sent.
                    String json = new JSONObject(params).toString();
                    // The body is replaced with JSON whatever content type the original had.
                    builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                }
            } else if (request.method().equals("PUT")) {
                // PUT follows the same steps as the POST branch above and differs only in calling
                // put() for the new body.
                if (request.body() instanceof RequestBody) {
                    //给header增加参数
                    {
                        okhttp3.Headers.Builder headerBuilder = request.headers().newBuilder();
                        for (String headerKey : mPostParameterMap.keySet()) {
                            if (headerKey.equals("token")) {
                                String token = mPostParameterMap.get(headerKey);
                                if (token != null) {
                                    headerBuilder.add("Authorization", "Bearer " + token);
                                }
                            }
                        }
                        builder.headers(headerBuilder.build());
                    }
                    String content = bodyToString(request.body());
                    Logger.d("HTTP =====>>" + content);
                    Map<String, String> params = new HashMap<>(mPostParameterMap);
                    try {
                        Map map = JSON.parseObject(content, Map.class);
                        params.putAll(map);//推荐使用，增加所有的参数以及对应的参数
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON is sent as it was, with the token header only.
                        if (!TextUtils.isEmpty(content)) return chain.proceed(builder.build());
                    }
                    String json = new JSONObject(params).toString();
                    builder.put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                }
            } else {
                //通过URL携带参数
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                // Each entry other than "token" is appended as an already-encoded query parameter,
                // so values must be percent-encoded beforehand; page=2 on /list gives
                // /list?page=2, and existing parameters stay.
                for (String key : mGetParameterMap.keySet()) {
                    if ("token".equals(key)) {
                        //增加 token
                        okhttp3.Headers.Builder headerBuilder = request.headers().newBuilder();
                        headerBuilder.add("Authorization", "Bearer " + mGetParameterMap.get(key));
                        builder.headers(headerBuilder.build());
                    } else {
                        urlBuilder.addEncodedQueryParameter(key, mGetParameterMap.get(key));
                    }
                }
                builder.url(urlBuilder.build());
            }
            return chain.proceed(builder.build());
        }
    }

    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        return mediaType != null;
    }

    /**
     * A null body reads as an empty string. A write failure returns the text did not work, which
     * then fails JSON parsing; because that text is non-empty, intercept sends the original body
     * with only the token header.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Wraps a JSON string in a body with the same UTF-8 JSON media type that intercept uses.
     */
    public static RequestBody getJsonRequestBody(String jsonString) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
    }

}
