/*
 * Fragment counterpart to ThemeActivity. It copies the host's theme id at creation, and on each
 * resume it applies the picture background to its picture view while that id still matches
 * ThemeManager.
 */
package com.project.core.base;

import android.os.Bundle;
import android.view.View;

/**
 *
 * APP主题换肤相关控件使用接口
 *
 */
public abstract class ThemeFragment extends BaseFragment
        implements ThemeComponent {

    private int mThemeId;
    private View mPictureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A host that is not a ThemeActivity leaves mThemeId at 0.
        if (getActivity() instanceof ThemeActivity) {
            mThemeId = ((ThemeActivity)getActivity()).getThemeId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkTheme();
    }

    private void checkTheme() {
        if (isThemeChangeable()) {
            int themeId = ThemeManager.get(getActivity()).getThemeId();
            // On a mismatch nothing is done here, and the fragment keeps its old id.
            if (mThemeId == themeId) {

                if (mPictureView == null) {
                    int viewId = getPictureViewId();
                    if (viewId != 0) {
                        // Uses the root-view lookup from BaseFragment, which returns null while no
                        // root view exists.
                        mPictureView = findViewById(viewId);
                    }
                }

                if (mPictureView != null) {
                    if (ThemeManager.isPictureThemeId(mThemeId)) {
                        mPictureView.setBackgroundDrawable(ThemeManager.get(getActivity()).getPicture());
                    }
                }
            }
        }
    }

    @Override
    public int getThemeId() {
        return mThemeId;
    }
}
