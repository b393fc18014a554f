/*
 * Process-wide singleton that stores the selected theme style id and an optional background
 * picture in default shared preferences, and keeps a loaded Drawable for that picture. Each
 * changeTheme variant updates the id in memory and on disk. The two-argument variants also store
 * the picture as a path or a resource id and reload the Drawable. ThemeActivity and ThemeFragment
 * read getThemeId and getPicture on resume.
 */
package com.project.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.project.core.R;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 *
 * APP主题换肤工具类
 *
 */
public class ThemeManager {

    private static final String KEY_THEME_ID = "theme_id";
    private static final String KEY_PICTURE_PATH = "picture_path";

    private static ThemeManager INSTANCE;

    private Context mContext;
    private Drawable mPicture;
    private int mThemeId;

    /**
     * Only the first caller's application context is kept.
     */
    public static ThemeManager get(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new ThemeManager(context);
        }
        return INSTANCE;
    }

    private ThemeManager(Context context) {
        mContext = context.getApplicationContext();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // With no stored theme the fallback is the default style, which setTheme needs.
        mThemeId = sharedPreferences.getInt(KEY_THEME_ID, getDefaultThemeId());

        // isPictureThemeId returns false for every id, so no picture is loaded at startup, and
        // getPicture stays null until a two-argument changeTheme runs.
        if (isPictureThemeId(mThemeId)) {
            String picture = sharedPreferences.getString(KEY_PICTURE_PATH, "");
            loadDrawable(picture);
        }
    }

    public int getThemeId() {
        return mThemeId;
    }

    public Drawable getPicture() {
        return mPicture;
    }

    public void changeTheme(int themeId) {
        mThemeId = themeId;
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt(KEY_THEME_ID, mThemeId)
                .apply();
    }

    /**
     * Same steps as changeTheme(int): only the id is stored, and the picture entry is left as it
     * was.
     */
    public void changeThemeColor(int themeId) {
        mThemeId = themeId;
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt(KEY_THEME_ID, mThemeId)
                .apply();

    }


    public void changeTheme(int themeId, String picture) {
        mThemeId = themeId;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit()
                .putInt(KEY_THEME_ID, mThemeId)
                .apply();

        sharedPreferences.edit()
                .putString(KEY_PICTURE_PATH, picture)
                .apply();

        loadDrawable(picture);
    }

    public void changeTheme(int themeId, int resId) {
        mThemeId = themeId;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit()
                .putInt(KEY_THEME_ID, mThemeId)
                .apply();

        sharedPreferences.edit()
                .putString(KEY_PICTURE_PATH, String.valueOf(resId))
                .apply();

        // The resource id is stored as decimal text, so loadDrawable can tell it apart from a file
        // path by parsing it.
        loadDrawable(String.valueOf(resId));
    }

    private void loadDrawable(String picture) {
        // The old picture is dropped first, so an empty string or a failed load leaves getPicture
        // returning null.
        mPicture = null;

        if (TextUtils.isEmpty(picture)) {
            return;
        }

        int res = -1;

        try {
            res = Integer.parseInt(picture);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Text that does not parse as an integer is treated as a file path: an image path fails
        // parseInt, keeps res at -1 and goes to createFromPath. The text "-1" itself also takes
        // the path branch.
        if (res == -1) {
            mPicture = Drawable.createFromPath(picture);
        } else {
            // Builds an android.resource URI from the id's package, type and entry names, then
            // decodes the stream. An integer that is not a valid resource id makes these lookups
            // throw Resources.NotFoundException, which is not caught here.
            Uri uri = Uri.parse("android.resource://"
                    + mContext.getResources().getResourcePackageName(res)
                    + "/" + mContext.getResources().getResourceTypeName(res)
                    + "/" + mContext.getResources().getResourceEntryName(res));
            try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri)) {
                mPicture = Drawable.createFromStream(inputStream, uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getDefaultThemeId() {
        return R.style.App_Theme_Color_Red;
    }

    public static int getDefaultColorId() {
        return R.color.common_primary;
    }

    public static boolean isPictureThemeId(int themeId) {
        return false;
    }
}
