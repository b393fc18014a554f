// Stand-in for FastBle's BleException: an error code and its description.
package com.clj.fastble.exception;

/**
 * Concrete here; FastBle's BleException is abstract, with subclasses.
 */
public class BleException {
    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
