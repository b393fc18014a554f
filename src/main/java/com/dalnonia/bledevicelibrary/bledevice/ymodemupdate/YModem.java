/*
 * Runs a YModem upload as a byte-by-byte state machine. start() loads the file, checks its MD5
 * when one is given and sends the hello; every byte passed to onReceiveData goes through
 * receive(), which moves step from WAIT_C towards DONE and picks the next packet. All packets
 * leave through send(), which keeps the packet in current for retry() and restarts the timeout on
 * the main looper. start() must come before any bytes are fed, since bytes are dropped while step
 * is DONE; both fail() and the final ACK end in stop().
 */
package com.dalnonia.bledevicelibrary.bledevice.ymodemupdate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.bledevicelibrary.utils.MD5Util;

/**
 * YModem sender: hello, then on the device's 'C' block 0 with name and length, on ACK and 'C' the
 * 1024-byte blocks one per ACK, EOT until ACKed, and on 'C' the empty block 0. A NAK or a silence
 * of TIMEOUT resends the last packet, MAX_ERRORS times at most; CAN from the device aborts.
 */
public class YModem {
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte C = 0x43;
    private static final long TIMEOUT = 5000;
    private static final int MAX_ERRORS = 10;

    private static final int WAIT_C = 0;
    private static final int WAIT_ACK_HEAD = 1;
    private static final int WAIT_C_DATA = 2;
    private static final int WAIT_ACK_DATA = 3;
    private static final int WAIT_ACK_EOT = 4;
    private static final int WAIT_C_END = 5;
    private static final int WAIT_ACK_END = 6;
    private static final int DONE = 7;

    private final String filePath;
    private final String fileName;
    private final String checkMd5;
    private final YModemListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper; an expiry counts as one error, the same as a NAK.
     */
    private final Runnable timeout = () -> retry("timeout");

    private byte[] file;
    private byte[] current;
    /**
     * Starts as DONE, so bytes that arrive before start() or after stop() do nothing.
     */
    private int step = DONE;
    /**
     * File bytes the device has acknowledged, which is also the offset of the next data block.
     */
    private int sent;
    /**
     * Resend count; it is reset only by start() and by each data ACK, so failures during the head,
     * EOT and end phases add up.
     */
    private int errors;

    private YModem(Builder builder) {
        filePath = builder.filePath;
        fileName = builder.fileName;
        checkMd5 = builder.checkMd5;
        listener = builder.listener;
    }

    public void start() {
        file = FileUtil.getBytesFromFile(filePath);
        if (file == null) {
            fail("file not readable: " + filePath);
            return;
        }
        // The MD5 check is skipped when checkMd5 is null or empty; the hex comparison ignores
        // case.
        if (!TextUtils.isEmpty(checkMd5) && !checkMd5.equalsIgnoreCase(HexUtil.encodeHexStr(MD5Util.getMD5Byte(file)))) {
            fail("md5 mismatch");
            return;
        }
        sent = 0;
        errors = 0;
        step = WAIT_C;
        send(YModemUtil.getYModelHello());
    }

    public void onReceiveData(byte[] data) {
        for (byte b : data) {
            receive(b);
        }
    }

    private void receive(byte b) {
        if (step == DONE) {
            return;
        }
        // CAN and NAK are handled in any step; a NAK resends whatever packet went out last, even
        // the hello.
        if (b == CAN) {
            fail("canceled by the device");
        } else if (b == NAK) {
            retry("NAK");
        } else if (b == C && step == WAIT_C) {
            step = WAIT_ACK_HEAD;
            send(YModemUtil.getHeadBlock(fileName, file.length));
        } else if (b == ACK && step == WAIT_ACK_HEAD) {
            step = WAIT_C_DATA;
        } else if (b == C && step == WAIT_C_DATA) {
            sendNext();
        } else if (b == ACK && step == WAIT_ACK_DATA) {
            // The last block is capped at the file length: for 2500 bytes the ACKs report 1024,
            // 2048 and then 2500, not 3072.
            sent = Math.min(sent + 1024, file.length);
            errors = 0;
            listener.onProgress(sent, file.length);
            sendNext();
        } else if (b == ACK && step == WAIT_ACK_EOT) {
            step = WAIT_C_END;
        } else if (b == C && step == WAIT_C_END) {
            step = WAIT_ACK_END;
            send(YModemUtil.getHeadBlock(null, 0));
        } else if (b == ACK && step == WAIT_ACK_END) {
            stop();
            listener.onSuccess();
        }
    }

    private void sendNext() {
        if (sent < file.length) {
            step = WAIT_ACK_DATA;
            // Offset 0 gives block 1 and offset 2048 gives block 3; only the low byte of the
            // number reaches the packet, so block 256 goes out as 0.
            send(YModemUtil.getDataBlock(sent / 1024 + 1, file, sent));
        } else {
            step = WAIT_ACK_EOT;
            send(new byte[]{EOT});
        }
    }

    private void send(byte[] packet) {
        current = packet;
        // Removing first keeps a single pending timeout, so each send restarts the full
        // five-second window.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT);
        listener.onDataReady(packet);
    }

    private void retry(String reason) {
        // errors is raised before the check, so the eleventh failure in a row fails the upload
        // after ten resends.
        if (++errors > MAX_ERRORS) {
            fail(reason);
        } else {
            send(current);
        }
    }

    private void fail(String reason) {
        stop();
        listener.onFailed(reason);
    }

    /**
     * Cancels the pending timeout and ignores later bytes; the listener is not called, so a caller
     * that stops the upload itself gets no outcome.
     */
    public void stop() {
        step = DONE;
        handler.removeCallbacks(timeout);
    }

    /**
     * Only collects values; the file is not read until start(), and fileName is the name written
     * into block 0.
     */
    public static class Builder {
        private String filePath;
        private String fileName;
        private String checkMd5;
        private YModemListener listener;

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String checkMd5) {
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
