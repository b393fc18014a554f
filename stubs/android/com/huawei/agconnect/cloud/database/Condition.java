// Stand-in for Cloud DB's Condition: one step of a query, checked and then written into the
// query's FetchRequest.
package com.huawei.agconnect.cloud.database;

interface Condition {
    void validate();

    void apply(FetchRequest request);
}
