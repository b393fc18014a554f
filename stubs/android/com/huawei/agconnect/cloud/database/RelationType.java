// Stand-in for Cloud DB's RelationType: the connectors and group markers between conditions, with
// the SQL each writes as alias.
package com.huawei.agconnect.cloud.database;

enum RelationType implements QueryType {
    AND("and", " AND "),
    OR("or", " OR "),
    BEGIN_GROUP("beginGroup", "("),
    END_GROUP("endGroup", ")");

    private final String name;
    private final String alias;

    RelationType(String name, String alias) {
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
