/*
 * Callback for reacting when the theme changes to a given integer type.
 */
package com.project.core.base.listener;

public interface BaseThemeListener {
    void changeTheme(int type);
}
