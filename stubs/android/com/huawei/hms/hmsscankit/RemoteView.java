// Stand-in for HMS Scan Kit's RemoteView (not served): the camera preview's stand-in. It has no
// camera: frames are handed to it (onFrame) and, while the preview runs (onResume..onPause), each
// is decoded inside the bounding box with ScanUtil and answered through OnResultCallback.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private OnResultCallback onResultCallback;
    private boolean previewing;

    private RemoteView(Activity context, Rect boundingBox) {
        super(context);
        this.boundingBox = boundingBox;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        /**
         * The formats to look for; the app passes 0 (every format), which is what zxing's reader
         * tries anyway.
         */
        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox);
        }
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    /**
     * A camera frame: decoded (the part inside the bounding box) while the preview runs.
     */
    public void onFrame(Bitmap frame) {
        if (!previewing || onResultCallback == null) {
            return;
        }
        Rect box = boundingBox == null ? new Rect(0, 0, frame.getWidth(), frame.getHeight()) : new Rect(boundingBox);
        HmsScan[] result = new HmsScan[0];
        if (box.intersect(0, 0, frame.getWidth(), frame.getHeight())) {
            Bitmap inBox = Bitmap.createBitmap(frame, box.left, box.top, box.width(), box.height());
            result = ScanUtil.decodeWithBitmap(getContext(), inBox, new HmsScanAnalyzerOptions.Creator().create());
        }
        onResultCallback.onResult(result);
    }

    // No camera to open or close: only whether the preview runs matters to the frames.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public void onStop() {
        previewing = false;
    }

    public void onDestroy() {
        onResultCallback = null;
    }
}
