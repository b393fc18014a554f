// Stand-in for AGConnect's AGCRoutePolicy: the data centre an AGConnect instance is routed to.
package com.huawei.agconnect;

public enum AGCRoutePolicy {
    /**
     * Only CHINA here; AGConnect also routes to GERMANY, RUSSIA and SINGAPORE.
     */
    CHINA
}
