/*
 * Sets list-item margins by position: the first item loses its top margin and the last item gets a
 * bottom margin, both read from a dimension resource. Views whose layout params are not
 * MarginLayoutParams are left unchanged.
 */
package com.dalnonia.zhongke.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;

public class ViewUtil {
    /**
     * Index 0 gets a top margin of 0 and every other index gets the dimension in pixels.
     * setLayoutParams reapplies the edited params so the view is laid out again.
     */
    public static void checkFirstHideTopMargin(View view, int index, @DimenRes int dimenId){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams){
            if (index == 0){
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }else {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = view.getContext().getResources().getDimensionPixelSize(dimenId);
            }
            view.setLayoutParams(layoutParams);
        }

    }


    public static void checkLastItemAddBottomMargin(View view, int index, int allItemCount, @DimenRes int dimenId){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams){
            // With allItemCount 5, only index 4 gets the bottom margin and every other index gets
            // 0.
            if (index == allItemCount-1){
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = view.getContext().getResources().getDimensionPixelSize(dimenId);
            }else {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            }
            view.setLayoutParams(layoutParams);
        }

    }
}
