// Stand-in for Cloud DB's CloudDBZoneQuery: a query on one object type. Each condition is checked
// and written into the query's FetchRequest (SQL with "?" and the values) when it is added.
package com.huawei.agconnect.cloud.database;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudDBZoneQuery<T extends CloudDBZoneObject> {
    private static final int MAX_CONDITION_COUNT = 100;

    /**
     * Only the cloud-only policy exists in this stub; Cloud DB also defines
     * POLICY_QUERY_FROM_LOCAL_ONLY and POLICY_QUERY_DEFAULT.
     */
    public enum CloudDBZoneQueryPolicy {
        POLICY_QUERY_FROM_CLOUD_ONLY
    }

    private final Class<T> entityClass;
    private final FetchRequest request = new FetchRequest();
    private final JSONArray queryConditions = new JSONArray();
    private final StringBuilder allGroupStr = new StringBuilder();
    private QueryType lastQueryType;
    private boolean needAppendAnd;
    private T paginateObject;
    private PaginateQueryType paginateType;
    private boolean paginate;

    private CloudDBZoneQuery(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public static <T extends CloudDBZoneObject> CloudDBZoneQuery<T> where(Class<T> entityClass) {
        return new CloudDBZoneQuery<>(entityClass);
    }

    /**
     * equalTo is the only public condition in this stub, whereas Cloud DB's query also offers
     * notEqualTo, greaterThan, lessThan, in, orderByAsc and more.
     */
    public CloudDBZoneQuery<T> equalTo(String fieldName, Object value) {
        QueryConditionFactory.createPredicate(this, fieldName, value, PredicateQueryType.EQUAL_TO).apply(request);
        return this;
    }

    Class<T> getEntityClass() {
        return entityClass;
    }

    FetchRequest getRequest() {
        return request;
    }

    /**
     * Writes the connector before the next condition unless it is the first one (or follows OR or
     * "("); from then on the next condition needs one.
     */
    void appendRelationType(StringBuilder sb, RelationType relationType) {
        if (needAppendAnd) {
            sb.append(relationType.getAlias());
        }
        needAppendAnd = true;
    }

    void isNeedAppendAnd(boolean needAppendAnd) {
        this.needAppendAnd = needAppendAnd;
    }

    void appendAllGroupStr(RelationType relationType) {
        allGroupStr.append(relationType.getAlias());
    }

    void putQueryConditions(JSONObject condition) {
        queryConditions.put(condition);
    }

    void checkAllQueryTypeCount() {
        if (queryConditions.length() >= MAX_CONDITION_COUNT) {
            throw new IllegalArgumentException("A query holds at most " + MAX_CONDITION_COUNT + " conditions.");
        }
    }

    /**
     * AND / OR must follow a predicate or the end of a group.
     */
    void checkBaseQueryTypeBefore(RelationType relationType) {
        if (lastQueryType == null || !(QueryNameFilter.predicateNames.contains(lastQueryType.getName())
                || lastQueryType == RelationType.END_GROUP)) {
            throw new IllegalArgumentException("near \"" + relationType.getName() + "\": syntax error.");
        }
    }

    void verifyQueryConditionTypeShouldNotNearByOrAnd(String queryName) {
        if (lastQueryType == RelationType.AND || lastQueryType == RelationType.OR) {
            throw new IllegalArgumentException("near \"" + queryName + "\": syntax error.");
        }
    }

    void verifyQueryConditionTypeShouldNotAppearInGroup(String queryName) {
        String groups = allGroupStr.toString();
        boolean inGroup = groups.replace(")", "").length() > groups.replace("(", "").length();
        if (inGroup && !QueryNameFilter.groupedQueryNames.contains(queryName)) {
            throw new IllegalArgumentException("The query condition '" + queryName + "' cannot be in a group.");
        }
    }

    QueryType getLastQueryType() {
        return lastQueryType;
    }

    void setLastQueryType(QueryType lastQueryType) {
        this.lastQueryType = lastQueryType;
    }

    /**
     * This query offers no limit condition.
     */
    boolean isHasLimit() {
        return false;
    }

    T getPaginateObject() {
        return paginateObject;
    }

    void setPaginateObject(T paginateObject) {
        this.paginateObject = paginateObject;
    }

    void setPaginateType(PaginateQueryType paginateType) {
        this.paginateType = paginateType;
    }

    void setPaginate(boolean paginate) {
        this.paginate = paginate;
    }
}
