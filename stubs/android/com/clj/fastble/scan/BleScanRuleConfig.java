// Stand-in for FastBle's BleScanRuleConfig: which advertised names / MAC a scan accepts, and its timeout.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private String[] deviceNames;
    private boolean exactName;
    private String deviceMac;
    private long scanTimeOut = 10000;

    /**
     * A device matches when its name is one of the names (exact) or contains one of them, and its
     * address equals the MAC when one is set.
     */
    public boolean matches(String name, String mac) {
        if (deviceMac != null && !deviceMac.equalsIgnoreCase(mac)) {
            return false;
        }
        if (deviceNames == null || deviceNames.length == 0) {
            return true;
        }
        for (String n : deviceNames) {
            if (name != null && (exactName ? name.equals(n) : name.contains(n))) {
                return true;
            }
        }
        return false;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        /**
         * Here true demands exact names; in FastBle the flag means fuzzy, so true there accepts a
         * contained name.
         */
        public Builder setDeviceName(boolean exact, String... names) {
            config.exactName = exact;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
