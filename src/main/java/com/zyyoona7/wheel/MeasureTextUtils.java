package com.zyyoona7.wheel;

import android.graphics.Paint;

/**
 * FontMetrics (float)
 * descent          降部
 * ascent           升部
 * top              顶部
 * bottom           底部
 * leading          行间距
 * FontMetricsInt (int)
 * top              顶部(最高
 * ascent           升部
 * descent          降部
 * bottom           底部(最低
 */
public class MeasureTextUtils {
    /**
     * 测量文字高度
     */
    public static int measureHeight(Paint paint) {
        // 结果等于 ~ascent 减去 bottom 超出 descent 的部分
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The top terms cancel, so this is ~ascent - (bottom - descent), and ~ascent equals
        // -ascent - 1. With ascent -30, descent 8 and bottom 10, the result is 29 - 2 = 27.
        return ~fontMetrics.top - (~fontMetrics.top - ~fontMetrics.ascent) - (fontMetrics.bottom - fontMetrics.descent);
    }

    /**
     * 测量文字宽度
     */
    public static int measureWidth(String text, Paint paint) {
        // The float width is truncated toward zero, so a width of 12.9 gives 12.
        return (int) paint.measureText(text);
    }
}
