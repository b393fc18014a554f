/*
 * Runs a firmware upgrade as a queue of packets that are sent one at a time, each after the device
 * answers the one before. updateFirmware(path, data) reads the file, pads it, and queues a start
 * packet carrying the padded length, one packet per 128-byte chunk, and a last packet carrying the
 * MD5 of the padded data. Each packet is built by aespk.createUpdateAESPK from a phase byte, the
 * payload, and a fresh random nonce and IV. Setting the start or updating state takes the next
 * packet and passes it to the listener's upgrading callback to be sent. Each reply reaches
 * updateCmdParsing, which releases the next packet, finishes, or reports an error, so a listener
 * must be set before replies arrive.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.aesupdate;

import android.util.Log;

import com.dalnonia.bledevicelibrary.bledevice.aes.AESPK;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareUpgrades;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareUpgradesListener;
import com.dalnonia.zhongke.utils.DataChangeUtil;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.project.core.util.Logger;
import com.dalnonia.bledevicelibrary.utils.MD5Util;

import java.util.concurrent.LinkedBlockingQueue;

public class HardwareAesUpgrades implements HardwareUpgrades {

    private static int mSubSize = 128;
    private static int mExtraSize = 9;
    private static byte START_UPDATE = 0x00;
    private static byte ING_UPDATE = 0x01;
    private static byte END_UPDATE = 0x02;

    private static String mFixHead = "CC33";


    /**
     * Largest packet size, 128 + 9 + 16 = 153 bytes; currentData is allocated at this size and
     * writeUpdate copies each sent packet into it, so queued packets must not be longer.
     */
    private static int mPkSize = mSubSize + mExtraSize+16;

    private static int mIvRandomSize = 4;

    /**
     * Set true only when the device acknowledges the final MD5 packet; cleared by updateFirmware
     * and reSet.
     */
    private boolean updateSuccess;


    private HardwareUpgradesState hardwareUpgradesState = new HardwareUpgradesState();

    private AESPK aespk;

    /**
     * Packets not yet handed out; writeUpdate removes one per call, and the count left drives the
     * progress figure.
     */
    private LinkedBlockingQueue<byte[]> upgradesQueue = new LinkedBlockingQueue<>();

    /**
     * Copy of the last packet handed out and the percent it went with, kept so the error state can
     * hand the same packet over again; -1 means no packet yet.
     */
    private byte[] currentData = new byte[mPkSize];
    private int currentProgress = -1;

    /**
     * Packet count when the upgrade started, the fixed denominator of the progress percent.
     */
    private int upgradesPkSize;

    private HardwareUpgradesListener hardwareUpgradesListener;



    @Override
    public void updateFirmware(String file_url) {
    }

    @Override
    public void updateCmdParsing(BleReceiveData bleMessage) {
        byte[] datas = bleMessage.getData();

        byte dataType = datas[0];
        byte notify = datas[1];    // 升级信息

        byte lengthHigh = datas[2];
        byte lengthLow = datas[3];

        // The parsed payload holds in byte 0 the phase the device just received and in byte 1 its
        // status, 0 meaning success; a null or empty result goes to the decryption error branch
        // below.
        byte[] pureData = aespk.parsingAESPK(bleMessage);


        if (pureData != null && pureData.length > 0) {

            if (pureData[1] == 0) {
                //  0:开始升级接收完成  1:升级中接收完成  2：升级完成

                int progress = (int) (((upgradesPkSize - upgradesQueue.size()) * 1f / upgradesPkSize * 100));
                // Progress counts packets already taken: with 5 queued at the start and 4 left
                // after the first send, the first reply gives (5 - 4) / 5 * 100 = 20, and the
                // reply to the MD5 packet, with the queue empty, gives 100.
                switch (pureData[0]) {
                    case 0:
                    case 1:

                        // 继续发送
                        changeHardwareUpgradesState(HardwareUpgradesState.UPDATING, progress);

                        break;
                    case 2:

                        updateSuccess = true;
                        // UPGRADES_END clears currentData and currentProgress before the
                        // completion callback runs.
                        changeHardwareUpgradesState(HardwareUpgradesState.UPGRADES_END, progress);
                        hardwareUpgradesListener.onuSoftwareVersionUpdateComplete(progress);


                        break;
                    default:
                        break;
                }
            } else {
                String status = "";
                switch (pureData[1]) {
                    case 1:
                        status = "crc检验错误";
                        break;
                    case 2:
                        status = "无效的指令";
                        break;
                    case 3:
                        status = "长度校验错误";

                        break;
                    case 4:
                        status = "MD5错误";

                        break;
                    case 5:
                        status = "加密错误";

                        break;
                    case 6:
                        status = "写错误";

                        break;
                    case 7:
                        status = "读错误";

                        break;

                }

                // Device error codes end the upgrade in the error callback, as a decryption error
                // does. No next packet is sent.
                Log.e("error ==>>", pureData[1] + "  " + status);
                // Codes outside 1 to 7 leave status empty, so the message is just the number.
                hardwareUpgradesListener.onuSoftwareVersionUpdateError(pureData[1] + "  " + status);

            }
        } else {
            Logger.e("升级解密错误");
            hardwareUpgradesListener.onuSoftwareVersionUpdateError("升级解密错误");
        }
    }

    public HardwareAesUpgrades(AESPK aespk) {

        this.aespk = aespk;


    }

    @Override
    public void updateFirmware(String filePath, byte[] ymCharacteristicsData) {

        updateSuccess = false;

        Logger.e("sbin1:" + filePath);

        LinkedBlockingQueue<byte[]> updateQueue = getUpdateFirmware(filePath);
        // An unreadable file ends the call here with no state change and no listener callback.
        if (updateQueue == null || updateQueue.size() <= 0) {
            return;
        }

        upgradesQueue = updateQueue;
        // The size is fixed now, before writeUpdate takes the first packet, so the percent is
        // measured against the full count.
        upgradesPkSize = upgradesQueue.size();


        // UPGRADES_START makes writeUpdate take the start packet at once and hand it to the
        // listener with 0 percent.
        changeHardwareUpgradesState(HardwareUpgradesState.UPGRADES_START, 0);
    }

    public LinkedBlockingQueue<byte[]> getUpdateFirmware(String f_url) {


        byte[] datas = FileUtil.getBytesFromFile(f_url);

        if (datas != null) {
            byte[] dataPad = padData(datas);

            LinkedBlockingQueue<byte[]> updateQueue = new LinkedBlockingQueue<>();

            // The start packet carries the padded length, not the file length, as a 4-byte value.
            setUpdate(DataChangeUtil.intToByteArray(dataPad.length, 4), START_UPDATE, updateQueue);

            Object[] splitArray = FileUtil.splitAry(dataPad, mSubSize);
            // Chunks go in file order after the start packet, all with phase 1.
            for (int x = 0; x < splitArray.length; x++) {
                setUpdate((byte[]) splitArray[x], ING_UPDATE, updateQueue);
            }

            // md5
            setUpdate(MD5Util.getMD5Byte(dataPad), END_UPDATE, updateQueue);

            return updateQueue;

        }

        return null;

    }


    private byte[] padData(byte[] datas) {

        // Padding reaches the next multiple of 16: a 300-byte file has 300 % 16 = 12, so 4 bytes
        // are added for 304, while a 320-byte file gets none.
        int padSize = datas.length % 16 == 0 ? 0 : 16 - datas.length % 16;

        byte[] dataPad = new byte[datas.length + padSize];

        System.arraycopy(datas, 0, dataPad, 0, datas.length);

        for (int i = 0; i < padSize; i++) {

            // -1 writes 0xFF into each padding byte.
            dataPad[datas.length + i] = -1;

        }


        return dataPad;
    }

    public void setUpdate(byte[] data, byte phase, LinkedBlockingQueue<byte[]> updateQueue) {

        // Every packet gets its own nonce and IV.
        int srcNonce = getRandom();
        int ivData = getRandom();

        try {

            updateQueue.put(aespk.createUpdateAESPK(srcNonce, ivData, getAesData(phase, data)));

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private byte[] getAesData(byte phase, byte[] data) {
        // Layout is the phase byte followed by the payload: phase 1 with a 128-byte chunk gives
        // 129 bytes.
        byte[] aesData = new byte[data.length + 1];
        aesData[0] = phase;

        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, aesData, 1, data.length);
        }


        return aesData;
    }

    public static int getRandom() {

        // Math.random() is below 1, so the result is from 0 to 65534.
        int random = (int) (Math.random() * (int) (Math.pow(2, 16) - 1));

        return random;
    }


    public void changeHardwareUpgradesState(int state, int percent) {
        // The state is set first because writeUpdate reads it to choose what to do with the
        // percent.
        hardwareUpgradesState.setUpgradesState(state);
        writeUpdate(percent);

    }


    private void writeUpdate(int percent) {

        try {
            switch (hardwareUpgradesState.getUpgradesState()) {

                case HardwareUpgradesState.UPDATING:
                case HardwareUpgradesState.UPGRADES_START:

                    byte[] outData = upgradesQueue.take();
                    currentProgress = percent;
                    System.arraycopy(outData, 0, currentData, 0, outData.length);


                    if (hardwareUpgradesListener != null) {
                        hardwareUpgradesListener.onuSoftwareVersionUpgrading(percent, outData);
                    }

                    break;


                case HardwareUpgradesState.UPGRADES_ERROR:

                    // Passing -1 keeps the percent stored when the packet was first handed out.
                    int progress = percent == -1 ? currentProgress : percent;

                    if (hardwareUpgradesListener != null) {
                        hardwareUpgradesListener.onuSoftwareVersionUpgrading(progress, currentData);
                    }

                    break;

                case HardwareUpgradesState.UPGRADES_END:  // 升级结束

                    currentData = new byte[mPkSize];
                    currentProgress = -1;

                    break;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void reSet() {
        updateSuccess = false;
        upgradesQueue.clear();
        upgradesPkSize = 0;
        currentProgress = -1;
        hardwareUpgradesState.reSetState();
        currentData = new byte[mPkSize];
        // reSet also drops the listener, so setHardwareUpgradesListener must be called again
        // before the next upgrade.
        hardwareUpgradesListener = null;
    }

    @Override
    public void setHardwareUpgradesListener(HardwareUpgradesListener hardwareUpgradesListener) {
        this.hardwareUpgradesListener = hardwareUpgradesListener;
    }

    @Override
    public void updateCmdParsing(byte[] byteRespond) {
        // Raw reply bytes are wrapped so both entry points share one parser.
        updateCmdParsing(new BleReceiveData(byteRespond));
    }
}
