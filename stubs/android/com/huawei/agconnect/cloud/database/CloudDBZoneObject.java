// Stand-in for Cloud DB's CloudDBZoneObject: the base of an object type; its declared fields are
// the columns of the type's table in the local replacement.
package com.huawei.agconnect.cloud.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class CloudDBZoneObject {
    private final Class<? extends CloudDBZoneObject> objectType;

    protected CloudDBZoneObject(Class<? extends CloudDBZoneObject> objectType) {
        this.objectType = objectType;
    }

    Class<? extends CloudDBZoneObject> getObjectType() {
        return objectType;
    }

    /**
     * Checks the object's String fields (at most 200 characters) and Text fields (no NUL).
     */
    void checkStringFieldValid(CloudDBZoneObject object) {
        try {
            for (Field field : getFields(object.getObjectType())) {
                Object value = field.get(object);
                if (value instanceof String) {
                    ConditionUtils.checkStringLength((String) value);
                    ConditionUtils.checkNoNullChar((String) value);
                } else if (value instanceof Text) {
                    ConditionUtils.checkNoNullChar(((Text) value).get());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    static List<Field> getFields(Class<?> objectType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : objectType.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                ConditionUtils.makeAccessible(field);
                fields.add(field);
            }
        }
        return fields;
    }

    static FieldType getFieldType(Field field) {
        return ConditionUtils.getFieldTypeByClassName(field.getGenericType().toString());
    }
}
