// Stand-in for Cloud DB's CloudDBZone: a zone kept in an Android SQLite database, one table per
// object type. Writes and queries run at once (their Task is complete when returned); after each
// write the subscriptions on that object type are sent a fresh snapshot of their query.
package com.huawei.agconnect.cloud.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudDBZone {
    private final SQLiteDatabase db;
    private final List<Subscription<?>> subscriptions = new CopyOnWriteArrayList<>();

    CloudDBZone(SQLiteDatabase db, List<Class<? extends CloudDBZoneObject>> objectTypes) {
        this.db = db;
        for (Class<? extends CloudDBZoneObject> objectType : objectTypes) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(objectType)).append(" (");
            for (Field field : CloudDBZoneObject.getFields(objectType)) {
                sql.append(QueryConditionFactory.quote(field.getName())).append(' ')
                        .append(columnType(CloudDBZoneObject.getFieldType(field))).append(", ");
            }
            List<String> keys = new ArrayList<>();
            for (String key : objectType.getAnnotation(PrimaryKeys.class).value()) {
                keys.add(QueryConditionFactory.quote(key));
            }
            db.execSQL(sql.append("PRIMARY KEY (").append(TextUtils.join(", ", keys)).append("))").toString());
        }
    }

    public <T extends CloudDBZoneObject> Task<Integer> executeUpsert(final T object) {
        Task<Integer> task = Task.call(() -> {
            object.checkStringFieldValid(object);
            List<Field> fields = CloudDBZoneObject.getFields(object.getObjectType());
            List<String> columns = new ArrayList<>();
            List<String> marks = new ArrayList<>();
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                columns.add(QueryConditionFactory.quote(fields.get(i).getName()));
                marks.add("?");
                args[i] = toSqlValue(fields.get(i).get(object));
            }
            db.execSQL("INSERT OR REPLACE INTO " + table(object.getObjectType()) + " (" + TextUtils.join(", ", columns)
                    + ") VALUES (" + TextUtils.join(", ", marks) + ")", args);
            return 1;
        });
        if (task.getException() == null) {
            notifySubscriptions(object.getObjectType());
        }
        return task;
    }

    public <T extends CloudDBZoneObject> Task<Integer> executeDelete(final List<T> objects) {
        final Set<Class<?>> objectTypes = new LinkedHashSet<>();
        Task<Integer> task = Task.call(() -> {
            int count = 0;
            for (T object : objects) {
                String[] keys = object.getObjectType().getAnnotation(PrimaryKeys.class).value();
                List<String> where = new ArrayList<>();
                String[] args = new String[keys.length];
                for (int i = 0; i < keys.length; i++) {
                    Field field = QueryConditionFactory.getField(keys[i], object.getObjectType());
                    ConditionUtils.makeAccessible(field);
                    where.add(QueryConditionFactory.quote(keys[i]) + " = ?");
                    args[i] = String.valueOf(toSqlValue(field.get(object)));
                }
                count += db.delete(table(object.getObjectType()), TextUtils.join(" AND ", where), args);
                objectTypes.add(object.getObjectType());
            }
            return count;
        });
        for (Class<?> objectType : objectTypes) {
            notifySubscriptions(objectType);
        }
        return task;
    }

    /**
     * The query policy is ignored in this stub, so the query reads only this zone's local SQLite
     * table, whereas Cloud DB's POLICY_QUERY_FROM_CLOUD_ONLY fetches the data from the cloud.
     */
    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQuery(final CloudDBZoneQuery<T> query,
            CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {
        return Task.call(() -> new CloudDBZoneSnapshot<>(runQuery(query)));
    }

    /**
     * Sends the listener a snapshot of the query now and after each write on its object type,
     * until the returned handler is removed or the zone is closed.
     */
    public <T extends CloudDBZoneObject> ListenerHandler subscribeSnapshot(CloudDBZoneQuery<T> query,
            CloudDBZoneQuery.CloudDBZoneQueryPolicy policy, OnSnapshotListener<T> listener)
            throws AGConnectCloudDBException {
        if (!db.isOpen()) {
            throw new AGConnectCloudDBException("The CloudDBZone is closed.");
        }
        final Subscription<T> subscription = new Subscription<>(query, listener);
        subscriptions.add(subscription);
        subscription.notifyListener();
        return () -> subscriptions.remove(subscription);
    }

    void close() {
        subscriptions.clear();
        db.close();
    }

    private void notifySubscriptions(Class<?> objectType) {
        for (Subscription<?> subscription : subscriptions) {
            if (subscription.query.getEntityClass() == objectType) {
                subscription.notifyListener();
            }
        }
    }

    private <T extends CloudDBZoneObject> List<T> runQuery(CloudDBZoneQuery<T> query) throws Exception {
        String where = query.getRequest().getSqlRequest().toString();
        List<Object> args = query.getRequest().getSelectionArgs();
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(toSqlValue(args.get(i)));
        }
        List<Field> fields = CloudDBZoneObject.getFields(query.getEntityClass());
        List<T> objects = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table(query.getEntityClass())
                + (where.isEmpty() ? "" : " WHERE " + where), selectionArgs)) {
            while (cursor.moveToNext()) {
                T object = query.getEntityClass().getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    field.set(object, cursor.isNull(column) ? null
                            : readValue(cursor, column, CloudDBZoneObject.getFieldType(field)));
                }
                objects.add(object);
            }
        }
        return objects;
    }

    private static String table(Class<?> objectType) {
        return QueryConditionFactory.quote(objectType.getSimpleName());
    }

    private static String columnType(FieldType fieldType) {
        switch (fieldType) {
            case OBJECT_FIELD_TYPE_FLOAT:
            case OBJECT_FIELD_TYPE_DOUBLE:
                return "REAL";
            case OBJECT_FIELD_TYPE_STRING:
            case OBJECT_FIELD_TYPE_TEXT:
                return "TEXT";
            case OBJECT_FIELD_TYPE_BYTE_ARRAY:
                return "BLOB";
            default:
                return "INTEGER";
        }
    }

    /**
     * Booleans are stored as 1 / 0, dates as milliseconds, Text as its string.
     */
    private static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Text) {
            return ((Text) value).get();
        }
        return value;
    }

    private static Object readValue(Cursor cursor, int column, FieldType fieldType) {
        switch (fieldType) {
            case OBJECT_FIELD_TYPE_INT:
                return cursor.getInt(column);
            case OBJECT_FIELD_TYPE_SHORT:
                return cursor.getShort(column);
            case OBJECT_FIELD_TYPE_LONG:
                return cursor.getLong(column);
            case OBJECT_FIELD_TYPE_FLOAT:
                return cursor.getFloat(column);
            case OBJECT_FIELD_TYPE_DOUBLE:
                return cursor.getDouble(column);
            case OBJECT_FIELD_TYPE_BYTE:
                return (byte) cursor.getInt(column);
            case OBJECT_FIELD_TYPE_BOOLEAN:
                return cursor.getInt(column) != 0;
            case OBJECT_FIELD_TYPE_DATE:
                return new Date(cursor.getLong(column));
            case OBJECT_FIELD_TYPE_TEXT:
                return new Text(cursor.getString(column));
            case OBJECT_FIELD_TYPE_BYTE_ARRAY:
                return cursor.getBlob(column);
            default:
                return cursor.getString(column);
        }
    }

    private final class Subscription<T extends CloudDBZoneObject> {
        private final CloudDBZoneQuery<T> query;
        private final OnSnapshotListener<T> listener;

        Subscription(CloudDBZoneQuery<T> query, OnSnapshotListener<T> listener) {
            this.query = query;
            this.listener = listener;
        }

        void notifyListener() {
            List<T> objects;
            try {
                objects = runQuery(query);
            } catch (Exception e) {
                listener.onSnapshot(null, new AGConnectCloudDBException(e.getMessage()));
                return;
            }
            listener.onSnapshot(new CloudDBZoneSnapshot<>(objects), null);
        }
    }
}
