// Stand-in for Cloud DB's DataValue: a condition's value with its field type, as a subscription
// records it.
package com.huawei.agconnect.cloud.database;

final class DataValue {
    private final FieldType fieldType;
    private final Object value;

    DataValue(FieldType fieldType, Object value) {
        this.fieldType = fieldType;
        this.value = value;
    }
}
