// Stand-in for Cloud DB's PaginateQueryType: the pagination boundaries.
package com.huawei.agconnect.cloud.database;

enum PaginateQueryType implements QueryType {
    START_AT("startAt", ">="),
    START_AFTER("startAfter", ">"),
    END_AT("endAt", "<="),
    END_BEFORE("endBefore", "<");

    private final String name;
    private final String alias;

    PaginateQueryType(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAlias() {
        return alias;
    }
}
