/*
 * Callback that reports a login outcome as a success flag with a description.
 */
package com.project.core.base;

public interface LoginCallBack{
    void callback(boolean success, String des);
}
