/*
 * Applies one logical connector (AND, OR, begin group or end group) to a query under construction.
 * validate checks the connector's position against the query's state. apply then writes the
 * connector's SQL into the request buffer, records a "conditionType" JSON entry and a snapshot
 * condition, and makes the connector the query's last type. AND writes nothing of its own.
 */
package com.huawei.agconnect.cloud.database;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe the logical connector of the query.
 *
 * @param <T> Generic types inherited from {@link CloudDBZoneObject}.
 */
class RelationCondition<T extends CloudDBZoneObject> implements Condition {
    private final CloudDBZoneQuery<T> query;
    private final RelationType relationType;

    protected RelationCondition(CloudDBZoneQuery<T> query, RelationType relationType) {
        this.query = query;
        this.relationType = relationType;
    }

    @Override
    public void validate() {
        query.checkAllQueryTypeCount();
        // Group markers skip checkBaseQueryTypeBefore; AND and OR must follow a base query
        // condition.
        if (RelationType.BEGIN_GROUP != relationType && RelationType.END_GROUP != relationType) {
            query.checkBaseQueryTypeBefore(relationType);
        }
    }

    /**
     * performs the condition combination operation.
     *
     * @param request of SQL.
     */
    @Override
    public void apply(FetchRequest request) {
        validate();
        switch (relationType) {
            case AND:
                // AND adds no text here; ValuePredicate.apply calls appendRelationType with AND
                // before each predicate's SQL.
                break;
            case OR:
                appendOr(request);
                break;
            case BEGIN_GROUP:
                appendBeginGroup(request);
                break;
            case END_GROUP:
                appendEndGroup(request);
                break;
            default:
                throw new IllegalArgumentException("The relation type '"
                        + relationType.getName() + "' is not support.");
        }
        // The last type is set only after the connector is applied, so the next condition's checks
        // see this connector.
        query.setLastQueryType(relationType);
    }

    private void appendOr(FetchRequest request) {
        // Order: the JSON entry first, then the OR text, then the snapshot condition, then the
        // query's AND-needed flag is set to false.
        putConditionType();
        StringBuilder sb = request.getSqlRequest();
        query.appendRelationType(sb, RelationType.OR);
        request.setSqlRequest(sb);
        addCondition(relationType, request);
        query.isNeedAppendAnd(false);
    }

    private void appendBeginGroup(FetchRequest request) {
        putConditionType();
        StringBuilder sb = request.getSqlRequest();
        // A group is joined to what precedes it with AND, and its opening alias is appended after
        // that.
        query.appendRelationType(sb, RelationType.AND);
        sb.append(RelationType.BEGIN_GROUP.getAlias());
        query.appendAllGroupStr(RelationType.BEGIN_GROUP);
        addCondition(RelationType.BEGIN_GROUP, request);
        query.isNeedAppendAnd(false);
    }

    private void appendEndGroup(FetchRequest request) {
        putConditionType();
        // An END_GROUP right after BEGIN_GROUP would close an empty group, so it is rejected as a
        // syntax error; it also must not directly follow a connector.
        if (query.getLastQueryType() == RelationType.BEGIN_GROUP) {
            throw new IllegalArgumentException("near \"" + RelationType.END_GROUP.getName() + "\": syntax error.");
        }
        query.verifyQueryConditionTypeShouldNotNearByOrAnd(RelationType.END_GROUP.getName());
        StringBuilder sb = request.getSqlRequest();
        sb.append(RelationType.END_GROUP.getAlias());
        query.appendAllGroupStr(RelationType.END_GROUP);
        addCondition(RelationType.END_GROUP, request);
    }

    private void addCondition(QueryType queryType, FetchRequest request) {
        request.addSubscriptionCondition(new FetchRequest.SnapshotCondition(queryType.getName()));
    }

    private void putConditionType() {
        // A JSONException from building the entry is rethrown as an IllegalArgumentException with
        // no message.
        try {
            JSONObject obj = new JSONObject();
            obj.put("conditionType", relationType.getName());
            query.putQueryConditions(obj);
        } catch (JSONException e) {
            throw new IllegalArgumentException();
        }
    }
}
