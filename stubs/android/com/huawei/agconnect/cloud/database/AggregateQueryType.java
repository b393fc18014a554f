// Stand-in for Cloud DB's AggregateQueryType: the aggregate functions.
package com.huawei.agconnect.cloud.database;

enum AggregateQueryType implements QueryType {
    /**
     * Only COUNT here; Cloud DB also aggregates by sum, average, maximum and minimum.
     */
    COUNT("count", "COUNT");

    private final String name;
    private final String alias;

    AggregateQueryType(String name, String alias) {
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
