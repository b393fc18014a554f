/*
 * Callback that receives a download's total and progress counts.
 */
package com.project.core.net;

/**
 * describe: 下载进度监听类
 */
public interface DownloadProgressListener {

    /**
     * Called by the download interceptor as data arrives.
     */
    void progress(long total, long progress);

}
