// Stand-in for Cloud DB's BooleanPredicate: (in)equality of a Boolean field (stored as 1 / 0).
package com.huawei.agconnect.cloud.database;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class BooleanPredicate<T extends CloudDBZoneObject> extends ValuePredicate<Boolean, T> {
    private final Set<QueryType> supportedTypes = new HashSet<QueryType>(
            Arrays.asList(PredicateQueryType.EQUAL_TO, PredicateQueryType.NOT_EQUAL_TO));

    BooleanPredicate(CloudDBZoneQuery<T> query, String fieldName, Boolean value, PredicateQueryType queryType) {
        super(query, fieldName, value, queryType);
    }

    @Override
    FieldType getFieldType() {
        return FieldType.OBJECT_FIELD_TYPE_BOOLEAN;
    }

    @Override
    Set<QueryType> getSupportedQueryTypes() {
        return supportedTypes;
    }
}
