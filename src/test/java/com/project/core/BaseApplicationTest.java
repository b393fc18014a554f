package com.project.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalnonia.zhongke.AppTestBase;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;
import com.project.core.receiver.MessageNetEvent;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The core rules every screen and request rests on, as the app's start sets them up.
 */
public class BaseApplicationTest extends AppTestBase {

    interface Api {
        @POST("stage-api/login")
        Observable<BaseResult<Object>> post(@Body RequestBody body);

        @GET("stage-api/list")
        Observable<BaseResult<Object>> get();
    }

    private HttpServer server;
    private Headers headers;
    private String body;
    private final List<Boolean> netEvents = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            body = in.hasNext() ? in.next() : "";
            byte[] answer = "{\"code\":\"200\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void tokenReachesTheServerOnlyOnceSet() {
        BaseApplication app = BaseApplication.getInstance();
        app.setNetUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        DefaultRetrofit.getInstance().getmBasicsRetrofit().setmRetrofit(null);
        Api api = DefaultRetrofit.createHttpRequest(Api.class);
        MediaType json = MediaType.parse("application/json; charset=utf-8");

        assertTrue(api.post(RequestBody.create(json, "{\"username\":\"a\"}")).blockingFirst().isSuccess());
        assertNull(headers.getFirst("Authorization"));
        assertNull(headers.getFirst("token"));
        assertEquals("3.2.1", headers.getFirst("version"));

        app.setToken("t1");
        BaseResult<Object> result = api.post(RequestBody.create(json, "{\"username\":\"a\"}")).blockingFirst();
        assertEquals("ok", result.getMsg());
        assertEquals("Bearer t1", headers.getFirst("Authorization"));
        assertEquals("t1", headers.getFirst("token"));
        assertTrue(body, body.contains("\"token\":\"t1\"") && body.contains("\"username\":\"a\""));

        api.get().blockingFirst();
        assertEquals("Bearer t1", headers.getFirst("Authorization"));
    }

    @Subscribe
    public void onEvent(MessageNetEvent event) {
        netEvents.add(event.isNet);
    }

    @Test
    public void connectivityBroadcastSetsIsNetAndTellsTheScreens() {
        BaseApplication app = BaseApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(app.isNet());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(app.isNet());
            assertEquals(Arrays.asList(false, true), netEvents);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
