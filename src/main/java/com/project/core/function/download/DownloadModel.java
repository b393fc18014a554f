package com.project.core.function.download;

import java.io.InputStream;

/**
 * A download's body stream with its length in bytes.
 */
public class DownloadModel {

    private long totalLength;
    /**
     * The model only carries the stream; whoever reads it is the one to close it.
     */
    private InputStream inputStream;

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
