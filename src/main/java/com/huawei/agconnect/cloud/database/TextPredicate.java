/*
 * Reuses StringPredicate for Text values by unwrapping them, but reports the TEXT field type, so
 * the 200-character limit is skipped while the NUL-character check still applies.
 */
package com.huawei.agconnect.cloud.database;

/**
 * Describes the predicate for fields in Text format.
 */
class TextPredicate<T extends CloudDBZoneObject> extends StringPredicate<T> {
    TextPredicate(CloudDBZoneQuery<T> query, String fieldName, Text value, PredicateQueryType queryType) {
        super(query, fieldName, value.get(), queryType);
    }

    @Override
    FieldType getFieldType() {
        return FieldType.OBJECT_FIELD_TYPE_TEXT;
    }
}
