// Stand-in for Cloud DB's FetchRequest: what a query's conditions write, the SQL of its WHERE
// clause with "?" for each value, the values in order, and the conditions a subscription records.
package com.huawei.agconnect.cloud.database;

import java.util.ArrayList;
import java.util.List;

class FetchRequest {
    private StringBuilder sqlRequest = new StringBuilder();
    private final List<Object> selectionArgs = new ArrayList<>();
    private final List<SnapshotCondition> subscriptionConditions = new ArrayList<>();

    StringBuilder getSqlRequest() {
        return sqlRequest;
    }

    void setSqlRequest(StringBuilder sqlRequest) {
        this.sqlRequest = sqlRequest;
    }

    void addSelectionArgs(Object arg) {
        selectionArgs.add(arg);
    }

    List<Object> getSelectionArgs() {
        return selectionArgs;
    }

    void addSubscriptionCondition(SnapshotCondition condition) {
        subscriptionConditions.add(condition);
    }

    /**
     * One condition of a subscribed query: a connector or group marker by its name alone, or a
     * field condition with its value.
     */
    static class SnapshotCondition {
        private final String fieldName;
        private final FieldType fieldType;
        private final String conditionType;
        private final DataValue value;

        SnapshotCondition(String conditionType) {
            this(null, null, conditionType, null);
        }

        SnapshotCondition(String fieldName, FieldType fieldType, String conditionType, DataValue value) {
            this.fieldName = fieldName;
            this.fieldType = fieldType;
            this.conditionType = conditionType;
            this.value = value;
        }
    }
}
