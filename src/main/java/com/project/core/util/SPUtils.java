/*
 * Stores and reads single values in one private preferences file. save picks the typed setter from
 * the value's class, and get picks the typed getter from the default's class, so a value must be
 * read back with a default of the type it was saved with.
 */
package com.project.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values kept in the app's preferences; the type of the default value picks the type read.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void save(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // Any other type, Long for one, is stored as its toString text, and null is stored as
            // a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply changes memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        // A null default reads as a string.
        return sp.getString(key, (String) defaultObject);
    }
}
