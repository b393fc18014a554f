/*
 * Base for predicates that compare one field with one value. validate chains the field-level
 * checks, then the subclass's supported query types, the reflected field type, a non-null value
 * and a non-empty IN list. apply records the condition as JSON and as a snapshot, prepends AND,
 * appends the condition SQL and binds the value. Subclasses supply the field type and the
 * supported set, and may override the binding.
 */
package com.huawei.agconnect.cloud.database;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes predicates of the leaf node of the query.
 *
 * @param <T> Generic types supported by the predicate, such as the String and Number types.
 * @param <E> Generic types inherited from {@link CloudDBZoneObject}.
 */
abstract class ValuePredicate<T, E extends CloudDBZoneObject> extends FieldCondition<E> implements PredicateCondition {
    private final T value;

    ValuePredicate(CloudDBZoneQuery<E> query, String fieldName, T value, PredicateQueryType queryType) {
        super(query, fieldName, queryType);
        this.value = value;
    }

    /**
     * Set the predicate parameters of SQL.
     *
     * @param request of SQL.
     */
    @Override
    public void bindSelectionArgs(FetchRequest request) {
        // By default the value is bound unchanged; StringPredicate overrides this to add '%'
        // wildcards.
        request.addSelectionArgs(getValue());
    }

    /**
     * Get method of value field.
     *
     * @return value of the type of field.
     */
    T getValue() {
        return value;
    }

    /**
     * Get method of value field.
     *
     * @return Object type of value field.
     */
    @Override
    public Object getValueObject() {
        return value;
    }

    abstract FieldType getFieldType();

    abstract Set<QueryType> getSupportedQueryTypes();

    void checkQueryTypeSupported() {
        // The set comes from the subclass, e.g. StringPredicate accepts IN and CONTAINS.
        if (!getSupportedQueryTypes().contains(getQueryType())) {
            throw new IllegalArgumentException("The predicate query type is not support the field type");
        }
    }

    private void checkFieldType(FieldType fieldType) {
        // The declared type of the field is compared with the type the value implies: an Integer
        // field ("class java.lang.Integer") queried with a String value gives INT against STRING
        // and throws, and a primitive int field maps to INVALID.
        String fieldTypeVal = getField().getGenericType().toString();
        if (ConditionUtils.getFieldTypeByClassName(fieldTypeVal).getCode() != fieldType.getCode()) {
            throw new IllegalArgumentException("The field type mismatches the value type.");
        }
    }

    private void checkInValueNotEmpty() {
        // Only a JSONArray value under IN is checked, and a length of zero throws; any other value
        // skips this check.
        if (getQueryType() == PredicateQueryType.IN && getValueObject() instanceof JSONArray && ((JSONArray) getValueObject()).length() <= 0) {
            throw new IllegalArgumentException("Query value condition is empty.");
        }
    }

    @Override
    public void validate() {
        super.validate();
        checkQueryTypeSupported();
        checkFieldType(getFieldType());
        ConditionUtils.requireNonNull(value,  "Value(s) must not be null.");
        checkInValueNotEmpty();
    }

    @Override
    public void apply(FetchRequest request) {
        // validate runs inside appendCondition, so a rejected predicate throws before any SQL text
        // or argument is added.
        appendCondition(request);
        StringBuilder sqlRequest = request.getSqlRequest();
        getQuery().appendRelationType(sqlRequest, RelationType.AND);
        appendConditionSql(sqlRequest);
        // The value is bound only after the SQL text for this condition has been appended.
        bindSelectionArgs(request);
    }

    void appendCondition(FetchRequest request) {
        validate();
        try {
            getQuery().checkAllQueryTypeCount();
            JSONObject obj = new JSONObject();
            obj.put("conditionType", getQueryType().getName());
            obj.put("fieldName", getFieldName());
            // The field type is stored as its numeric code, and the raw value object is stored
            // under "value".
            obj.put("fieldType", getFieldType().getCode());
            obj.put("value", getValueObject());
            DataValue dataValue = new DataValue(getFieldType(), getValueObject());
            request.addSubscriptionCondition(new FetchRequest.SnapshotCondition(getFieldName(), getFieldType(),
                getQueryType().getName(), dataValue));
            getQuery().putQueryConditions(obj);
            // The predicate becomes the query's last type only after both records succeed.
            getQuery().setLastQueryType(getQueryType());
        } catch (JSONException e) {
            // JSON failures are rethrown as an IllegalArgumentException with no message.
            throw new IllegalArgumentException();
        }
    }
}
