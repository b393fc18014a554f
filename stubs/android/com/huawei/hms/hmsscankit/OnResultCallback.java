// Stand-in for HMS Scan Kit's OnResultCallback (not served): RemoteView's answer for each frame.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
