/*
 * Logs a summary of each OkHttp exchange. It collects the request's URL, method, headers and a
 * text form of the body into an InterceptModel, and prints multipart field names and short values
 * to the error log. It then proceeds and adds the response body and elapsed time to the same
 * model. The response is returned to the caller unchanged.
 */
package com.project.core.net.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * OkHttp拦截器,获取简单的HTTP日志
 *
 *
 */
public class HttpInterceptSimpleLog implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Timing starts before the request summary is built, so the recorded time covers that work
        // as well as the network call.
        long startTime = System.currentTimeMillis();
        Request request = builder.build();
        InterceptModel interceptModel = requestInfo(request);
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // With no response body, no response text or elapsed time is recorded.
        if(responseBody != null){
            // Reading a clone of the source's buffer leaves the original bytes unread, so the
            // caller can still consume the body.
            String body = responseBody.source().buffer().clone()
                    .readString(Charset.forName("UTF-8"));
            responseInfo(interceptModel,body,startTime);
        }
        return response;
    }

    private InterceptModel requestInfo(Request request) {
        InterceptModel model = new InterceptModel();
        model.setUrl(request.url().toString());
        model.setMethod(request.method());
        model.setHeaders(request.headers());
        RequestBody requestBody = request.body();
        if(requestBody instanceof MultipartBody){//使用MultipartBody（如使用@Multipart上传文件）
            if(requestBody != null){
                MultipartBody multipartBody = (MultipartBody) requestBody;
                Buffer buffer = new Buffer();
                try {
                    multipartBody.writeTo(buffer);
                    //获取参数名
                    String[] keys = buffer.readUtf8().split("\n");
                    List<String> keyList = new ArrayList<>();
                    for(String key : keys){
                        if(key.contains("Content-Disposition")){
                            keyList.add(key.replace("Content-Disposition: form-data; name=","")
                                    .replace("\"",""));
                        }
                    }
                    //获取全部的part
                    List<MultipartBody.Part> parts = multipartBody.parts();
                    // Names are paired with parts by index, so the names must have been found in
                    // part order; the size check skips a part that has no matching name.
                    for(int i = 0; i < parts.size(); i++){
                        RequestBody rawBody = parts.get(i).body();
                        long length = rawBody.contentLength();
                        // An unknown length is reported as -1, which is also below 100, so such
                        // parts are written out and printed like parameters.
                        if(length < 100){//如果内容长度短于100，说明是参数； 参数进行相应的打印；
                            Buffer buf = new Buffer();
                            rawBody.writeTo(buf);
                            String value = buf.readUtf8();
                            if(keyList.size() > i){
                                Log.e("------","params-->"+keyList.get(i) + " = " + value);
                            }
                        }else{//文件信息只打印对应的参数名
                            if(keyList.size() > i){
                                Log.e("-------","params-->"+ keyList.get(i));
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // What is stored is the body object's toString(), not the field values printed
                // above.
                model.setRequestBodyStr(requestBody.toString());
            }else{
                model.setRequestBodyStr(null);
            }
        }else if(requestBody instanceof FormBody){//RequestBody,而非MultipartBody
            FormBody formBody = (FormBody) requestBody;
            if (requestBody != null) {
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    // Encoded names and values are kept; in the HashMap a repeated field name
                    // keeps only its last value, and field order is not preserved.
                    params.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
                model.setRequestBodyStr(params.toString());
            }
        }else {
            if(requestBody != null){
                model.setRequestBodyStr(requestBody.toString());
            }else{
                model.setRequestBodyStr(null);
            }
        }
        model.toStringRequest();
        return model;
    }

    private void responseInfo(InterceptModel model, String body, long startTime) {
        // Elapsed milliseconds since startTime: a call started at 1000 and finished at 1250
        // records 250.
        long time = System.currentTimeMillis() - startTime;
        model.setResponseBody(body);
        model.setTime(time);
        model.toStringResponse();
    }
}
