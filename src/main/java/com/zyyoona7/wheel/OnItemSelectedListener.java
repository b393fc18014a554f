/*
 * Callback receiving the view, selected item object and its position.
 */
package com.zyyoona7.wheel;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, Object item, int position);
}
