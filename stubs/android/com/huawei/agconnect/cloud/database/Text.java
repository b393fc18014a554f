// Stand-in for Cloud DB's Text: a string field without the 200-character limit of String fields.
package com.huawei.agconnect.cloud.database;

public final class Text {
    private final String value;

    public Text(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }
}
