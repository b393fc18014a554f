// Stand-in for AGConnect's AGConnectOptionsBuilder: builds options from the route policy set on it
// (no agconnect-services.json is read, so the context gives nothing more).
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectOptionsBuilder {
    private AGCRoutePolicy routePolicy = AGCRoutePolicy.CHINA;

    public AGConnectOptionsBuilder setRoutePolicy(AGCRoutePolicy routePolicy) {
        this.routePolicy = routePolicy;
        return this;
    }

    public AGConnectOptions build(Context context) {
        return new AGConnectOptions(routePolicy);
    }
}
