/*
 * Process-wide singleton holding the chosen language type, which it reads from default shared
 * preferences on first use and writes back on every change; ThemeActivity compares this value on
 * resume.
 */
package com.project.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LanguageManager {

    private static LanguageManager INSTANCE;
    private Context mContext;

    private static final String KEY_LANGUAGE = "language";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEFAULT, EN, CN})
    public @interface LanguageType {}
    public static final int DEFAULT = 0;
    public static final int EN = 1;
    public static final int CN = 2;
    private int mLanguageType;

    /**
     * Only the first call's context is used, and only its application context is kept.
     */
    public static LanguageManager get(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new LanguageManager(context);
        }
        return INSTANCE;
    }

    private LanguageManager(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing entry yields DEFAULT, which leaves the system locale in place.
        mLanguageType = sharedPreferences.getInt(KEY_LANGUAGE, DEFAULT);
    }

    public int getLanguageType() {
        return mLanguageType;
    }

    public void chanageLanguage(@LanguageType int languageType) {
        mLanguageType = languageType;
        // The in-memory value changes at once, while apply writes it to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt(KEY_LANGUAGE, mLanguageType)
                .apply();
    }

}
