/*
 * Keeps one shared instance that drives a Qlink-family Bluetooth device: it writes handshake,
 * status, heat, power and shutdown packets through bluWrite and keeps one ModelProgram per model
 * in the list the server sends. setMaxPower must run first, since it builds the model list and
 * derives featureParams and firstByte, which the handshake and command packets use. A 60-second
 * TimeProgram resends the handshake on each tick until setHandshake marks it done. RxJava
 * one-second intervals repeat the handshake and device-type packets or delay one heat packet.
 * ModelProgram timer and power events pass through initTimeListener to the OnTimeChange callback.
 */
package com.dalnonia.zhongke.blue;

import android.text.TextUtils;

import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.bledevicelibrary.bledevice.aes.AESPK;
import com.dalnonia.bledevicelibrary.bledevice.base.DeviceBase;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.dalnonia.zhongke.bean.DeviceModelListBean;
import com.dalnonia.zhongke.utils.BlueFirstByteUtils;
import com.clj.fastble.utils.HexUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QlinkBlueScanNew extends DeviceBase {

    private static QlinkBlueScanNew blueScan;

    static {
        blueScan = new QlinkBlueScanNew();
    }

    public static QlinkBlueScanNew getInstance() {
        return blueScan;
    }

    private Disposable disposableHand;
    private boolean isHandshake;
    private boolean isAuthorize;//授权成功

    /**
     * Handshake timer of 60 000 ms in mode 0; its ticks only do work once initHandProgram has set
     * a listener on it.
     */
    private TimeProgram handProgram = new TimeProgram(60 * 1000, 0);
    OnTimeChange onTimeChange;
    /**
     * Index in this list is the "position" every public method takes; it is rebuilt by setMaxPower
     * and emptied by close and clearData.
     */
    private List<ModelProgram> mModelProgramList = new ArrayList<>();
    private Disposable disposableDeviceType;
    /**
     * Lead byte of each command packet, set in setMaxPower from the first model's featureParams;
     * it is 0 until then.
     */
    private byte firstByte;
    private Disposable disposableDeviceHeat;
    private String featureParams;

    public QlinkBlueScanNew() {
        super(new HardwareSetup(new AESPK(new AES(null, null, null, 0))),
                "qlink", "QLINK", "Qlink", "QLink", "Q1", "T1");
        this.isHandshake = false;
    }

    /**
     * A runState of -1 means the timer is new, finished or closed, so run() resets it to the full
     * 60 s and hooks the tick listener before startTime sets the state to 1.
     */
    public void startHand() {
        if (handProgram.getRunState() == -1) {
            handProgram.run();
        }
        handProgram.startTime();
    }

    public void closeHand() {
        if (handProgram != null) {
            handProgram.close();
        }
    }

    /**
     * Must be called before startHand for the ticks to reach this listener; close removes it
     * again.
     */
    public void initHandProgram() {
        handProgram.onProgramTimeChange(new TimeProgram.OnProgramTimeChange() {
            @Override
            public void onProgramTimeChange(long time, int mode) {

                if (!isHandshake) {
                    writeHand();
                }
                // This window is only 100 ms wide, so the status request goes out once, near the
                // end of the 60 s handshake timer, and not on every tick.
                if (time > 2700 && time < 2800) {
                    getDeviceStatus();
                }

            }

            @Override
            public void onProgramTimeFinish(int mode) {
            }
        });
    }

    /**
     * Sends the hex featureParams of the first model as raw bytes; sendHand only starts the timer
     * when that string is non-empty.
     */
    private void writeHand() {
        byte[] bytes = HexUtil.hexStringToBytes(featureParams);
        bluWrite(bytes);
    }

    public boolean isAuthorize() {
        return isAuthorize;
    }

    public void setAuthorize(boolean authorize) {
        isAuthorize = authorize;
    }

    public boolean isHandshake() {
        return isHandshake;
    }

    /**
     * Always stops the repeating handshake interval; when isLink is false the handshake timer is
     * closed too, while with true it keeps ticking but stops writing handshake packets once the
     * flag is true.
     */
    public void setHandshake(boolean handshake, boolean isLink) {
        disposeScreenHandshake();
        if (!isLink) {
            closeHand();
        }
        isHandshake = handshake;
    }

    public void disposeScreenHandshake() {
        if (disposableHand != null) {
            disposableHand.dispose();
            disposableHand = null;
        }
    }

    public void disposeScreenDeviceType() {
        if (disposableDeviceType != null) {
            disposableDeviceType.dispose();
            disposableDeviceType = null;
        }
    }

    /**
     * Drops a pending heat packet, which reads the model list, before that list is cleared.
     */
    private void disposeDeviceHeat() {
        if (disposableDeviceHeat != null) {
            disposableDeviceHeat.dispose();
            disposableDeviceHeat = null;
        }
    }

    @Override
    public void close() {
        // The shutdown packet is written first, before the model timers, listeners and list are
        // torn down and super.close runs.
        closeDevice();
        disposeScreenHandshake();
        disposeScreenDeviceType();
        disposeDeviceHeat();
        if (mModelProgramList != null) {
            for (ModelProgram modelProgram : mModelProgramList) {
                modelProgram.close();
            }
        }
        isHandshake = false;
        // The tick listener is removed so a later startHand does nothing until initHandProgram is
        // called again.
        if (handProgram != null) {
            handProgram.onProgramTimeChange(null);
            closeHand();
        }
        mModelProgramList.clear();
        onTimeChange = null;
        isAuthorize = false;

        super.close();
    }

    /**
     * Unlike close, keeps the model list and listeners: each program is paused with power 0 so it
     * can resume after a reconnect.
     */
    public void disConnect() {
        closeHand();
        if (mModelProgramList != null) {
            for (ModelProgram modelProgram : mModelProgramList) {
                modelProgram.setPowerValue(0);
                modelProgram.pause();
            }
        }
        isHandshake = false;
        disposeScreenHandshake();
        disposeScreenDeviceType();
    }

    public boolean start(int position) {

        if (mModelProgramList != null) {
            bluWrite(mModelProgramList.get(position).getModelByte());
            mModelProgramList.get(position).start();
        }
        return true;
    }

    public void setPower(boolean isAdd, int position) {
        if (mModelProgramList != null && mModelProgramList.get(position).isStartRemind()) {
            mModelProgramList.get(position).setPower(isAdd);
        }
    }

    /**
     * The third byte is 0 to turn heat on and 1 to turn it off, and the last byte is
     * KeyAlgorithm.getKeyValue of command 28 and that value; position is not used.
     */
    public void setHeat(int position, boolean isHeat) {
        if (isHeat) {
            bluWrite(new byte[]{firstByte, 28,
                    0,
                    KeyAlgorithm.getKeyValue(28, 0)});
        } else {
            bluWrite(new byte[]{firstByte, 28, 1,
                    KeyAlgorithm.getKeyValue(28, 1)});
        }
    }

    public void setTime(int time, int position) {
        if (mModelProgramList != null) {
            mModelProgramList.get(position).setTime(time);
        }
    }

    public boolean isStart(int position) {
        if (mModelProgramList != null) {
            return mModelProgramList.get(position).isStart();
        }
        return false;
    }

    public void finishTime(int position) {
        if (mModelProgramList != null && mModelProgramList.size() > position) {
            mModelProgramList.get(position).finishTime();
        }
    }

    public void pause(int position) {
        if (mModelProgramList != null && mModelProgramList.size() > position) {
            mModelProgramList.get(position).pause();
        }
    }

    /**
     * True as soon as any one model program is running.
     */
    public boolean isRun() {
        if (mModelProgramList != null) {
            for (ModelProgram modelProgram : mModelProgramList) {
                if (modelProgram.isRun()) {
                    return modelProgram.isRun();
                }
            }
        }

        return false;
    }

    public boolean isRunToModel(int position) {
        if (mModelProgramList != null) {
            return mModelProgramList.get(position).isRun();
        }
        return false;
    }

    public void sendSixByte() {
        bluWrite(new byte[]{firstByte, 2, 0, 0});
    }

    public void sendSevenByte() {
        bluWrite(new byte[]{firstByte, 1, 0, 0});
    }

    /**
     * Replaces the whole model list, one ModelProgram per server entry, each with its strength,
     * usable time and feature parameters.
     */
    public void setMaxPower(List<DeviceModelListBean> mList, boolean onlyModel) {
        mModelProgramList.clear();
        int modelTypeValue;
        for (int i = 0; i < mList.size(); i++) {
            ModelProgram modelProgram;
            // Model values by index: 0 gives 8, 1 gives 12, 2 gives 18, and from 3 on 18 + (i - 2) *
            // 4, e.g. index 4 gives 26.
            if (i == 2) {
                modelTypeValue = 18;
                modelProgram = new ModelProgram(i, modelTypeValue);
            } else {
                if (i == 0 || i == 1) modelProgram = new ModelProgram(i, i * 4 + 8);
                else {
                    modelTypeValue = 18 + (i - 2) * 4;
                    modelProgram = new ModelProgram(i, modelTypeValue);
                }
            }
            modelProgram.setMaxPower(mList.get(i).getStrength(), mList.get(i).getTimeUseable(), mList.get(i).getFeatureParams());
            initTimeListener(modelProgram);
            mModelProgramList.add(modelProgram);
        }
        // Only the first entry's parameters feed the handshake and the command lead byte.
        if (mList != null && mList.size() > 0) {
            featureParams = mList.get(0).getFeatureParams();
            firstByte = (byte) BlueFirstByteUtils.truckStatus(getIndexedByte(featureParams));
        }
        // When true, the handshake starts here, but only if the device is connected.
        if (onlyModel) {
            sendHand();
        }

    }

    /**
     * The first byte of the decoded parameters, read unsigned, is an index into the same array;
     * e.g. bytes {02, 11, 22, 33} returns 22. Returns 0 when the array is too short for that index.
     */
    private byte getIndexedByte(String featureParams) {
        byte[] bytes = HexUtil.hexStringToBytes(featureParams);
        if (bytes.length > 1) {
            if (bytes.length > (bytes[0] & 0xFF)) {
                return bytes[bytes[0] & 0xFF];
            }
        }
        return 0;
    }

    public void initTimeListener(ModelProgram modelProgram) {
        modelProgram.setDataChangeListener(new ModelProgram.DataChangeListener() {

            @Override
            public void changePower(int power, byte[] powerByte, int modelType) {
                // The new power bytes are written to the device before the callback is told.
                bluWrite(powerByte);
                if (onTimeChange != null) {
                    onTimeChange.changePower(power, modelType);
                }
            }

            @Override
            public void onTimeChange(long millisUntilFinished, int model) {
                if (onTimeChange != null) {
                    onTimeChange.onTimeChange(millisUntilFinished, model);
                }
            }

            @Override
            public void onTimeFinish(int model) {
                // The model value passed in is used as the list position of the program to finish.
                finishTime(model);
                if (onTimeChange != null) {
                    onTimeChange.onTimeFinish(model);
                }
            }

            @Override
            public void setModelTimeToDevice(byte[] modelByte) {
                bluWrite(modelByte);//设置各个model运行时间到设备

            }
        });
    }

    /**
     * Sum of every model's single-use time, as reported by each ModelProgram.
     */
    public int getUseTotalTime() {
        int time = 0;
        if (mModelProgramList != null) {
            for (ModelProgram modelProgram : mModelProgramList) {
                time += modelProgram.getOneUseTime();
            }
        }

        return time;
    }

    public void setProgramTime(int time, int programModel) {
        if (mModelProgramList != null) {
            // The value arrives in minutes and is turned into milliseconds, e.g. 5 gives 300 000.
            mModelProgramList.get(programModel).reSetTime(time * 1000 * 60);
        }

    }

    public void setStarSurplusTime(int model) {
        if (mModelProgramList != null) {
            mModelProgramList.get(model).setStarSurplusTime();
        }
    }

    public void sendHand() {
        if (isConnect && !TextUtils.isEmpty(featureParams)) {
            startHand();
        }
    }

    public OnTimeChange getOnTimeChange() {
        return onTimeChange;
    }

    public void setOnTimeChange(OnTimeChange onTimeChange) {
        this.onTimeChange = onTimeChange;
    }

    public void setDisConnectPowerValue(int powerValue, int position) {
        if (mModelProgramList != null) {
            mModelProgramList.get(position).setDisConnectPowerValue(powerValue);
        }
    }

    public void getDeviceStatus() {
        bluWrite(new byte[]{-38, 0x00, 0x00, 0x00});
    }

    /**
     * 关闭硬件
     */
    public void closeDevice() {
        bluWrite(new byte[]{-34, -34, -34, -34});
    }

    /**
     * Starts only if no interval is already running, and sends once a second on the io scheduler
     * until disposeScreenDeviceType: type 6 sends command 2, any other type command 1.
     */
    public void intervalDeviceType(int deviceType) {
        if (disposableDeviceType == null) {
            disposableDeviceType = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        if (deviceType == 6) {
                            sendSixByte();
                        } else {
                            sendSevenByte();
                        }
                    });
        }
    }

    /**
     * Repeats the handshake packet every second until setHandshake, disConnect or close disposes
     * it; a second call while it runs does nothing.
     */
    public void intervalHand() {
        if (disposableHand == null) {
            disposableHand = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> writeHand());
        }
    }

    /**
     * Optionally sends heat-on at once, then one second later sends the chosen model's power bytes
     * a single time and disposes itself, so the interval fires only once.
     */
    public void intervalDeviceHeat(int position, boolean isHeat) {
        if (isHeat) {
            setHeat(position, true);
        }
        if (disposableDeviceHeat == null) {
            disposableDeviceHeat = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        bluWrite(mModelProgramList.get(position).getPowerByte());
                        disposeDeviceHeat();
                    });
        }
    }

    public int getOneUseTime(int position) {
        if (mModelProgramList != null) {
            return mModelProgramList.get(position).getOneUseTime();
        } else {
            return 0;
        }
    }

    /**
     * The pending heat packet is dropped first, because it reads this list.
     */
    public void clearData() {
        disposeDeviceHeat();
        mModelProgramList.clear();
    }

    /**
     * Receives the timer and power events of every model program; the int passed is the model
     * value or type, not a list position.
     */
    public interface OnTimeChange {
        void onTimeChange(long millisUntilFinished, int model);

        void onTimeFinish(int model);

        void changePower(int power, int model);
    }
}
