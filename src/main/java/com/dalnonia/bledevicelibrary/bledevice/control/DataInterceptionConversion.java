/*
 * Hook that inspects each incoming BLE notification before queueing and may rewrite it.
 */
package com.dalnonia.bledevicelibrary.bledevice.control;

public interface DataInterceptionConversion {
    DataConversion onDataInterceptionConversion(byte[] bytes);
}
