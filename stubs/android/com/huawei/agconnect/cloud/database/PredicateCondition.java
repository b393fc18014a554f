// Stand-in for Cloud DB's PredicateCondition: a condition that compares a field with a value.
package com.huawei.agconnect.cloud.database;

interface PredicateCondition extends Condition {
    void bindSelectionArgs(FetchRequest request);

    Object getValueObject();
}
