/*
 * Drives ApiService calls through the app's Retrofit client against a StubServer started fresh for
 * each test, and checks both the decoded BaseResult and the server's own records. setUp starts the
 * server, points the app at it and only then builds ApiService, so every request reaches that
 * server. It also registers the test on the default EventBus, so MessageEvents posted while
 * requests run land in events. Logging in stores the returned token on BaseApplication, and the
 * calls that follow in a test rely on it. tearDown unregisters from EventBus and stops the server.
 */
package com.dalnonia.zhongke.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.bean.UserModel;
import com.dalnonia.zhongke.server.StubServer;
import com.project.core.BaseApplication;
import com.project.core.entity.MessageEvent;
import com.project.core.net.BaseResult;
import com.project.core.net.DefaultRetrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Requests through the app's own client (BaseApplication's config, DefaultRetrofit, ApiService)
 * against the server stand-in.
 */
public class ApiServiceTest extends AppTestBase {
    private StubServer server;
    private BaseApplication app;
    private ApiService api;
    /**
     * Filled by EventBus deliveries, which may come on another thread than the test's, hence the
     * synchronized list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = BaseApplication.getInstance();
        // Done before ApiService is created so that the client is built for this server.
        pointAt(server);
        api = DefaultRetrofit.createHttpRequest(ApiService.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only the message text is kept, so tests compare plain strings in arrival order.
        events.add(event.message);
    }

    /**
     * Pairs the arguments as key, value, key, value; e.g. json("deviceId", "103") sends
     * {"deviceId":"103"}. An odd count throws on the last key, and a repeated key keeps its last
     * value.
     */
    private static RequestBody json(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
    }

    /**
     * Fails the test with the server's msg if login is refused; otherwise the token becomes the
     * session for the following calls.
     */
    private void login(String phone, String pwd) {
        BaseResult<UserModel> result = api.login(json("username", phone, "password", pwd)).blockingFirst();
        assertTrue(result.getMsg(), result.isSuccess());
        app.setToken(result.getData().getToken());
    }

    @Test
    public void loggedInUserBindsDeviceAndSeesItInTheList() {
        login("13800000011", "123456");
        // Binding is checked twice: by the raw code in the reply and by the owner the server now
        // records for device 103.
        BaseResult bind = api.deviceBinding(json("deviceId", "103")).blockingFirst();
        assertEquals(bind.getMsg(), "200", bind.getCode());
        assertEquals("13800000011", server.device(103).owner);

        List<Integer> ids = new ArrayList<>();
        for (DeviceModel d : api.getDeviceList(1, 10).blockingFirst().getData().getRows()) ids.add(d.getDeviceId());
        assertTrue(ids.toString(), ids.contains(103));
    }

    @Test
    public void smsCodeFromTheServerLogsIn() {
        assertTrue(api.sendSmsCodeLogin(json("phone", "13800000033")).blockingFirst().isSuccess());
        // A wrong code first, then the code the server actually issued for that phone.
        BaseResult<UserModel> wrong = api.loginSms(json("phone", "13800000033", "code", "x")).blockingFirst();
        assertEquals("验证码错误", wrong.getMsg());
        BaseResult<UserModel> ok = api.loginSms(json("phone", "13800000033", "code", server.smsCode("13800000033"))).blockingFirst();
        assertEquals("13800000033", ok.getData().getPhoneNumber());
    }

    @Test
    public void failuresBringBackTheServerMsg() {
        // A wrong password is refused, and the client hands back the server's own msg unchanged.
        BaseResult<UserModel> result = api.login(json("username", "13800000011", "password", "bad")).blockingFirst();
        assertFalse(result.isSuccess());
        assertEquals("用户不存在/密码错误", result.getMsg());

        // Logged in as a user who doesn't own device 101, so the share is refused and the server
        // still holds a single share.
        login("13800000033", "111111");
        BaseResult share = api.deviceShare(json("deviceId", "101", "phoneNumber", "13800000022")).blockingFirst();
        assertEquals("只能分享自己的设备", share.getMsg());
        assertEquals(1, server.shares().size());
    }

    @Test
    public void sessionCodesPostTheirEvents() {
        // Without a token the list request answers 401, and exactly one EVENT_NO_LOGIN message is
        // posted.
        assertEquals("401", api.getDeviceList(1, 10).blockingFirst().getCode());
        assertEquals(Collections.singletonList(MessageEvent.EVENT_NO_LOGIN), events);

        login("13800000011", "123456");
        // Expiring the token on the server makes the next call answer 402 and post a second event,
        // "token expired".
        server.expire("13800000011");
        assertEquals("402", api.getDeviceList(1, 10).blockingFirst().getCode());
        assertEquals("token expired", events.get(1));
    }
}
