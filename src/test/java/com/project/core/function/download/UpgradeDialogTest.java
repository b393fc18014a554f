/*
 * Checks the download path of the core library's upgrade flow against a StubServer serving a 300
 * KB file. UpgradeDialog downloads into FileUtil's storage path, shows rising percentages and
 * starts the package installer, while DownloadManger writes nothing for a name outside that path
 * or a missing file. setUp points external storage at the path FileUtil already holds and resets
 * storagePath. It then rebuilds the app's Retrofit on the server's URL before making the activity.
 * Downloads run on other threads, so each test polls in real time for up to 30 s, pumping the main
 * looper by hand.
 */
package com.project.core.function.download;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.zhongke.server.StubServer;
import com.google.gson.Gson;
import com.project.core.BaseApplication;
import com.project.core.R;
import com.project.core.function.download.entities.UpdateContent;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpgradeDialogTest {

    private StubServer server;
    private Activity activity;
    /**
     * Filled from a Random seeded with 7, so the served bytes are the same on every run.
     */
    private final byte[] apk = new byte[300 * 1024];

    @Before
    public void setUp() throws Exception {
        // FileUtil keeps the external storage of the first test that loaded it, as a process keeps
        // its device's: this test's external storage is that one, mounted. The app's start sets the path.
        ShadowEnvironment.setExternalStorageDirectory(FileUtil.parentPath.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtil.storagePath = "";
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        server = StubServer.start();
        new Random(7).nextBytes(apk);
        server.putFile("zhongke-3.2.3.apk", apk);
        // The URL is set before initDefaultRetrofit so the rebuilt client targets this server.
        app.setNetUrl(server.url());
        app.initDefaultRetrofit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // BaseApplication.onCreate installs LeakCanary, which allows one install per process;
        // Robolectric creates the Application again for every test.
        ReflectionHelpers.setStaticField(LeakCanaryInternals.class, "installedRefWatcher", null);
    }

    @Test
    public void downloadsIntoStoragePathShowsProgressAndHandsApkToInstaller() throws Exception {
        UpgradeDialog dialog = new UpgradeDialog(activity, new Gson().fromJson(
                "{\"name\":\"zhongke-3.2.3\",\"type\":\"apk\",\"downPath\":\"download/zhongke-3.2.3.apk\"}", UpdateContent.class));
        dialog.show();
        TextView text = dialog.findViewById(R.id.id_download_progress_tv);
        List<Integer> percents = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        ShadowLooper looper = shadowOf(getMainLooper());
        // Runs main-looper tasks one at a time and reads the progress text's digits after each, so
        // intermediate percentages are caught and not just the last. The loop stops after two
        // installer intents or 30 s.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            while (!looper.isIdle()) {
                looper.runOneTask();
                String s = text.getText().toString().replaceAll("\\D", "");
                if (!s.isEmpty()) percents.add(Integer.valueOf(s));
            }
            if (started.size() == 2) break;
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent != null) started.add(intent);
        }

        // The file on disk must match the served bytes exactly.
        File file = new File(FileUtil.getStoragePath(), "zhongke-3.2.3.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Percentages start below 100, never fall, and end at 100.
        assertTrue(percents.toString(), percents.get(0) < 100);
        for (int i = 1; i < percents.size(); i++) assertTrue(percents.toString(), percents.get(i - 1) <= percents.get(i));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertFalse(dialog.isShowing());
        // The dialog hands the APK over when the last bytes arrive, FileUtil.writeFile once they are written.
        assertEquals(2, started.size());
        for (Intent intent : started) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/vnd.android.package-archive", intent.getType());
            // Each intent names the file through the app's FileProvider authority, with the APK
            // MIME type.
            assertEquals(FileProvider.getUriForFile(activity, "com.dalnonia.zhongke.fileProvider", file), intent.getData());
        }
    }

    @Test
    public void nameLeavingStoragePathOrMissingServerFileWritesNoFile() throws Exception {
        // A sibling of the storage directory, which ../escape.apk would reach.
        File outside = new File(new File(FileUtil.getStoragePath()).getParentFile(), "escape.apk");
        // Both downloads start together, and the loop waits for a DownloadManger log line
        // containing the error text checked below.
        DownloadManger.getInstance().startFile("download/zhongke-3.2.3.apk", activity, "../escape.apk", (total, progress) -> { });
        DownloadManger.getInstance().startFile("download/missing.apk", activity, "missing.apk", (total, progress) -> { });
        boolean answered = false;
        for (long end = System.currentTimeMillis() + 30000; !answered && System.currentTimeMillis() < end; Thread.sleep(10)) {
            answered = ShadowLog.getLogsForTag("DownloadManger").stream().anyMatch(l -> l.msg.contains("网络错误"));
        }

        assertTrue(answered);
        assertFalse(outside.exists());
        assertFalse(new File(FileUtil.getStoragePath(), "missing.apk").exists());
        // No installer is started for either download.
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
