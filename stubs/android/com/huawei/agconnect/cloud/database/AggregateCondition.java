// Stand-in for Cloud DB's AggregateCondition: the local replacement runs no aggregate queries, so
// applying one is refused.
package com.huawei.agconnect.cloud.database;

class AggregateCondition<T extends CloudDBZoneObject> extends FieldCondition<T> {
    AggregateCondition(CloudDBZoneQuery<T> query, String fieldName, AggregateQueryType queryType) {
        super(query, fieldName, queryType);
    }

    @Override
    public void apply(FetchRequest request) {
        throw new IllegalArgumentException("The query type '" + getQueryType().getName() + "' is not support.");
    }
}
