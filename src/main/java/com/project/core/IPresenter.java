/*
 * Marker interface that makes every presenter an AndroidX lifecycle observer.
 */
package com.project.core;

import androidx.lifecycle.LifecycleObserver;

public interface IPresenter extends LifecycleObserver {
}
