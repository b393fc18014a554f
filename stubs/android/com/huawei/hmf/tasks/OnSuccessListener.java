// Stand-in for Huawei's hmf OnSuccessListener: called with a completed Task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
