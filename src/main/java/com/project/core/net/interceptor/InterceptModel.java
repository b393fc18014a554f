/*
 * Holds the data gathered for one logged HTTP exchange. URL, method, headers and request body text
 * are set when the request is summarized, and the response body text and elapsed time are set
 * after the response arrives. HttpInterceptSimpleLog creates one model per call and fills it in
 * that order, calling toStringRequest after the request fields and toStringResponse after the
 * response fields.
 */
package com.project.core.net.interceptor;

import java.util.Set;

import okhttp3.Headers;

public class InterceptModel {
    private String mUrl;
    private String mMethod;
    private Headers mHeaders;
    private String mResponseStr;
    /**
     * Stays null when the request has no body.
     */
    private String mRequestBodyStr = null;
    /**
     * Elapsed milliseconds; stays 0 until the response text is recorded, and so stays 0 for a
     * response without a body.
     */
    private long mTime = 0;

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public String getResponseBodyString() {
        return mResponseStr;
    }

    public void setResponseBody(String responseStr) {
        this.mResponseStr = responseStr;
    }

    public String getRequestBodyStr() {
        return mRequestBodyStr;
    }


    public void setRequestBodyStr(String requestBodyStr) {
        this.mRequestBodyStr = requestBodyStr;
    }


    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Headers headers) {
        this.mHeaders = headers;
    }

    public void toStringRequest() {
    }

    public void toStringResponse() {
        if (getResponseBodyString() != null && !getResponseBodyString().equals("")) {
            getResponseBodyString();
        }
    }

    private String analysisHeaders(Headers headers) {
        if (headers == null) {
            return "";
        }
        Set<String> names = headers.names();
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : names) {
            stringBuilder.append("{");
            stringBuilder.append("key:");
            stringBuilder.append(name);
            stringBuilder.append("，");
            stringBuilder.append("value=");
            stringBuilder.append(headers.values(name));
            stringBuilder.append("}");
        }
        return stringBuilder.toString();
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
