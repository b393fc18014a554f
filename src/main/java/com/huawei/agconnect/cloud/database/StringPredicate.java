package com.huawei.agconnect.cloud.database;

import java.util.HashSet;
import java.util.Set;

/**
 * Describes the predicate for fields of String type.
 *
 * @param <T> Generic type inherited from {@link CloudDBZoneObject}.
 */
class StringPredicate<T extends CloudDBZoneObject> extends ValuePredicate<String, T> {
    /**
     * The logical operation that the field of the current type can support on the query.
     */
    private final HashSet<QueryType> supportedTypes = new HashSet<QueryType>() {
        {
            add(PredicateQueryType.BEGINS_WITH);
            add(PredicateQueryType.CONTAINS);
            add(PredicateQueryType.ENDS_WITH);
            add(PredicateQueryType.EQUAL_TO);
            add(PredicateQueryType.GREATER_THAN);
            add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO);
            add(PredicateQueryType.LESS_THAN);
            add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO);
            add(PredicateQueryType.NOT_EQUAL_TO);
            add(PredicateQueryType.IN);
        }
    };

    @Override
    public void validate() {
        // The base checks run first, so the value is known to be non-null before its length and
        // characters are read.
        super.validate();
        // The STRING check is redundant here but matters for TextPredicate, which overrides
        // getFieldType to TEXT and so skips the 200-character limit while keeping the
        // null-character check.
        if (getFieldType() == FieldType.OBJECT_FIELD_TYPE_STRING) {
            ConditionUtils.checkStringLength(getValue());
        }
        ConditionUtils.checkNoNullChar(getValue());
    }

    @Override
    FieldType getFieldType() {
        return FieldType.OBJECT_FIELD_TYPE_STRING;
    }

    @Override
    Set<QueryType> getSupportedQueryTypes() {
        return supportedTypes;
    }

    /**
     * String assignment method.
     * If the query type is BeginsWith, EndsWith, and Contains, it is processed as a fuzzy query statement.
     * The '%' character is added to the variable part of an SQL statement.
     */
    @Override
    public void bindSelectionArgs(FetchRequest request) {
        // The wildcard is added to the bound argument, not the SQL text, so a value "ab" is sent
        // as "ab%", "%ab" or "%ab%". Any '%' or '_' already in the value stays a wildcard.
        if (getQueryType() == PredicateQueryType.BEGINS_WITH) {
            request.addSelectionArgs(getValue() + "%");
        } else if (getQueryType() == PredicateQueryType.ENDS_WITH) {
            request.addSelectionArgs("%" + getValue());
        } else if (getQueryType() == PredicateQueryType.CONTAINS) {
            request.addSelectionArgs("%" + getValue() + "%");
        } else {
            request.addSelectionArgs(getValue());
        }
    }

    /**
     * Constructor of {@link StringPredicate}.
     *
     * @param query      the query that the predicate belongs to
     * @param fieldName  Indicates the property name corresponding to the joint query. Should not be null
     * @param value      condition required to compose the value of the joint query. Should not be null
     * @param queryType  indicates the type of the query condition. Should not be null
     */
    StringPredicate(CloudDBZoneQuery<T> query, String fieldName, String value, PredicateQueryType queryType) {
        super(query, fieldName, value, queryType);
    }
}
