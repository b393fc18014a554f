// Stand-in for Cloud DB's DatePredicate: comparisons of a Date field (stored as milliseconds).
package com.huawei.agconnect.cloud.database;

import java.util.Date;
import java.util.Set;

class DatePredicate<T extends CloudDBZoneObject> extends ValuePredicate<Date, T> {
    DatePredicate(CloudDBZoneQuery<T> query, String fieldName, Date value, PredicateQueryType queryType) {
        super(query, fieldName, value, queryType);
    }

    @Override
    FieldType getFieldType() {
        return FieldType.OBJECT_FIELD_TYPE_DATE;
    }

    @Override
    Set<QueryType> getSupportedQueryTypes() {
        return PredicateQueryType.typesIn(QueryNameFilter.comparisonNames);
    }
}
