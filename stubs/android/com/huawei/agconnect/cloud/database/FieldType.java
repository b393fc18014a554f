// Stand-in for Cloud DB's FieldType: the field types an object type may hold, and the mapping of a
// query value's class (or array class) to them.
package com.huawei.agconnect.cloud.database;

enum FieldType {
    OBJECT_FIELD_TYPE_INVALID(0),
    OBJECT_FIELD_TYPE_INT(1),
    OBJECT_FIELD_TYPE_SHORT(2),
    OBJECT_FIELD_TYPE_LONG(3),
    OBJECT_FIELD_TYPE_FLOAT(4),
    OBJECT_FIELD_TYPE_DOUBLE(5),
    OBJECT_FIELD_TYPE_STRING(6),
    OBJECT_FIELD_TYPE_TEXT(7),
    OBJECT_FIELD_TYPE_DATE(8),
    OBJECT_FIELD_TYPE_BOOLEAN(9),
    OBJECT_FIELD_TYPE_BYTE(10),
    OBJECT_FIELD_TYPE_BYTE_ARRAY(11);

    private final int code;

    FieldType(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }

    static boolean isNumberType(String typeName) {
        switch (getNumberFieldType(typeName)) {
            case OBJECT_FIELD_TYPE_INT:
            case OBJECT_FIELD_TYPE_SHORT:
            case OBJECT_FIELD_TYPE_LONG:
            case OBJECT_FIELD_TYPE_FLOAT:
            case OBJECT_FIELD_TYPE_DOUBLE:
            case OBJECT_FIELD_TYPE_BYTE:
                return true;
            default:
                return false;
        }
    }

    static FieldType getNumberFieldType(String typeName) {
        return ConditionUtils.getFieldTypeByClassName("class " + typeName);
    }

    static boolean isArrayType(String typeName) {
        return getArrayFieldType(typeName) != OBJECT_FIELD_TYPE_INVALID;
    }

    /**
     * The type of an array's elements: "[Ljava.lang.String;" gives STRING.
     */
    static FieldType getArrayFieldType(String typeName) {
        if (!typeName.startsWith("[L")) {
            return OBJECT_FIELD_TYPE_INVALID;
        }
        return ConditionUtils.getFieldTypeByClassName("class " + typeName.substring(2, typeName.length() - 1));
    }
}
