package com.dalnonia.zhongke.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import com.project.core.BaseApplication;

/**
 * 去掉下划线; with a colour resource the text is also drawn in that colour.
 */
public class NoUnderlineSpan extends UnderlineSpan {

    private int mColorId;

    public NoUnderlineSpan() {
    }

    public NoUnderlineSpan(int colorId) {
        mColorId = colorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 0 means no colour was given, so the text keeps the paint's own colour.
        if (mColorId != 0) {
            ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), mColorId));
        }
        ds.setUnderlineText(false);
    }
}
