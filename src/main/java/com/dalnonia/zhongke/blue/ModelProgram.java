/*
 * Holds the state of one device mode: its current and maximum power, a session countdown, an
 * automatic power ramp, and the four-byte commands built from them. The owner configures it with
 * setMaxPower and then calls start. Power changes, timer ticks and the end of the session are
 * reported through DataChangeListener, which is expected to send the bytes. finishTime and pause
 * remember the power level in disConnectPowerValue, and the next start ramps power back up from
 * zero on autoAddPowerTime ticks. close resets every value and drops the listener.
 */
package com.dalnonia.zhongke.blue;

import android.util.Log;

import com.dalnonia.bledevicelibrary.utils.ToastUtils;
import com.dalnonia.zhongke.utils.BlueFirstByteUtils;
import com.clj.fastble.utils.HexUtil;

 class ModelProgram {
    /**
     * Leading byte of every command; it stays 0 until setMaxPower derives it from the feature
     * parameters.
     */
    private byte firstByte;

    /**
     * Mode number passed back to listeners, while modelTypeValue is the value written into
     * commands and fed to the check value.
     */
    private int modelType = -1;
    private int modelTypeValue = -1;
    private boolean isRun = false;
    private TimeProgram timeProgram;
    /**
     * Upper bound for manual increments in addPower, 80 until setMaxPower replaces it.
     */
    private int maxPower = 80;
    /**
     * Stays -1 until getModelByte or setPowerValue sets it; close puts it back to -1.
     */
    private int powerValue = -1;
    /**
     * Power saved by finishTime; start uses it as the target of the automatic ramp.
     */
    private int disConnectPowerValue = -1;
    private DataChangeListener mDataChangeListener;
    private TimeProgram autoAddPowerTime;
    private boolean isStart = false;
    private String featureParams;

    public ModelProgram(int modelType, int modelTypeValue) {
        this.modelType = modelType;
        this.modelTypeValue = modelTypeValue;
        // Default session length of 30 minutes in milliseconds, replaced by reSetTime.
        timeProgram = new TimeProgram(30 * 60 * 1000, 0);
        // Ramp timer whose listener raises power by one on each tick; it is only started by
        // startAutoAddPower.
        autoAddPowerTime = new TimeProgram(0, 1, 2000L);
        initAutoAddPowerListener();
    }

    /**
     * Shows a toast and returns false when start has not been called or the session has ended.
     */
    public boolean isStartRemind() {
        if (!isStart){
            ToastUtils.newToast("请先点击开始");
            return false;
        }else {
            return true;
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public void setPower(boolean isAdd) {
        //设置功率值
        addPower(isAdd);
        //取消自动加功率的计时器
        autoAddPowerTime.close();
        // A manual step cancels any running ramp before the new level and its command are
        // reported.
        if (mDataChangeListener != null) {
            mDataChangeListener.changePower(powerValue, getPowerByte(), modelType);
        }
    }

    public void setTime(int time) {
        if (mDataChangeListener != null) {
            mDataChangeListener.setModelTimeToDevice(getTimeByte(time));
        }
    }

    /**
     * Same layout as the power command, but the time is cast to a byte, so only its low eight bits
     * are sent.
     */
    private byte[] getTimeByte(int time) {
        Log.e("getTimeByte: ", String.valueOf(KeyAlgorithm.getKeyValue(modelTypeValue, time)));
        Log.e("getTimeByte: ", "" + KeyAlgorithm.getKeyValue(modelTypeValue, time));
        return new byte[]{firstByte, (byte) modelTypeValue, (byte) time, KeyAlgorithm.getKeyValue(modelTypeValue, time)};
    }

    /**
     * Keeps power between 0 and maxPower; from the initial -1 a decrement does nothing and an
     * increment gives 0.
     */
    private void addPower(boolean isAdd) {
        if (isAdd) {
            if (powerValue < maxPower) {
                powerValue++;
            }
        } else {
            if (powerValue > 0) {
                powerValue--;
            }
        }
    }

    public int getOneUseTime() {
        return timeProgram.getOneUseTime();
    }

    public void setStarSurplusTime() {
        timeProgram.setStarSurplusTime();
    }


    /**
     * Layout is first byte, mode value, power and check value; mode value 8 at power 10 gives
     * check 44.
     */
    public byte[] getPowerByte() {
        return new byte[]{firstByte, (byte) modelTypeValue, (byte) powerValue, KeyAlgorithm.getKeyValue(modelTypeValue, powerValue)};
    }

    /**
     * Resets power to 0 as a side effect, so the command sent when a mode starts always carries
     * power 0.
     */
    public byte[] getModelByte() {
        powerValue = 0;
        return new byte[]{firstByte, (byte) modelTypeValue, (byte) powerValue, KeyAlgorithm.getKeyValue(modelTypeValue, powerValue)};
    }

    /**
     * The time is in minutes; 20 becomes 1,200,000 ms before the countdown is restarted.
     */
    public void setMaxPower(int maxPower, int time, String startParams) {
        this.maxPower = maxPower;
        reSetTime(time * 60 * 1000);
        // The first byte comes from the feature parameters' indexed byte passed through
        // BlueFirstByteUtils.
        firstByte = (byte) BlueFirstByteUtils.truckStatus(getIndexedByte(startParams));
        featureParams = startParams;
    }

    private byte getIndexedByte(String featureParams) {
        byte[] bytes = HexUtil.hexStringToBytes(featureParams);
        // The first byte, read unsigned, is used as an index into the same array; the length check
        // keeps the read in bounds, and an index of 0 returns that first byte itself. A hex string
        // that is too short yields 0.
        if (bytes.length > 1 && bytes.length > (bytes[0] & 0xFF)) {
            return bytes[bytes[0] & 0xFF];
        }
        return 0;
    }

    /**
     * Takes milliseconds, restarts the countdown and reports the new total at once.
     */
    public void reSetTime(int time) {
        timeProgram.setProgramTime(time);//设置使用时间
        timeProgram.run();
        if (mDataChangeListener != null) {
            mDataChangeListener.onTimeChange(time, modelType);
        }
    }

    public int getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    /**
     * Saves the current power before zeroing it; unlike pause, it notifies no listener.
     */
    public void finishTime() {
        isStart = false;
        autoAddPowerTime.close();
        disConnectPowerValue = powerValue;
        powerValue = 0;
        timeProgram.stopTime();
    }

    public void pause() {
        finishTime();
        if (mDataChangeListener != null) {
            // powerValue is already 0 after finishTime, so the command sent carries power 0.
            mDataChangeListener.changePower(0, getPowerByte(), modelType);
        }
    }

    public void start() {
        if (!isRun) {
            isRun = true;
        }
        isStart = true;
        // run is only needed while the timer is in state -1; later starts only resume it.
        if (timeProgram.getRunState() == -1) {
            timeProgram.run();
        }
        timeProgram.startTime();
        startAutoAddPower();
    }

    public void startAutoAddPower() {
        // With nothing remembered the ramp is skipped; a saved level of 5 gives a 10,000 ms ramp,
        // two seconds per step.
        if (disConnectPowerValue > 0) {
            autoAddPowerTime.setProgramTime(disConnectPowerValue * 2 * 1000);
            autoAddPowerTime.run();
            autoAddPowerTime.startTime();
        }
    }

    private void initAutoAddPowerListener() {
        autoAddPowerTime.onProgramTimeChange(new TimeProgram.OnProgramTimeChange() {
            @Override
            public void onProgramTimeChange(long time, int type) {
                if (mDataChangeListener != null) {
                    // The pre-increment raises the stored power first, so both the value and the
                    // command carry the new level.
                    mDataChangeListener.changePower(++powerValue, getPowerByte(), modelType);
                }
            }

            @Override
            public void onProgramTimeFinish(int type) {
            }
        });
        timeProgram.onProgramTimeChange(new TimeProgram.OnProgramTimeChange() {
            @Override
            public void onProgramTimeChange(long time, int type) {
                if (mDataChangeListener != null) {
                    mDataChangeListener.onTimeChange(time, modelType);
                }
            }

            @Override
            public void onProgramTimeFinish(int type) {
                //发送使用完毕指令
                powerValue = 0;
                isStart = false;
                if (mDataChangeListener != null) {
                    mDataChangeListener.changePower(0, getPowerByte(), modelType);
                }
                if (mDataChangeListener != null) {
                    mDataChangeListener.onTimeFinish(modelType);
                }
            }
        });
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public int getUseTotalTime() {
        return timeProgram.getUseTotalTime();
    }

    /**
     * The listener is cleared last, so nothing is reported until setDataChangeListener is called
     * again.
     */
    public void close() {
        disConnectPowerValue = 0;
        powerValue = -1;
        isStart = false;
        isRun = false;
        autoAddPowerTime.close();
        timeProgram.close();
        mDataChangeListener = null;
    }

    public int getDisConnectPowerValue() {
        return disConnectPowerValue;
    }

    public void setDisConnectPowerValue(int disConnectPowerValue) {
        this.disConnectPowerValue = disConnectPowerValue;
    }

    public DataChangeListener getDataChangeListener() {
        return mDataChangeListener;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    /**
     * Implemented by the owner; changePower receives the ready command bytes to write to the
     * device.
     */
    public interface DataChangeListener {
        void changePower(int power, byte[] powerByte, int modelType);

        void onTimeChange(long time, int model);

        void onTimeFinish(int model);

        void setModelTimeToDevice(byte[] timeByte);
    }
}
