// Stand-in for Cloud DB's NumberPredicate: comparisons of a number field.
package com.huawei.agconnect.cloud.database;

import java.util.Set;

class NumberPredicate<T extends CloudDBZoneObject> extends ValuePredicate<Number, T> {
    private final FieldType fieldType;

    NumberPredicate(CloudDBZoneQuery<T> query, String fieldName, Number value, PredicateQueryType queryType,
                    FieldType fieldType) {
        super(query, fieldName, value, queryType);
        this.fieldType = fieldType;
    }

    @Override
    FieldType getFieldType() {
        return fieldType;
    }

    @Override
    Set<QueryType> getSupportedQueryTypes() {
        return PredicateQueryType.typesIn(QueryNameFilter.comparisonNames);
    }
}
