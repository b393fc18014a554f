// Stand-in for Cloud DB's ArrayPredicate: a field IN a list of values, written as "field" IN (?, ?).
package com.huawei.agconnect.cloud.database;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class ArrayPredicate<T extends CloudDBZoneObject> extends ValuePredicate<List<Object>, T> {
    private final FieldType fieldType;

    ArrayPredicate(CloudDBZoneQuery<T> query, String fieldName, List<Object> values, PredicateQueryType queryType,
                   FieldType fieldType) {
        super(query, fieldName, values, queryType);
        this.fieldType = fieldType;
    }

    @Override
    FieldType getFieldType() {
        return fieldType;
    }

    @Override
    Set<QueryType> getSupportedQueryTypes() {
        return Collections.<QueryType>singleton(PredicateQueryType.IN);
    }

    @Override
    public void bindSelectionArgs(FetchRequest request) {
        for (Object value : getValue()) {
            request.addSelectionArgs(value);
        }
    }

    @Override
    void appendConditionSql(StringBuilder sb) {
        sb.append(QueryConditionFactory.quote(getFieldName())).append(" IN (");
        for (int i = 0; i < getValue().size(); i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        sb.append(')');
    }
}
