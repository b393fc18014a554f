/*
 * Checks the common request parameters from three sides: the JSON body built for an empty map
 * carries the public parameters and the token set on the application, a non-JSON body passes
 * HttpParameterInterceptor unchanged for POST and PUT yet gains an Authorization header, and a
 * multipart body holds each map entry as a form-data part. The interceptor test never reaches a
 * server, because a second interceptor records the outgoing request and answers it itself.
 */
package com.project.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnonia.zhongke.AppTestBase;
import com.project.core.BaseApplication;
import com.project.core.net.interceptor.HttpParameterInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The common parameters the core library adds to request bodies.
 */
public class RequestParametersTest extends AppTestBase {

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8, giving the text that would
     * go on the wire.
     */
    private static String text(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void changedPublicParameterStaysAfterTheParametersAreRebuilt() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        app.changePublicParams("sn", "CACB8800004E");
        app.setToken("t1");
        JSONObject body = new JSONObject(text(RequestBodyParameter.getJsonParameter(new HashMap<>())));
        assertEquals("CACB8800004E", body.getString("sn"));
        assertEquals("t1", body.getString("token"));
        // An empty token must drop the key from later bodies rather than send an empty value.
        app.setToken("");
        assertFalse(new JSONObject(text(RequestBodyParameter.getJsonParameter(new HashMap<>()))).has("token"));
    }

    @Test
    public void bodyThatIsNotJsonIsSentAsItWas() throws Exception {
        Map<String, String> common = new HashMap<>();
        common.put("token", "t1");
        // A one-element array lets the lambda below, which can only capture effectively final
        // locals, hand back the request it saw.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpParameterInterceptor(common, common))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        RequestBody plain = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "CACB8800004E;90");
        for (String method : new String[]{"POST", "PUT"}) {
            client.newCall(new Request.Builder().url("http://127.0.0.1/upload").method(method, plain).build()).execute();
            assertEquals("CACB8800004E;90", text(sent[0].body()));
            assertEquals("Bearer t1", sent[0].header("Authorization"));
        }
    }

    @Test
    public void multipartParametersAreFormParts() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", "103");
        RequestBody body = RequestBodyParameter.getMultipartParameter(map);
        assertTrue(body.contentType().toString().startsWith("multipart/form-data; boundary="));
        String text = text(body);
        // The value must follow the blank line that ends the part headers; the whole body text is
        // the failure message.
        assertTrue(text, text.contains("form-data; name=\"deviceId\"") && text.contains("\r\n\r\n103\r\n"));
    }
}
