// Stand-in for AGConnect's AGConnectInstance: the default instance (route CHINA) and instances
// built from options.
package com.huawei.agconnect;

public class AGConnectInstance {
    private static AGConnectInstance sInstance;
    private final AGConnectOptions options;

    private AGConnectInstance(AGConnectOptions options) {
        this.options = options;
    }

    public static synchronized AGConnectInstance getInstance() {
        if (sInstance == null) {
            // Fixed CHINA route; AGConnect takes it from agconnect-services.json.
            sInstance = new AGConnectInstance(new AGConnectOptions(AGCRoutePolicy.CHINA));
        }
        return sInstance;
    }

    public static AGConnectInstance buildInstance(AGConnectOptions options) {
        return new AGConnectInstance(options);
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
