/*
 * Holds the app-wide singleton and the request setup for the network layer. onCreate records the
 * instance, installs LeakCanary, loads the theme and the saved device address, prepares file
 * paths, runs the initToken hook, hands abstractConfig to DefaultRetrofit and registers a
 * connectivity receiver. abstractConfig reads netUrl, token and longitudelatitude on each call, so
 * the setters change later requests. setToken also persists the token and asks the Retrofit
 * wrapper to refresh its parameters. GET and POST requests share one public parameter map, which
 * changePublicParams edits in place.
 */
package com.project.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.project.core.base.ThemeManager;
import com.project.core.config.AppConstant;
import com.project.core.net.AbstractConfig;
import com.project.core.net.DefaultRetrofit;
import com.project.core.receiver.NetReceiver;
import com.project.core.util.Logger;
import com.project.core.util.PackageUtil;
import com.project.core.util.SPUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseApplication extends Application {
    /**
     * Set only in onCreate, so getInstance() returns null until the application has been created.
     */
    private static volatile BaseApplication mBaseApplication;
    public static RefWatcher mRefWatcher;

    private Context context;
    private boolean isNet = true;
    /**
     * Starts at the build's base URL; getBaseUrl() returns whatever setNetUrl last stored.
     */
    private String netUrl = BuildConfig.BASEURL;
    private String token;

    public String sn;
    public String appId;
    public String channel;
    protected String longitudelatitude = "116.397128,39.916527";

    /**
     * The same map object is returned for both GET and POST parameters, so a change here shows in
     * both.
     */
    public HashMap<String, String> publicParamerter = new HashMap<>();
    NetReceiver netReceiver;

    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBaseApplication = this;
        context = this;
        mRefWatcher = LeakCanary.install(this);
        //主题设置
        ThemeManager.get(context);
        // Reads the saved device address, falling back to an empty string when none was saved.
        sn = (String) SPUtils.get(this, AppConstant.BLUETOOTHADDRESS, "");
        appId = "GWork";
        channel = Locale.getDefault().getLanguage();
        FileUtil.initPath();
        // Empty here; a subclass may override it to load the token before the Retrofit setup on
        // the next line.
        initToken();
        initDefaultRetrofit();
        registerReceiver();
    }

    public void initToken(){}

    public void initDefaultRetrofit() {
        DefaultRetrofit.getInstance().initialize(this, abstractConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // netReceiver is null only if registerReceiver never ran.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    public static String language = "cn";
    /**
     * Created with the instance, before onCreate runs, so initDefaultRetrofit never passes null.
     */
    AbstractConfig abstractConfig = new AbstractConfig() {
        @Override
        public String getBaseUrl() {
            return netUrl;
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> map = new HashMap<>();
            map.put("Content-type", "application/json;charset=utf-8");
            // The token header is left out when TextUtils reports the token empty.
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }
            map.put("longitudelatitude", longitudelatitude);
            // The version header is the app's version name, looked up again on every call.
            map.put("version", PackageUtil.getVersionName(getApplicationContext()));
            return map;
        }

        @Override
        public Map<String, String> getGetRequestParameter() {
            return getPublicParams();
        }

        @Override
        public Map<String, String> getPostRequestParameter() {
            return getPublicParams();
        }
    };

    private HashMap<String, String> getPublicParams() {
        // The one map is kept, so an entry added by changePublicParams() stays when the parameters
        // are rebuilt; only the token is brought up to date.
        if (!TextUtils.isEmpty(token)) {
            publicParamerter.put("token", token);
        } else {
            publicParamerter.remove("token");
        }
        Logger.d("BaseApplication", "" + "  language=" + language);
        return publicParamerter;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        // The field is updated first, so any parameter rebuild that refreshParam triggers through
        // getPublicParams() reads the new token.
        SPUtils.save(this, "token", token);
        refreshParam();
    }

    private void refreshParam() {
        // Skipped while DefaultRetrofit has no basics Retrofit yet; a token set that early is only
        // stored.
        if (DefaultRetrofit.getInstance().getmBasicsRetrofit() != null) {
            DefaultRetrofit.getInstance().getmBasicsRetrofit().updateHttpParameter();
        }
    }


    public void changePublicParams(String key, String value) {
        // It also overwrites sn with the value, whatever key is passed.
        if (publicParamerter != null) {
            publicParamerter.put(key, value);
            sn = value;
            Logger.d("BaseApplication", publicParamerter.keySet() + "修改公用参数");
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetReceiver();
        registerReceiver(netReceiver, filter);
    }

    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }
}
