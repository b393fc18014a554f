/*
 * Base activity that applies the stored theme and language when created and remembers both values.
 * On each resume it compares them with ThemeManager and LanguageManager and recreates the screen
 * when either differs, so a change made on another screen takes effect on return. When the theme
 * is unchanged, it also applies the picture background to the view named by getPictureViewId.
 */
package com.project.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.project.core.BasicsActivity;

import java.util.Locale;

public abstract class ThemeActivity extends BasicsActivity
        implements ThemeComponent {

    private int mThemeId;
    private int mLanguageType;
    private View mPictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTheme();
        loadLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The theme is checked first; once a recreate has started, the language check is skipped,
        // because the new instance reloads both values in onCreate.
        if (checkTheme()) return;

        if (checkLanguage()) return;
    }


    private void loadLanguage() {

        mLanguageType = LanguageManager.get(this).getLanguageType();
        // DEFAULT leaves the configuration untouched; EN selects English, and any other
        // non-default value selects Simplified Chinese.
        if (mLanguageType != LanguageManager.DEFAULT) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            if (mLanguageType == LanguageManager.EN) {
                configuration.locale = Locale.ENGLISH;
            } else {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            }
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    private boolean checkLanguage() {
        int languageType = LanguageManager.get(this).getLanguageType();
        if (mLanguageType != languageType) {
            // If recreate throws, the error is printed and the old language stays, and the
            // mismatch is checked again on the next resume.
            try {
                recreate();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void loadTheme() {
        if (isThemeChangeable()) {
            mThemeId = ThemeManager.get(this).getThemeId();
            setTheme(mThemeId);
        }
    }

    private boolean checkTheme() {
        if (isThemeChangeable()) {

            int themeId = ThemeManager.get(this).getThemeId();
            if (mThemeId != themeId) {
                //重建页面
                try {
                    recreate();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            if (mPictureView == null) {
                // The picture view is looked up only once and then cached; an id of 0 means there
                // is none.
                int viewId = getPictureViewId();
                if (viewId != 0) {
                    mPictureView = findViewById(viewId);
                }
            }

            if (mPictureView != null) {
                if (ThemeManager.isPictureThemeId(mThemeId)) {
                    mPictureView.setBackgroundDrawable(ThemeManager.get(this).getPicture());
                }
            }
        }

        return false;
    }

    /**
     * Stays 0 when isThemeChangeable is false, since loadTheme then never sets it.
     */
    @Override
    public final int getThemeId() {
        return mThemeId;
    }

    @Override
    public int getPictureViewId() {
        return 0;
    }

    @Override
    public boolean isThemeChangeable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
