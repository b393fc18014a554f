/*
 * Checks the message centre's paging, pull-to-refresh and share acceptance against a StubServer
 * started from an enlarged seed. setUp reads the seed, adds 12 devices cloned from the second seed
 * device and 12 shares cloned from the first share, each pointing at its new device. It writes the
 * result to a temporary file, starts the server from that file, repoints the shared Retrofit
 * client and logs in. The test expects pages of 10: first 10 rows, then 13, then an end-of-list
 * footer, and back to 10 on refresh. Accepting the first row must mark it accepted on the server,
 * hide its button, set RESULT_OK and add device 102 to the user's list.
 */
package com.dalnonia.zhongke.activity.msgCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.MyApplication;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.api.ApiService;
import com.dalnonia.zhongke.bean.DeviceModel;
import com.dalnonia.zhongke.server.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.core.net.DefaultRetrofit;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message centre against the server stand-in, signed in as 13800000011, who has 13 share
 * invitations (the seed's one from 13800000022 and 12 more).
 */
public class MsgCenterActivityTest extends AppTestBase {

    /**
     * JUnit deletes this folder after each test, so the enlarged seed is written there and the
     * seed file read in setUp is never modified.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        // A relative path, resolved against the working directory the tests run in.
        JsonObject seed = JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject();
        JsonArray devices = seed.getAsJsonArray("devices");
        JsonArray shares = seed.getAsJsonArray("shares");
        // Example: i = 0 yields device 200 named with suffix 0 and share s0 pointing at device
        // 200; after the loop there are 12 added devices (200 to 211) and 12 added shares.
        for (int i = 0; i < 12; i++) {
            // deepCopy leaves the original entries untouched while the clone's id and name are
            // overwritten.
            JsonObject d = devices.get(1).deepCopy().getAsJsonObject();
            d.addProperty("deviceId", 200 + i);
            d.addProperty("name", "设备" + i);
            devices.add(d);
            JsonObject s = shares.get(0).deepCopy().getAsJsonObject();
            s.addProperty("shareId", "s" + i);
            s.addProperty("deviceId", 200 + i);
            shares.add(s);
        }
        File file = tmp.newFile("seed.json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(file);
        MyApplication app = MyApplication.getInstance();
        // As SelNetDialog switches servers: drop the built client, then set the base URL.
        DefaultRetrofit.getInstance().getmBasicsRetrofit().setmRetrofit(null);
        app.setNetUrl(server.url());
        // Created after the base URL is set, so this instance targets the server; the test reuses
        // it to read the device list after acceptance.
        api = DefaultRetrofit.createHttpRequest(ApiService.class);
        app.setUserModel(api.login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"username\":\"13800000011\",\"password\":\"123456\"}")).blockingFirst().getData());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesRefreshesAndAcceptsAShare() throws Exception {
        MsgCenterActivity activity = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        View refresh = activity.findViewById(R.id.refresh_msg);
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        // The first page holds 10 of the 13 invitations; waitFor polls until the asynchronous load
        // fills the adapter.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // load more at the bottom: page 2 adds the last 3, page 3 is empty and says so
        rv.scrollBy(0, 100000);
        // Scrolling to the end first makes the upward drag trigger load-more instead of refresh.
        drag(refresh, 400, 50);
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        rv.scrollBy(0, 100000);
        drag(refresh, 400, 50);
        TextView footer = activity.findViewById(R.id.tv_content);
        // The third page returns nothing, so the footer switches to last_remind while the count
        // stays at 13.
        waitFor(() -> activity.getString(R.string.last_remind).equals(footer.getText().toString()));
        assertEquals(13, rv.getAdapter().getItemCount());

        // pull to refresh at the top reloads page 1
        rv.scrollBy(0, -100000);
        // A downward drag from the top triggers refresh, which reloads only page 1 and drops the
        // count back to 10.
        drag(refresh, 50, 600);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // accept the seed's invitation (device 102 of 13800000022)
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_device)).getText().toString().endsWith("理疗仪二号"));
        row.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> server.shares().get(0).shareStatus == 1);
        // The row can be rebound after the update, so the view at position 0 is looked up again on
        // every poll.
        waitFor(() -> rv.getLayoutManager().findViewByPosition(0) != null
                && rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_accept).getVisibility() == View.GONE);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        boolean joined = false;
        // Asks for page 1 with up to 99 rows and ORs in whether any row is device 102.
        for (DeviceModel d : api.getDeviceList(1, 99).blockingFirst().getData().getRows()) {
            joined |= d.getDeviceId() == 102;
        }
        assertTrue(joined);
    }

    private static void drag(View v, float fromY, float toY) {
        // Synthesizes a gesture: DOWN at fromY, five MOVE events 10 ms apart stepping evenly
        // toward toY, and UP at toY after 60 ms, all at x = 50. Example: drag(v, 400, 50) moves
        // through 330, 260, 190, 120 and 50.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        // Runs the callbacks the gesture queued before the caller begins polling.
        ShadowLooper.idleMainLooper();
    }

}
