// Stand-in for AGConnect's AGConnectOptions: the settings an AGConnect instance was built with.
package com.huawei.agconnect;

public class AGConnectOptions {
    private final AGCRoutePolicy routePolicy;

    AGConnectOptions(AGCRoutePolicy routePolicy) {
        this.routePolicy = routePolicy;
    }

    public AGCRoutePolicy getRoutePolicy() {
        return routePolicy;
    }
}
