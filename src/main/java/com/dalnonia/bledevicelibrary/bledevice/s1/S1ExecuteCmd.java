package com.dalnonia.bledevicelibrary.bledevice.s1;

import com.dalnonia.bledevicelibrary.bledevice.base.ExecuteCmd;
import com.dalnonia.bledevicelibrary.bledevice.blemsg.BleMsg;

import java.util.Arrays;

/**
 * S1 frames: the head (55 AA or 53 47), the length of the type bytes and data, the type bytes,
 * the data, and a check byte (low byte of the sum from the length on).
 */
public class S1ExecuteCmd extends ExecuteCmd {

    /**
     * Starts on head_djm until switchHead picks another.
     */
    private byte[] head = head_djm;

    @Override
    public byte[] createCmd(byte[] data, int... valueType) {
        // Two extra bytes hold the length and the check; cmd[2] assumes a two-byte head. Two type
        // bytes and three data bytes give 2 + 2 + 2 + 3 = 9 bytes.
        byte[] cmd = new byte[head.length + 2 + valueType.length + data.length];
        System.arraycopy(head, 0, cmd, 0, head.length);
        // Counts the type bytes and data only; more than 255 of them would wrap.
        cmd[2] = (byte) (valueType.length + data.length);
        for (int i = 0; i < valueType.length; i++) {
            cmd[3 + i] = (byte) valueType[i];
        }
        System.arraycopy(data, 0, cmd, 3 + valueType.length, data.length);
        // The check sums from the length byte up to the byte before it.
        cmd[cmd.length - 1] = check(cmd);
        return cmd;
    }

    /**
     * Reads a frame whose type bytes are the command type and the function type; another head,
     * length or check byte gives function type -1.
     */
    @Override
    public BleMsg parsingCmd(byte[] value) {
        // Six bytes is the shortest frame: head, length, two type bytes, check. A length byte of 2
        // needs exactly 6 bytes.
        if (value.length < 6 || value[0] != head[0] || value[1] != head[1]
                || value.length != (value[2] & 0xFF) + 4 || value[value.length - 1] != check(value)) {
            // The length given here is the whole frame's length, not a length byte.
            return new BleMsg(Arrays.copyOf(value, 2), value.length, new byte[0], 0, 0, -1, new byte[0]);
        }
        return new BleMsg(Arrays.copyOf(value, 2), value[2] & 0xFF, new byte[0], value[3], 0, value[4],
                Arrays.copyOfRange(value, 5, value.length - 1));
    }

    @Override
    public void switchHead(int head) {
        // Any value other than headType_sog selects head_djm.
        this.head = head == headType_sog ? head_sog : head_djm;
    }

    private static byte check(byte[] frame) {
        int sum = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            // Adding signed bytes keeps the same low byte as adding unsigned ones: 0x80 + 0x90
            // gives 0x10 both ways.
            sum += frame[i];
        }
        return (byte) sum;
    }
}
