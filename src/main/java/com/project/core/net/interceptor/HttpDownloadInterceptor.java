package com.project.core.net.interceptor;

import com.project.core.net.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp拦截器（下载拦截器）：读取响应体时把已读字节数报告给 DownloadProgressListener
 */
public class HttpDownloadInterceptor implements Interceptor {

    private DownloadProgressListener mDownloadProgressListener;

    /**
     * The listener is read each time a response is intercepted, so setting it later affects only
     * later requests.
     */
    public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mDownloadProgressListener = downloadProgressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The body is wrapped so that progress is reported while the caller reads it, not when the
        // response arrives.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), mDownloadProgressListener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mResponseBody;
        private final DownloadProgressListener mListener;
        /**
         * Built once and reused; a second buffered source over the same body would lose bytes
         * already buffered.
         */
        private BufferedSource mBufferedSource;

        ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
            mResponseBody = responseBody;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp gives -1 when the length is unknown, and the listener then receives -1 as the
            // total.
            return mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(new ForwardingSource(mResponseBody.source()) {
                    // A running total of the bytes read through this body.
                    private long mRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // -1 marks the end of the body, whose last bytes were reported already.
                        if (read != -1) {
                            mRead += read;
                            if (mListener != null) {
                                // Runs on whichever thread reads the body, not necessarily the
                                // main thread, so the listener must not touch views directly.
                                mListener.progress(contentLength(), mRead);
                            }
                        }
                        return read;
                    }
                });
            }
            return mBufferedSource;
        }
    }
}
