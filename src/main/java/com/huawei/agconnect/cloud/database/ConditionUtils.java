/*
 * Static helpers shared by the query conditions: a null check that returns its argument, rejection
 * of NUL characters and of strings over 200 characters, mapping of a field's type string to a
 * FieldType, and making a reflected field accessible inside a privileged block. It keeps no state
 * beyond the length limit constant.
 */
package com.huawei.agconnect.cloud.database;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Provides some methods for checking query conditions.
 */
final class ConditionUtils {
    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    static void checkNoNullChar(String value) {
        // The value must be non-null, since contains is called on it directly; any embedded '\0'
        // character rejects the whole string.
        if (value.contains("\0")) {
            throw  new IllegalArgumentException("The string contains illegal character, "
                    + "use the ByteArray type if you intend to send raw bytes.");
        }
    }

    /**
     * The input is the Type.toString() form, "class " plus the binary name, so a byte[] field
     * prints as "class [B"; anything else, such as a primitive "int" or a parameterized type, maps
     * to OBJECT_FIELD_TYPE_INVALID.
     */
    static FieldType getFieldTypeByClassName(String dataTypeStr) {
        switch (dataTypeStr) {
            case "class java.lang.Integer":
                return FieldType.OBJECT_FIELD_TYPE_INT;
            case "class java.lang.Short":
                return FieldType.OBJECT_FIELD_TYPE_SHORT;
            case "class java.lang.Long":
                return FieldType.OBJECT_FIELD_TYPE_LONG;
            case "class java.lang.Float":
                return FieldType.OBJECT_FIELD_TYPE_FLOAT;
            case "class java.lang.Double":
                return FieldType.OBJECT_FIELD_TYPE_DOUBLE;
            case "class java.lang.String":
                return FieldType.OBJECT_FIELD_TYPE_STRING;
            case "class com.huawei.agconnect.cloud.database.Text":
                return FieldType.OBJECT_FIELD_TYPE_TEXT;
            case "class java.util.Date":
                return FieldType.OBJECT_FIELD_TYPE_DATE;
            case "class java.lang.Boolean":
                return FieldType.OBJECT_FIELD_TYPE_BOOLEAN;
            case "class java.lang.Byte":
                return FieldType.OBJECT_FIELD_TYPE_BYTE;
            case "class [B":
                return FieldType.OBJECT_FIELD_TYPE_BYTE_ARRAY;
            default:
                return FieldType.OBJECT_FIELD_TYPE_INVALID;

        }
    }

    /**
     * Both null and zero length count as empty.
     */
    static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    private static final int MAX_STRING_LENGTH = 200;

    /**
     * Length is counted in UTF-16 chars, so a 200-char value passes and a 201-char value throws; a
     * null value throws NullPointerException.
     */
    static void checkStringLength(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String type length cannot be greater than " + MAX_STRING_LENGTH + ".");
        }
    }

    /**
     * The difference is exact in BigInteger, but intValue keeps only the low 32 bits: 5 - 3 gives
     * 2, while 4294967296 - 0 gives 0.
     */
    static int subtractLongs(long number1, long number2) {
        return BigInteger.valueOf(number1).subtract(BigInteger.valueOf(number2)).intValue();
    }

    /**
     * setAccessible(true) runs through AccessController.doPrivileged, so it is checked against
     * this code's own permissions.
     */
    static void makeAccessible(final Field field) {
        AccessController.doPrivileged(new SetAccessibleAction(field));
    }

    /**
     * Set field access permissions through reflection.
     */
    static class SetAccessibleAction implements PrivilegedAction<Field> {
        private final Field field;

        SetAccessibleAction(Field field) {
            this.field = field;
        }

        @Override
        public Field run() {
            field.setAccessible(true);
            return field;
        }
    }

}
