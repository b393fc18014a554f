// Stand-in for Cloud DB's NullCondition: a field IS NULL / IS NOT NULL, without a value.
package com.huawei.agconnect.cloud.database;

class NullCondition<T extends CloudDBZoneObject> extends FieldCondition<T> {
    NullCondition(CloudDBZoneQuery<T> query, String fieldName, QueryType queryType) {
        super(query, fieldName, queryType);
    }

    @Override
    public void apply(FetchRequest request) {
        validate();
        StringBuilder sb = request.getSqlRequest();
        getQuery().appendRelationType(sb, RelationType.AND);
        sb.append(QueryConditionFactory.quote(getFieldName())).append(' ').append(getQueryType().getAlias());
        request.addSubscriptionCondition(new FetchRequest.SnapshotCondition(getQueryType().getName()));
        getQuery().setLastQueryType(getQueryType());
    }
}
