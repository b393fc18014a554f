/*
 * Builds encrypted command packets for a BLE device and turns its replies into listener callbacks.
 * Command builders draw two random IV values and hand them, with a two-byte command code, to
 * AESPK, while the createCmd variants leave framing to ExecuteCmd. Received bytes entering through
 * receiveDataParsing are passed unchanged to OnDeviceCmdCall. The private parsers decrypt replies
 * with the IV pair carried in the packet, or decode them through ExecuteCmd, and report to
 * HardwareSetupListener. Version details found while parsing are kept in one HardVersion read by
 * getSwVersion and getHwVersion, and firmware upgrades run through HardwareUpgrades.
 */
package com.dalnonia.bledevicelibrary.bledevice.hardwaresetup;

import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.bledevicelibrary.bledevice.aes.AESPK;
import com.dalnonia.bledevicelibrary.bledevice.base.BleConnectBase;
import com.dalnonia.bledevicelibrary.bledevice.base.BleDeviceException;
import com.dalnonia.bledevicelibrary.bledevice.base.DeviceBase;
import com.dalnonia.bledevicelibrary.bledevice.base.ExecuteCmd;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleReceiveData;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.aesupdate.HardwareAesUpgrades;
import com.dalnonia.bledevicelibrary.bledevice.s1.S1ExecuteCmd;
import com.dalnonia.zhongke.utils.DataChangeUtil;
import com.project.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class HardwareSetup {

    private AES aes;
    private AESPK aespk;

    private HardwareUpgrades hardwareUpgrades;

    private ExecuteCmd executeCmd;
    /**
     * Cleared when a handshake or version reply is parsed in device5347SetupParsing; otherwise it
     * changes only through the setter.
     */
    private boolean isReceivingHandshake;

    public boolean isReceivingHandshake() {
        return isReceivingHandshake;
    }

    public void setReceivingHandshake(boolean receivingHandshake) {
        isReceivingHandshake = receivingHandshake;
    }



    public void switchDeviceType(byte[] deviceType) {
        executeCmd.switchDeviceType(deviceType);
    }



    /**
     * Defaults to S1ExecuteCmd and an AES-based upgrader built from the same AESPK. The other
     * constructors call this one first and then replace those defaults, so aespk must be non-null
     * in every case.
     */
    public HardwareSetup(AESPK aespk){
        this.aespk = aespk;
        this.aes = aespk.getAes();

        hardwareUpgrades = new HardwareAesUpgrades(aespk);
        executeCmd = new S1ExecuteCmd();
    }

    public HardwareSetup(ExecuteCmd executeCmd,AESPK aespk){
        this(aespk);
        this.executeCmd = executeCmd;
    }

    public HardwareSetup(ExecuteCmd executeCmd,AESPK aespk,HardwareUpgrades hardwareUpgrades){
        this(aespk);
        this.executeCmd = executeCmd;
        this.hardwareUpgrades = hardwareUpgrades;
    }


    /**
     * The AES key is reinitialised before building, and the IV pair is fixed at 0,0 rather than
     * random. This matches the all-zero IV case that deviceSetupParsing decrypts with the init
     * key.
     */
    public byte[] createInitCmd(){
        aes.initAesKey();
        return aespk.getCommand(0,0,null,initCmd);
    }

    /**
     * Each call uses a fresh random IV pair, which is also logged.
     */
    public byte[] createSoftwareVersionCmd(){
        int ivRandomA = getRandom();
        int ivRandomB = getRandom();

        Logger.e("ivRandomA:"+ivRandomA);
        Logger.e("ivRandomB:"+ivRandomB);

        return aespk.getCommand(ivRandomA, ivRandomB, null, softwareVersionCmd);
    }

    /**
     * The MAC text is encoded with the platform default charset. A null mac throws before the
     * command is built.
     */
    public byte[] createMacCmd(String mac){
        int ivRandomA = getRandom();
        int ivRandomB = getRandom();

        return aespk.getCommand(ivRandomA, ivRandomB, mac.getBytes(),macCmd);
    }

    public byte[] createAESPK(byte[] mac){
        int ivRandomA = getRandom();
        int ivRandomB = getRandom();

        return aespk.createAESPK(ivRandomA,ivRandomB,mac);
    }

    /**
     * Two-byte command codes. Replies whose decrypted block starts with 0x01 0x00 or 0x03 0x00 are
     * handled as version and MAC answers in deviceSetupParsing.
     */
    private byte[] initCmd = new byte[]{0x00,0x00};
    private byte[] softwareVersionCmd = new byte[]{0x01,0x00}; //软件版本
    private byte[] macCmd = new byte[]{0x03,0x00};
    private byte[] s1Cmd = new byte[]{0x05,0x00};

    /**
     * Note the argument order: cmdType comes first here, but ExecuteCmd.createCmd takes the data
     * first.
     */
    public byte[] createCmd(int cmdType,byte[] data){
        return executeCmd.createCmd(data,cmdType);
    }

    public byte[] createCmd(int cmdType,byte control){
        byte[] data = new byte[]{control};
        return executeCmd.createCmd(data,cmdType);
    }

    /**
     * Wraps one byte as the payload; the varargs device types go to ExecuteCmd unchanged.
     */
    public byte[] createCmd(byte t,int... deviceType){
        byte[] data = new byte[]{t};
        return executeCmd.createCmd(data,deviceType);
    }

    public byte[] createCmd(byte[] data, int... deviceType){
        return executeCmd.createCmd(data,deviceType);
    }

    /**
     * 切换包头
     * @param head
     */
    public void switchHead(int head){
        executeCmd.switchHead(head);
    }


    /**
     * 固件升级标识
     */
    public void setUpdatFirmwareType(int downType){
        executeCmd.setUpdatFirmwareType(downType);
    }

    public int getUpdatFirmwareType(){
        return executeCmd.getUpdatFirmwareType();
    }


    public BleMsg parsingCmd(byte[] bytes){
        return executeCmd.parsingCmd(bytes);
    }


    public void updateFirmware(String filePath){
        hardwareUpgrades.updateFirmware(filePath,executeCmd.getFwUpdate());
    }


    private HardVersion hardVersion = new HardVersion();
    /**
     * 获取设备信息
     */
    public interface HardwareSetupListener  {
        void onDevicveID(byte[] devicveID);
        void onSoftwareVersion(String softwareVersion);
        void onuSoftwareVersionUpgrading(int progress);
        void onuSoftwareVersionUpdateComplete(int ProgressCode);
        void onuSoftwareVersionUpdateError(String errorString);
        void onChangeMac(String s);
        void onHandshake(BleMsg s);
        void onDeviceCmd(BleMsg s);
    }

    public  interface OnDeviceCmdCall{
        void onDeviceCmd(BleMsg s);
        void onDeviceCmd(byte[] data);
    }

    private OnDeviceCmdCall onDeviceCmdCall;
    private BleConnectBase.CmdSendStateListener cmdSendStateListener;


    private void setHardVersion(String hardVerion,String hwVersion,String swVersion){
        hardVersion.setHardVersion(hardVerion);
        hardVersion.setHwVersion(hwVersion);
        hardVersion.setSwVersion(swVersion);
    }

    public String getSwVersion(){
        return hardVersion.getSwVersion();
    }

    public String getHwVersion(){
        return hardVersion.getHwVersion();
    }

    private HardwareSetupListener hardwareSetupListener;
    private HardwareUpdateListener hardwareUpdateListener;
    /**
     * 设置信息解析
     * @param bleReceiveData
     */
    private void deviceSetupParsing(BleReceiveData bleReceiveData){

        byte[] data = bleReceiveData.getData();
        byte[] fd = new byte[bleReceiveData.getLength()-4];
        System.arraycopy(data,4,fd,0,fd.length);

        if(data[0] == 0x00 && data[1] == 0x00 && data[2] == 0x00 && data[3] == 0x00){
            byte[] dec = aes.decryptWithInitKey(fd, aes.getAESIv(0, 0));
            byte[] deviceID = DataChangeUtil.getDeviceId(dec, 2);//获取得到设备KEY
            aes.setKey(deviceID);
            if(hardwareSetupListener != null){
                hardwareSetupListener.onDevicveID(deviceID);
            }
            Logger.e(HexUtil.encodeHexStr(deviceID));
        }else{



            // Bytes 0-1 and 2-3 each become one int, giving the two IV values passed to getAESIv.
            byte[] ivA = new byte[2];
            byte[] ivB = new byte[2];

            ivA[0] = data[0];
            ivA[1] = data[1];

            ivB[0] = data[2];
            ivB[1] = data[3];

            int random1 = DataChangeUtil.byteArrayToInt(ivA);
            int random2 = DataChangeUtil.byteArrayToInt(ivB);

            byte[] dec1 = aes.decrypt(fd, aes.getAESIv(random1, random2));

            // Version reply: the payload after the two-byte code is bit-inverted by XOR with 255
            // (0xCC becomes 0x33) before it is decoded as UTF-8.
            if(dec1[0] == 0x01 && dec1[1] == 0x00){
                byte[] dec2 = DataChangeUtil.getValidData(dec1,2);
                for(int i=0;i<dec2.length;i++){
                    dec2[i] = (byte) (dec2[i]^255);
                }

                if(hardwareSetupListener != null){
                    try {
                        // For the text X_SW_V1.2, the part before _SW gives X as the hardware
                        // version and the part after SW_V gives 1.2. A string without SW_V throws
                        // and is only logged. Versions are stored only when a listener is set.
                        String s = new String(dec2, "UTF-8");
                        String hardVerion = s.split("_SW")[0];
                        Logger.e("获取硬件版本:"+hardVerion);
                        String swVersion = s.split("SW_V")[1];
                        Logger.e("获取软件版本:"+swVersion);

                        String hwVersion = hardVerion;

                        setHardVersion(s,hwVersion,swVersion);

                        hardwareSetupListener.onSoftwareVersion(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else if(dec1[0] == 0x03 && dec1[1] == 0x00){
                if(hardwareSetupListener != null){
                    try {
                        // The listener gets the hex of the whole decrypted block followed by the
                        // same bytes read as UTF-8.
                        String str1 = DataChangeUtil.toHexString(dec1);
                        String s = new String(dec1, "UTF-8");
                        str1 = str1+"  ："+s;
                        Logger.e("修改mac地址:"+str1);
                        hardwareSetupListener.onChangeMac(str1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Any other reply is decoded by ExecuteCmd and still reaches onDeviceCmd, even
                // when it is flagged as a failed send. Only the exact hex pattern below also
                // reports onWriteFailure.
                Log.e("00  55 数据==>> ",DataChangeUtil.toHexString(dec1));
                BleMsg bleMsg = parsingCmd(dec1);
                if(bleMsg.getFunctionType() == -1){
                    Log.e("00  55 数据==>> ","数据包发送失败");
                }

                if(DataChangeUtil.toHexString(dec1).contains("00 05 00 05 05 00 01 01 ff 00")){
                    Log.e("00  55 数据==>> ","数据包发送失败");
                    if(cmdSendStateListener != null){
                        cmdSendStateListener.onWriteFailure(new BleDeviceException(BleDeviceException.ERROR_CODE_PACKET_SEND_FAILED,"数据包发送失败"),null);
                    }
                }
                hardwareSetupListener.onDeviceCmd(bleMsg);

            }
        }
    }


    /**
     * 握手包解析
     * @param bleReceiveData
     */
    private void handshakeSetupParsing(BleReceiveData bleReceiveData){
        byte[] bytes = bleReceiveData.array();

        if(onDeviceCmdCall != null){
            onDeviceCmdCall.onDeviceCmd(bytes);
        }
    }

    private void handshakeSetupParsing(byte[] bytes){
        if(onDeviceCmdCall != null){
            onDeviceCmdCall.onDeviceCmd(bytes);
        }
    }

    public HardwareUpgrades getHardwareUpgrades() {
        return hardwareUpgrades;
    }


    /**
     * 设备信息解析
     * @param bleReceiveData
     */
    private void device5347SetupParsing(BleReceiveData bleReceiveData){
        BleMsg bleMsg = parsingCmd(bleReceiveData.array());

        Logger.e(bleMsg.toString());

        int moduleType = bleMsg.getFunctionType();

        int cmdType = bleMsg.getCmdType();


        byte[] data = bleMsg.getData();
        //设备握手
        if(moduleType == -2 || cmdType == DeviceBase.cmdHandshakeTypeS5){
            if(hardwareSetupListener != null){

                setReceivingHandshake(false);

                hardwareSetupListener.onHandshake(bleMsg);
            }
        }

        switch (moduleType){
            case DeviceBase.changeMac:
                if(hardwareSetupListener != null){
                    hardwareSetupListener.onChangeMac(HexUtil.encodeHexStr(data));
                }
                break;
            // With a listener, the version is decoded by ExecuteCmd, stored and reported, and the
            // method returns so OnDeviceCmdCall is skipped. Without a listener it breaks, and the
            // message is forwarded below.
            case DeviceBase.version:
                setReceivingHandshake(false);
                Logger.e("固件版本："+HexUtil.encodeHexStr(data));
                Logger.e("固件版本："+HexUtil.encodeHexStr(data));
                if(hardwareSetupListener != null){

                    HardVersion hardVer = executeCmd.getHwVersion(data);

                    String hardVerion = hardVer.getHardVersion();
                    String hwVersion = hardVer.getHwVersion();
                    String swVersion = hardVer.getSwVersion();

                    setHardVersion(hardVerion,hwVersion,swVersion);

                    hardwareSetupListener.onSoftwareVersion(hardVersion.getSwVersion());
                    return;

                }
                break;
        }


        if(onDeviceCmdCall != null){
            onDeviceCmdCall.onDeviceCmd(bleMsg);
        }
    }


    /**
     * Both entry points send received data straight to OnDeviceCmdCall without decryption.
     * DeviceBleControl uses the byte-array form.
     */
    public void receiveDataParsing(BleReceiveData bleReceiveData){
        handshakeSetupParsing(bleReceiveData);
    }

    public void receiveDataParsing(byte[] data){
        handshakeSetupParsing(data);
    }

    /**
     * 升级指令解析
     * @param bleReceiveData
     */
    private void updateCmdParsing(BleReceiveData bleReceiveData){

        hardwareUpgrades.updateCmdParsing(bleReceiveData);
    }

    /**
     * 固件升级初始化
     */
    public void setHardwareUpgrades(){
        hardwareUpgrades.reSet();


        hardwareUpgrades.setHardwareUpgradesListener(new HardwareUpgradesListener() {
            @Override
            public void onuSoftwareVersionUpgrading(int ProgressCode, byte[] data) {
                if(hardwareSetupListener != null){
                    hardwareSetupListener.onuSoftwareVersionUpgrading(ProgressCode);
                }
                if(hardwareUpdateListener != null){
                    hardwareUpdateListener.onuSoftwareVersionUpgrading(ProgressCode,data);
                }
            }

            @Override
            public void onuSoftwareVersionUpdateComplete(int ProgressCode) {
                if(hardwareSetupListener != null){
                    hardwareSetupListener.onuSoftwareVersionUpdateComplete(ProgressCode);
                }

            }

            @Override
            public void onuSoftwareVersionUpdateError(String errorString) {
                // An error resets the upgrader before the listener is told.
                hardwareUpgrades.reSet();
                if(hardwareSetupListener != null){

                    hardwareSetupListener.onuSoftwareVersionUpdateError(errorString);
                }

            }
        });
    }

    public interface HardwareUpdateListener{
        void onuSoftwareVersionUpgrading(int ProgressCode, byte[] data);
    }


    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * nextInt(65535) yields 0 to 65534, so each value fits in the two-byte IV fields that
     * deviceSetupParsing reads back.
     */
    public int getRandom(){
        return SECURE_RANDOM.nextInt(65535);
    }

    public void setHardwareSetupListener(HardwareSetupListener hardwareSetupListener){
        this.hardwareSetupListener = hardwareSetupListener;
    }

    public void setCmdSendStateListener(BleConnectBase.CmdSendStateListener cmdSendStateListener) {
        this.cmdSendStateListener = cmdSendStateListener;
    }

    public void setHardwareUpdateListener(HardwareUpdateListener hardwareUpdateListener) {
        this.hardwareUpdateListener = hardwareUpdateListener;
    }

    public  void setOnDeviceCmdCall(OnDeviceCmdCall onDeviceCmdCall){
        this.onDeviceCmdCall = onDeviceCmdCall;
    }
}
