/*
 * Runs a firmware upgrade over a YModem transfer. updateFirmware(path, data) stores the data
 * through YModemUtil.setYModelHello, builds a YModem for the file, and starts it. Each packet
 * YModem readies goes to the listener's upgrading callback together with the latest percent, while
 * device replies pass back through updateCmdParsing(byte[]). The callbacks share progress and
 * currentData, and updateFirmware must run before any reply, because only it creates the YModem.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.ymodemupdate;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareUpgrades;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareUpgradesListener;
import com.dalnonia.bledevicelibrary.bledevice.ymodemupdate.YModem;
import com.dalnonia.bledevicelibrary.bledevice.ymodemupdate.YModemListener;
import com.dalnonia.bledevicelibrary.bledevice.ymodemupdate.YModemUtil;
import com.project.core.util.Logger;

import java.io.File;

public class HardwareYmodemUpgrades implements HardwareUpgrades {


    private YModem ymodem;

    private HardwareUpgradesListener hardwareUpgradesListener;


    private int progress;
    private byte[] currentData;



    @Override
    public void updateFirmware(String filePath, byte[] data) {

        // The hello data is set before the YModem is built and started, so the transfer uses it
        // from its start.
        YModemUtil.setYModelHello(data);
        File file = new File(filePath);

        ymodem = new YModem.Builder()
                .filePath(filePath)
                .fileName(file.getName())
                .checkMd5("")
                .callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {

                        Logger.e("升级数据：" + HexUtil.encodeHexStr(data));
                        // Holds the last packet handed to the listener; the percent sent with it
                        // is whatever onProgress last stored.
                        currentData = data;
                        if (hardwareUpgradesListener != null) {
                            hardwareUpgradesListener.onuSoftwareVersionUpgrading(progress, currentData);
                        }

                    }

                    @Override
                    public void onProgress(int currentSent, int total) {
                        Logger.e("升级数据进度：" + "currentSent=" + currentSent + " total=" + total);
                        // Only stores the percent, which the next onDataReady reports: 512 of 2048
                        // sent gives 512 / 2048 * 100 = 25.
                        progress = (int) (currentSent * 1.0 / total * 100.0);

                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("升级数据状态：" + "onSuccess");
                        if (hardwareUpgradesListener != null) {
                            hardwareUpgradesListener.onuSoftwareVersionUpdateComplete(progress);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        Logger.e("升级数据状态：" + reason);
                        if (hardwareUpgradesListener != null) {
                            hardwareUpgradesListener.onuSoftwareVersionUpdateError(reason);
                        }

                    }
                })
                .build();
        ymodem.start();


    }

    @Override
    public void updateCmdParsing(byte[] byteRespond) {
        // Every reply goes to the YModem built in updateFirmware; it decides what to send next and
        // reports back through the callbacks above.
        ymodem.onReceiveData(byteRespond);
    }

    @Override
    public void reSet() {
        if (ymodem != null) {
            // Stops any running transfer but keeps the listener, so a later updateFirmware reports
            // to the same one.
            ymodem.stop();
        }
    }

    @Override
    public void setHardwareUpgradesListener(HardwareUpgradesListener hardwareUpgradesListener) {
        this.hardwareUpgradesListener = hardwareUpgradesListener;
    }


    @Override
    public void updateFirmware(String filePath) {
    }

    @Override
    public void updateCmdParsing(BleReceiveData bleMessage) {
    }


}
