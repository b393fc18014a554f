/*
 * Builds the Condition objects that make up a CloudDBZoneQuery. createValuePredicate picks a
 * predicate class from the runtime class of the value. createFieldPredicate picks one from the
 * query type alone. The relation and pagination factories wrap their arguments directly. It also
 * holds a helper that double-quotes a column name and a reflective lookup of a declared field.
 */
package com.huawei.agconnect.cloud.database;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

/**
 * Factory class that creates predicate objects of the current object class.
 */
class QueryConditionFactory {
    static <T, E extends CloudDBZoneObject> Condition createPredicate(CloudDBZoneQuery<E> query, String fieldName,
                                                                      T value, PredicateQueryType queryType) {
        // Returns the same predicate as createValuePredicate, typed only as a Condition.
        return createValuePredicate(query, fieldName, value, queryType);
    }

    static <T, E extends CloudDBZoneObject> PredicateCondition createValuePredicate(CloudDBZoneQuery<E> query,
                                                                      String fieldName, T value,
                                                                      PredicateQueryType queryType) {
        // A null value fails at once, with a plural message when the query type is IN.
        ConditionUtils.requireNonNull(value, (PredicateQueryType.IN == queryType) ? "Values must not be null."
                : "Value must not be null.");
        // getName gives the binary name, e.g. "java.lang.Integer", and the FieldType helpers
        // accept or reject that name.
        String typeName = value.getClass().getName();
        // An Integer 5 becomes a NumberPredicate; a Number whose class name FieldType rejects
        // matches none of the later branches and ends in the exception.
        if ((value instanceof Number && FieldType.isNumberType(typeName))) {
            return new NumberPredicate<E>(query, fieldName, (Number) value, queryType, FieldType.getNumberFieldType(typeName));
        } else if (value instanceof Object[] && FieldType.isArrayType(typeName)) {
            return new ArrayPredicate<E>(query, fieldName, Arrays.asList((Object[]) value), queryType, FieldType.getArrayFieldType(typeName));
        } else if (value instanceof Boolean) {
            return new BooleanPredicate<E>(query, fieldName, (Boolean) value, queryType);
        } else if (value instanceof Date) {
            return new DatePredicate<E>(query, fieldName, (Date) value, queryType);
        } else if (value instanceof String) {
            return new StringPredicate<E>(query, fieldName, (String) value, queryType);
        } else if (value instanceof Text) {
            return new TextPredicate<E>(query, fieldName, (Text) value, queryType);
        } else {
            throw new IllegalArgumentException("The type of field name '" + fieldName
                    + "' is not support for joint query.");
        }
    }

    static <T extends CloudDBZoneObject> Condition createFieldPredicate(CloudDBZoneQuery<T> query, String fieldName,
                                                                        QueryType queryType) {
        // The query type alone decides the condition: the two sort directions, the two null
        // checks, or any AggregateQueryType; every other type throws with its name.
        if (queryType == PredicateQueryType.ORDER_BY_ASC || queryType == PredicateQueryType.ORDER_BY_DESC) {
            return new OrderByCondition<T>(query, fieldName, queryType);
        } else if (queryType == PredicateQueryType.IS_NULL || queryType == PredicateQueryType.IS_NOT_NULL) {
            return new NullCondition<T>(query, fieldName, queryType);
        } else if (queryType instanceof AggregateQueryType) {
            return new AggregateCondition<T>(query, fieldName, (AggregateQueryType) queryType);
        }
        throw new IllegalArgumentException("The query type '" + queryType.getName() + "' is not support.");
    }

    static <T extends CloudDBZoneObject> Condition createRelationCondition(CloudDBZoneQuery<T> query,
                                                                           RelationType relationType) {
        return new RelationCondition<T>(query, relationType);
    }

    static <T extends CloudDBZoneObject> Condition createPaginateCondition(CloudDBZoneQuery<T> query,
                                                                           PaginateQueryType paginateQueryType,
                                                                           T queryObject) {
        return new PaginateCondition<T>(query, paginateQueryType, queryObject);
    }

    /**
     * A null or empty name yields "" with no quotes, while "age" yields "\"age\"".
     */
    static String quote(String column) {
        if (column == null || column.isEmpty()) {
            return "";
        }
        return "\"" + column + "\"";
    }

    /**
     * Obtains the field {@link Field} of the reflection.
     *
     * @param fieldName The field name to be obtained by reflection. If the field does not exist, an exception is reported.
     * @param tClass The class in which the field is located.
     * @param <T> Generic type.
     * @return Returns the field {@link Field} of the reflection.
     */
    static <T> Field getField(String fieldName, Class<T> tClass) {
        // A null name is rejected here before reflection is used.
        ConditionUtils.requireNonNull(fieldName, "Field name must not be null.");
        Field field;
        try {
            // getDeclaredField finds fields of any visibility declared on tClass itself, not
            // inherited ones; NoSuchFieldException becomes IllegalArgumentException.
            field = tClass.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("The field name is null or does not exist.");
        }
        return field;
    }
}
