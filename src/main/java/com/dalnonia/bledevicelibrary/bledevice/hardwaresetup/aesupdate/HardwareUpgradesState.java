/*
 * Holds the AES upgrade stage as one of four int constants, starting at -1 and set back to -1 by
 * reSetState; HardwareAesUpgrades.writeUpdate switches on it.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.aesupdate;

public class HardwareUpgradesState {

    public static final int UPGRADES_START = 1;   // 升级开始
    public static final int UPDATING = 2;    // 升级中
    public static final int UPGRADES_END = 3;    // 升级结束
    public static final int UPGRADES_ERROR = 4;    // 升级错误

    private int upgradesState = -1;

    public int getUpgradesState() {
        return upgradesState;
    }

    public void setUpgradesState(int upgradesState) {
        this.upgradesState = upgradesState;
    }


    public void reSetState() {
        upgradesState = -1;
    }
}
