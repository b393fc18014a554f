/*
 * Builds OkHttp request bodies as JSON or multipart form data. Every builder except
 * getJsonParameterBody first merges in the config's POST parameters. The config reaches this
 * singleton through BasicsRetrofit.initialize; until then, bodies are built from the caller's map
 * alone.
 */
package com.project.core.net;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.project.core.util.Logger;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * describe: 请求参数
 */
public class RequestBodyParameter {

    private volatile static RequestBodyParameter sRequestBodyParameter;
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType FAST_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The form type of the multipart body; its boundary is added when the body is built.
     */
    private static final MediaType MULTIPART = MediaType.parse("multipart/form-data");
    /**
     * Null until BasicsRetrofit.initialize runs, which is why each builder checks it before
     * merging.
     */
    private AbstractConfig mAbstractConfig = null;

    private RequestBodyParameter() {
    }

    protected static RequestBodyParameter getInstance() {
        if (sRequestBodyParameter == null) {
            synchronized (RequestBodyParameter.class) {
                if (sRequestBodyParameter == null) {
                    sRequestBodyParameter = new RequestBodyParameter();
                }
            }
        }
        return sRequestBodyParameter;
    }

    protected void setAbstractConfig(AbstractConfig abstractConfig) {
        this.mAbstractConfig = abstractConfig;
    }

    /**
     * Uses fastjson instead of Gson and adds no config parameters, so the object is sent exactly
     * as serialized.
     */
    public static RequestBody getJsonParameterBody(Object object) {
        return RequestBody.create(FAST_JSON, JSON.toJSONString(object));
    }

    /**
     * putAll writes into the caller's map and runs after the caller's entries were added, so
     * config values win on the same key. For example, {"token":"a"} merged with a config token "b"
     * is sent as "b".
     */
    public static RequestBody getJsonParameterObject(Map<String, Object> map) {
        Gson gson = new Gson();
        if (RequestBodyParameter.getInstance().mAbstractConfig != null) {
            map.putAll(RequestBodyParameter.getInstance().mAbstractConfig.getPostRequestParameter());
        }
        return RequestBody.create(FAST_JSON, gson.toJson(map));
    }

    public static RequestBody getJsonParameter(Map<String, String> map) {
        Gson gson = new Gson();
        if (RequestBodyParameter.getInstance().mAbstractConfig != null) {
            map.putAll(RequestBodyParameter.getInstance().mAbstractConfig.getPostRequestParameter());
        }
        Logger.d(map.toString());
        return RequestBody.create(FAST_JSON, gson.toJson(map));
    }

    /**
     * Each entry becomes one text form-data part. The caller's map is modified in the same way as
     * in the JSON builders.
     */
    public static RequestBody getMultipartParameter(Map<String, String> map) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MULTIPART);
        if (RequestBodyParameter.getInstance().mAbstractConfig != null) {
            map.putAll(RequestBodyParameter.getInstance().mAbstractConfig.getPostRequestParameter());
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }


}
