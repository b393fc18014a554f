// Stand-in for Cloud DB's OrderByCondition: the local replacement's queries take no ordering, so
// applying one is refused.
package com.huawei.agconnect.cloud.database;

class OrderByCondition<T extends CloudDBZoneObject> extends FieldCondition<T> {
    OrderByCondition(CloudDBZoneQuery<T> query, String fieldName, QueryType queryType) {
        super(query, fieldName, queryType);
    }

    @Override
    public void apply(FetchRequest request) {
        throw new IllegalArgumentException("The query type '" + getQueryType().getName() + "' is not support.");
    }
}
