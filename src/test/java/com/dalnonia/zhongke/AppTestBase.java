package com.dalnonia.zhongke;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.dalnonia.zhongke.server.StubServer;
import com.project.core.BaseApplication;
import com.project.core.net.DefaultRetrofit;
import com.project.core.util.AppManager;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests: each test boots the app (TestMyApplication) as a new
 * process on a device would, with ARouter's route list in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public abstract class AppTestBase {

    /**
     * These classes are generated by ARouter's processor. The app's Root class is absent until a
     * screen declares a route.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app"};

    /**
     * What a new process gives each start, called in the Application's onCreate before
     * super.onCreate(). LeakCanary and ARouter keep their "installed"/"initialised" flags in statics
     * that outlive a test's Application: they are cleared, so each test's start installs them with
     * its own Application; so are the open screens, EventBus subscribers and ButterKnife's click
     * debounce that an earlier test left. Then it plays the part of the device's dex scan, which Robolectric has no
     * dex for: it writes the route classes into ARouter's cache under the installed version, so
     * ARouter.init reads them from there (the app's ARouter$$Root$$app exists once a screen
     * declares a route).
     */
    public static void freshStart(Application app) throws Exception {
        LeakCanaryInternals.installedRefWatcher = null;
        // the screens, subscribers and click debounce left by an earlier test's start
        ReflectionHelpers.<Stack<?>>getField(AppManager.getInstance(), "mActivityStack").clear();
        // The next EventBus.getDefault() makes a new bus with no subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Set true again so this test's first click isn't swallowed by a debounce left pending by
        // an earlier click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The facade and _ARouter each keep a hasInit flag, and both are cleared so init runs in
        // full for this Application.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Set<String> routes = new HashSet<>();
        for (String name : ROUTE_CLASSES) {
            try {
                // Only classes that load are listed, under the name ARouter loads them by from its
                // cache.
                routes.add(Class.forName(name).getName());
            } catch (ClassNotFoundException e) {
                // no route of the app compiled yet
            }
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // commit() finishes the write before returning, so the cache is in place when onCreate
        // goes on to ARouter.init.
        app.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, routes)
                .putString(Consts.LAST_VERSION_NAME, info.versionName)
                .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                .commit();
    }

    /**
     * Leaves LeakCanary uninstalled for a next test class that starts without freshStart.
     */
    @After
    public void leaveLeakCanaryUninstalled() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    /**
     * Points the app at the server stand-in as SelNetDialog switches servers: drops the built
     * client, then sets the base URL.
     */
    protected static void pointAt(StubServer server) {
        // Dropped first, so the next request builds a client for the new URL.
        DefaultRetrofit.getInstance().getmBasicsRetrofit().setmRetrofit(null);
        BaseApplication.getInstance().setNetUrl(server.url());
    }

    /**
     * Waits (5 s at most) for work on other threads, running the main looper meanwhile.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make 5 seconds. Each round runs the main looper so main-thread
        // callbacks can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never held within those 5 seconds.
        assertTrue(done.getAsBoolean());
    }
}
