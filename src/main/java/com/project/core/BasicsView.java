/*
 * View contract for presenters, requiring the implementor to supply an Android Context.
 */
package com.project.core;

import android.content.Context;

public interface BasicsView extends IView {
    Context getContext();
}
