/*
 * Holds a pagination cursor, meaning a paginate type plus the object to start or end at, for a
 * CloudDBZoneQuery. validate checks the object and the query's current state. apply records the
 * cursor on the query itself and writes nothing into the request.
 */
package com.huawei.agconnect.cloud.database;

/**
 * Pagination link rules.
 *
 * @param <T> Generic types inherited from {@link CloudDBZoneObject}.
 */
class PaginateCondition<T extends CloudDBZoneObject> implements Condition {
    private final CloudDBZoneQuery<T> query;
    private final PaginateQueryType paginateType;
    private final T queryObject;

    protected PaginateCondition(CloudDBZoneQuery<T> query, PaginateQueryType paginateType, T queryObject) {
        this.query = query;
        this.paginateType = paginateType;
        this.queryObject = queryObject;
    }

    @Override
    public void validate() {
        if (queryObject == null) {
            throw new IllegalArgumentException("The object to be queried in pagination mode cannot be empty.");
        }
        // The object's own String fields are checked before any state of the query is consulted.
        queryObject.checkStringFieldValid(queryObject);
        // Only one cursor per query is allowed: after one apply the query holds a paginate object,
        // so a second pagination condition throws here.
        if (query.getPaginateObject() != null) {
            throw new IllegalArgumentException("Only one pagination query is supported.");
        }
        // Pagination must be added before any limit; once the query has a limit, this condition is
        // rejected.
        if (query.isHasLimit()) {
            throw new IllegalArgumentException("The query condition of pagination must be before Limit.");
        }
        query.verifyQueryConditionTypeShouldNotAppearInGroup(paginateType.getName());
        query.verifyQueryConditionTypeShouldNotNearByOrAnd(paginateType.getName());
        query.checkAllQueryTypeCount();
    }

    @Override
    public void apply(FetchRequest request) {
        // All checks run before any setter, so a rejected condition leaves the query unchanged.
        validate();
        query.setLastQueryType(paginateType);
        query.setPaginateObject(queryObject);
        query.setPaginateType(paginateType);
        query.setPaginate(true);
    }
}
