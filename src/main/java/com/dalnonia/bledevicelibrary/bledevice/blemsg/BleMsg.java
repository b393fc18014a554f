/*
 * Holds one decoded BLE message as mutable fields: event type, length, device type, command type,
 * direction, function type and payload. The six-argument constructor leaves cmdType at 0, and the
 * seven-argument one chains to it and then sets cmdType. toString renders the array fields and the
 * one-byte int fields as hex for logging.
 */
package com.dalnonia.bledevicelibrary.bledevice.blemsg;

import com.clj.fastble.utils.HexUtil;

public class BleMsg {

    /** 包类型(标识) */
    private byte[] eventType;

    /** 长度 */
    private int dataLength;

    /** 设备类型 */
    private byte[] deviceType;

    /**
     * Stays 0 unless the seven-argument constructor or setCmdType sets it. HardwareSetup compares
     * it with a handshake command type.
     */
    private int cmdType;

    /** 传输方向 */
    private int direction;

    /** 命令类型 */
    private int functionType;

    /** 数据 */
    private byte[] data;
    public BleMsg(byte[] eventType, int length, byte[] deviceType, int direction,int functionType,byte[] data){
        this.eventType = eventType;
        this.dataLength = length;
        this.deviceType = deviceType;
        this.direction = direction;
        this.functionType = functionType;
        this.data = data;
    }

    public BleMsg(byte[] eventType, int length, byte[] deviceType, int cmdType, int direction, int functionType, byte[] data) {
        this(eventType,length,deviceType,direction,functionType,data);
        this.cmdType = cmdType;
    }

    public byte[] getEventType() {
        return eventType;
    }

    public void setEventType(byte[] eventType) {
        this.eventType = eventType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte[] deviceType) {
        this.deviceType = deviceType;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Each int except direction is cast to a single byte before hex encoding, so only the low
     * eight bits show. A dataLength of 300 (0x12C) prints as 2c, and -1 prints as ff. direction
     * prints in decimal.
     */
    @Override
    public String toString(){
        return "BleMsg{" +
                "eventType=" + HexUtil.encodeHexStr(eventType) +
                ", dataLength=" + HexUtil.encodeHexStr(new byte[]{(byte) dataLength})  +
                ", cmdType=" + HexUtil.encodeHexStr(new byte[]{(byte) cmdType}) +
                ", direction=" + direction +
                ", functionType=" + HexUtil.encodeHexStr(new byte[]{(byte) functionType})  +
                ", data=" + HexUtil.encodeHexStr(data) +
                '}';
    }
}
