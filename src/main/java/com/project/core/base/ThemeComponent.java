/*
 * Lets a screen report its theme id, its picture view id, and whether its theme switches.
 */
package com.project.core.base;

public interface ThemeComponent {
    int getThemeId();
    int getPictureViewId();
    boolean isThemeChangeable();
}
