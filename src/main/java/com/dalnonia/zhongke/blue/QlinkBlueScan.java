/*
 * Driver for one device, shared through getInstance. It owns three ModelProgram modes with command
 * values 8, 12 and 18 and forwards their events to a single OnTimeChange listener.
 * initTimeListener must run first: it makes each mode write its power commands through bluWrite,
 * forward them, and pause itself when its time runs out. setMaxPower configures the modes and
 * stores the hex feature parameters used as the handshake. sendHand starts a 30-second timer that
 * rewrites them on each tick until setHandshake stops it. close shuts the device down and resets
 * everything, while disConnect only pauses the modes.
 */
package com.dalnonia.zhongke.blue;

import android.text.TextUtils;

import com.dalnonia.zhongke.utils.AES;
import com.dalnonia.bledevicelibrary.bledevice.aes.AESPK;
import com.dalnonia.bledevicelibrary.bledevice.base.DeviceBase;
import com.dalnonia.bledevicelibrary.bledevice.hardwaresetup.HardwareSetup;
import com.dalnonia.zhongke.bean.DeviceModelListBean;
import com.clj.fastble.utils.HexUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QlinkBlueScan extends DeviceBase {
    private static QlinkBlueScan blueScan = new QlinkBlueScan();
    private boolean isHandshake = false;
    private boolean isRun = false;
    /**
     * Handshake timer with a 30-second span; its tick listener is installed by initHandProgram.
     */
    private TimeProgram handProgram = new TimeProgram(30 * 1000, 0);
    /**
     * Modes 1 to 3 with command values 8, 12 and 18; these fields are the ones driven by start,
     * setPower and pause.
     */
    ModelProgram modelProgram1 = new ModelProgram(1, 8);
    ModelProgram modelProgram2 = new ModelProgram(2, 12);
    ModelProgram modelProgram3 = new ModelProgram(3, 18);
    /**
     * Filled only by the list form of setMaxPower, and each call appends to it.
     */
    private List<ModelProgram> mModelProgramList = new ArrayList<>();
    OnTimeChange onTimeChange;
    private Disposable disposable;
    private String featureParams;

    public QlinkBlueScan() {
        super(new HardwareSetup(new AESPK(new AES(null, null, null, 0))),
                "qlink", "QLINK", "Qlink", "QLink", "Q1", "T1"
        );
    }

    public static QlinkBlueScan getInstance() {
        return blueScan;
    }

    /**
     * 初始化各种监听
     */
    public void initTimeListener() {
        // Must run again after close, because close clears every mode's listener and the handshake
        // listener.
        modelProgram1.setDataChangeListener(new ModelProgram.DataChangeListener() {
            @Override
            public void changePower(int power, byte[] powerByte, int model) {
                // The command is written to the device before the listener hears of the change.
                bluWrite(powerByte);
                if (onTimeChange != null) {
                    onTimeChange.changePower(power, model);
                }
            }

            @Override
            public void onTimeChange(long time, int model) {
                if (onTimeChange != null) {
                    onTimeChange.onTimeChange(time, model);
                }
            }

            @Override
            public void onTimeFinish(int model) {
                // Each mode pauses itself when its time runs out, then passes the event on.
                pause1();
                if (onTimeChange != null) {
                    onTimeChange.onTimeFinish(model);
                }
            }

            @Override
            public void setModelTimeToDevice(byte[] timeByte) {

            }
        });
        modelProgram2.setDataChangeListener(new ModelProgram.DataChangeListener() {
            @Override
            public void changePower(int power, byte[] powerByte, int model) {
                bluWrite(powerByte);
                if (onTimeChange != null) {
                    onTimeChange.changePower(power, model);
                }
            }

            @Override
            public void onTimeChange(long time, int model) {
                if (onTimeChange != null) {
                    onTimeChange.onTimeChange(time, model);
                }
            }

            @Override
            public void onTimeFinish(int model) {
                pause2();
                if (onTimeChange != null) {
                    onTimeChange.onTimeFinish(model);
                }
            }

            @Override
            public void setModelTimeToDevice(byte[] timeByte) {

            }
        });
        modelProgram3.setDataChangeListener(new ModelProgram.DataChangeListener() {
            @Override
            public void changePower(int power, byte[] powerByte, int model) {
                bluWrite(powerByte);
                if (onTimeChange != null) {
                    onTimeChange.changePower(power, model);
                }
            }

            @Override
            public void onTimeChange(long time, int model) {
                if (onTimeChange != null) {
                    onTimeChange.onTimeChange(time, model);
                }
            }

            @Override
            public void onTimeFinish(int model) {
                pause3();
                if (onTimeChange != null) {
                    onTimeChange.onTimeFinish(model);
                }
            }

            @Override
            public void setModelTimeToDevice(byte[] timeByte) {

            }
        });
        initHandProgram();
    }

    /**********握手指令start********************************************************************************************/
    public void startHand() {
        // The timer is set up only while its state is -1; later calls only start it again.
        if (handProgram.getRunState() == -1) {
            handProgram.run();
        }
        handProgram.startTime();
    }

    /**
     * 关闭握手程序
     */
    public void closeHand() {
        if (handProgram != null) {
            handProgram.close();
        }
    }

    private void initHandProgram() {
        // Every tick resends the handshake until it succeeds; a tick time strictly between 2700
        // and 2800 also requests the device status.
        handProgram.onProgramTimeChange(new TimeProgram.OnProgramTimeChange() {
            @Override
            public void onProgramTimeChange(long time, int type) {
                if (!isHandshake) {
                    writeHand();
                }
                if (time > 2700L && time < 2800L) {
                    getDeviceStatus();
                }
            }

            @Override
            public void onProgramTimeFinish(int type) {
            }
        });
    }

    private void writeHand() {
        //发送握手指令
        bluWrite(HexUtil.hexStringToBytes(featureParams));
    }

    public boolean isHandshake() {
        return isHandshake;
    }

    public void setHandshake(boolean handshake) {
        //握手成功后停止发送握手指令
        closeHand();
        isHandshake = handshake;
    }

    /**********握手指令end********************************************************************************************/

    /**
     * 完全关闭设备或者取消使用
     */
    @Override
    public void close() {
        //恢复初始化参数值
        closeDevice();
        // The shut-down command has already been written while the connection is still open; the
        // modes, flags and handshake listener are reset before DeviceBase closes.
        if (disposable != null) {
            disposable.dispose();
        }
        modelProgram1.close();
        modelProgram2.close();
        modelProgram3.close();
        isHandshake = false;
        isRun = false;
        if (handProgram != null) {
            handProgram.onProgramTimeChange(null);
            closeHand();
        }
        super.close();
    }

    /**
     * 将所有模式回归到未使用状态，但手机与设备还保持连接
     */
    public void disConnect() {
        // Each power is set to 0 before pause, so finishTime saves 0 and the next start runs no
        // ramp; pause still sends a power 0 command for every mode.
        closeHand();
        //恢复初始化参数值
        modelProgram1.setPowerValue(0);
        modelProgram2.setPowerValue(0);
        modelProgram3.setPowerValue(0);
        modelProgram1.pause();
        modelProgram2.pause();
        modelProgram3.pause();

        //去掉握手标志
        isHandshake = false;
    }

    /*********************************************************************设备写指令********************************/
    /**
     * 点击开始方法
     */
    public boolean start(int model) {
        // Each mode first receives its power 0 command and then starts its timers; an unknown mode
        // does nothing but still returns true.
        switch (model) {
            case 1:
                bluWrite(modelProgram1.getModelByte());
                modelProgram1.start();
                break;
            case 2:
                bluWrite(modelProgram2.getModelByte());
                modelProgram2.start();
                break;
            case 3:
                bluWrite(modelProgram3.getModelByte());
                modelProgram3.start();
                break;
            default:
        }
        return true;
    }

    /**
     * 设置功率方法
     */
    public void setPower(boolean isAdd, int model) {
        switch (model) {
            case 1:
                setPower1(isAdd);
                break;
            case 2:
                setPower2(isAdd);
                break;
            case 3:
                setPower3(isAdd);
                break;
            default:
                break;
        }
    }

    /**
     * 指定某一模式设置功率
     */
    public void setPower1(boolean isAdd) {
        // A power change is ignored unless the mode has been started and its session has not
        // ended.
        if (modelProgram1.isStart()) {
            modelProgram1.setPower(isAdd);
        }
    }

    /**
     * 指定某一模式设置功率
     */
    public void setPower2(boolean isAdd) {
        if (modelProgram2.isStart()) {
            modelProgram2.setPower(isAdd);
        }
    }

    /**
     * 指定某一模式设置功率
     */
    public void setPower3(boolean isAdd) {
        if (modelProgram3.isStart()) {
            modelProgram3.setPower(isAdd);
        }
    }

    /**
     * 暂停设备
     */
    public void pause1() {
        modelProgram1.pause();
    }

    /**
     * 点击暂停方法
     */
    public void pause2() {
        modelProgram2.pause();
    }

    /**
     * 点击暂停方法
     */
    public void pause3() {
        modelProgram3.pause();
    }

    public boolean isRun() {
        // Derived from the three modes, each of which sets its flag on start, rather than from
        // this class's own isRun field.
        return modelProgram1.isRun() || modelProgram2.isRun() || modelProgram3.isRun();
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    /**
     * 设置功率值
     */
    public void setMaxPower(int maxPower1, int maxPower2, int maxPower3, int time1, int time2, int time3, String featureParams1, String featureParams2, String featureParams3) {
        // The first mode's parameters become the handshake payload, and the handshake only starts
        // if the device is connected.
        modelProgram1.setMaxPower(maxPower1, time1, featureParams1);
        modelProgram2.setMaxPower(maxPower2, time2, featureParams2);
        modelProgram3.setMaxPower(maxPower3, time3, featureParams3);
        featureParams = featureParams1;
        sendHand();
    }

    /**
     * This form builds new ModelProgram objects in mModelProgramList instead of setting modes 1 to
     * 3. Command values run 8, 12, 18, then 22 and 26 for the fourth and fifth entries. These
     * objects get no listener, and an empty list throws when the first entry is read.
     */
    public void setMaxPower(List<DeviceModelListBean> list) {
        ModelProgram tempModel;
        for (int i = 0; i < list.size(); i++) {
            if (i == 2) {
                tempModel = new ModelProgram(i + 1, 18);
            } else if (i == 0 || i == 1) {
                tempModel = new ModelProgram(i + 1, i * 4 + 8);
            } else {
                tempModel = new ModelProgram(i + 1, (i - 2) * 4 + 18);
            }
            tempModel.setMaxPower(list.get(i).getStrength(), list.get(i).getTimeUseable(), list.get(i).getFeatureParams());
            mModelProgramList.add(tempModel);
        }
        featureParams = list.get(0).getFeatureParams();
        sendHand();
    }

    /**
     * Sum of the three modes' single-use times as reported by their timers.
     */
    public int getUseTotalTime() {
        return modelProgram1.getOneUseTime() + modelProgram2.getOneUseTime() + modelProgram3.getOneUseTime();
    }

    public void setStarSurplusTime1() {
        modelProgram1.setStarSurplusTime();
    }

    public void setStarSurplusTime2() {
        modelProgram2.setStarSurplusTime();
    }

    public void setStarSurplusTime3() {
        modelProgram3.setStarSurplusTime();
    }

    public void sendHand() {
        // isConnect comes from DeviceBase; with no connection or no parameters nothing is sent.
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

    /**
     * Minutes converted to milliseconds, 15 becoming 900,000, after which the mode restarts its
     * countdown and reports it.
     */
    public void setProgramTime1(int time) {
        modelProgram1.reSetTime(time * 60 * 1000);
    }

    /**
     * Sets the level the next start ramps back up to.
     */
    public void setDisConnectPowerValue1(int disConnectPowerValue) {
        modelProgram1.setDisConnectPowerValue(disConnectPowerValue);
    }

    public void setProgramTime2(int time) {
        modelProgram2.reSetTime(time * 60 * 1000);
    }

    public void setDisConnectPowerValue2(int disConnectPowerValue) {
        modelProgram2.setDisConnectPowerValue(disConnectPowerValue);
    }

    public void setProgramTime3(int time) {
        modelProgram3.reSetTime(time * 60 * 1000);
    }

    public void setDisConnectPowerValue3(int disConnectPowerValue) {
        modelProgram3.setDisConnectPowerValue(disConnectPowerValue);
    }

    public void getDeviceStatus() {
        // Fixed four-byte status query that the handshake timer also sends.
        bluWrite(new byte[]{(byte) 0xda, 0, 0, 0});
    }

    public void closeDevice() {
        // Fixed four-byte shut-down command sent first by close.
        bluWrite(new byte[]{(byte) 0xde, (byte) 0xde, (byte) 0xde, (byte) 0xde});
    }


    private void interval() {
        if (disposable == null) {
            disposable = Observable.interval(10L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(tick -> getDeviceStatus());
        }
    }

    /**
     * Listener for callers, getting power, time and finish events without the command bytes.
     */
    public interface OnTimeChange {
        void changePower(int power, int model);

        void onTimeChange(long time, int model);

        void onTimeFinish(int model);
    }

    /**
     * 获取指定模式的时间
     */
    public int getOneUseTime(int model) {
        // Returns 0 for any mode other than 1 to 3.
        switch (model) {
            case 1:
                return modelProgram1.getOneUseTime();
            case 2:
                return modelProgram2.getOneUseTime();
            case 3:
                return modelProgram3.getOneUseTime();
            default:
                break;
        }
        return 0;
    }
}
