// Stand-in for Cloud DB's PredicateQueryType: the field conditions, each with its name and its
// SQL operator as alias.
package com.huawei.agconnect.cloud.database;

import java.util.HashSet;
import java.util.Set;

enum PredicateQueryType implements QueryType {
    EQUAL_TO("equalTo", "="),
    NOT_EQUAL_TO("notEqualTo", "!="),
    GREATER_THAN("greaterThan", ">"),
    GREATER_THAN_OR_EQUAL_TO("greaterThanOrEqualTo", ">="),
    LESS_THAN("lessThan", "<"),
    LESS_THAN_OR_EQUAL_TO("lessThanOrEqualTo", "<="),
    IN("in", "IN"),
    BEGINS_WITH("beginsWith", "LIKE"),
    ENDS_WITH("endsWith", "LIKE"),
    CONTAINS("contains", "LIKE"),
    IS_NULL("isNull", "IS NULL"),
    IS_NOT_NULL("isNotNull", "IS NOT NULL"),
    ORDER_BY("orderBy", "ORDER BY"),
    ORDER_BY_ASC("orderByAsc", "ASC"),
    ORDER_BY_DESC("orderByDesc", "DESC"),
    LIMIT_CONDITION("limit", "LIMIT");

    private final String name;
    private final String alias;

    PredicateQueryType(String name, String alias) {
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

    static Set<QueryType> typesIn(QueryNameFilter filter) {
        Set<QueryType> types = new HashSet<>();
        for (PredicateQueryType type : values()) {
            if (filter.contains(type.getName())) {
                types.add(type);
            }
        }
        return types;
    }
}
