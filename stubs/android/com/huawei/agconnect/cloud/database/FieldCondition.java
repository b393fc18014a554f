// Stand-in for Cloud DB's FieldCondition: a condition on one field of the queried object type,
// written as SQL "field" OPERATOR ?.
package com.huawei.agconnect.cloud.database;

import java.lang.reflect.Field;

abstract class FieldCondition<T extends CloudDBZoneObject> implements Condition {
    private final CloudDBZoneQuery<T> query;
    private final String fieldName;
    private final QueryType queryType;

    FieldCondition(CloudDBZoneQuery<T> query, String fieldName, QueryType queryType) {
        this.query = query;
        this.fieldName = fieldName;
        this.queryType = queryType;
    }

    @Override
    public void validate() {
        getField();
    }

    Field getField() {
        return QueryConditionFactory.getField(fieldName, query.getEntityClass());
    }

    CloudDBZoneQuery<T> getQuery() {
        return query;
    }

    String getFieldName() {
        return fieldName;
    }

    QueryType getQueryType() {
        return queryType;
    }

    void appendConditionSql(StringBuilder sb) {
        sb.append(QueryConditionFactory.quote(fieldName)).append(' ').append(queryType.getAlias()).append(" ?");
    }
}
