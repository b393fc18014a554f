// Stand-in for Huawei's hmf OnFailureListener: called with a failed Task's exception.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
