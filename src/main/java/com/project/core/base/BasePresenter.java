/*
 * Contract for presenters that attach with subscribe and detach with unSubscribe.
 */
package com.project.core.base;

public interface BasePresenter {

    /**
     * 订阅,绑定
     */
    void subscribe();

    /**
     * 取消订阅,解绑定
     */
    void unSubscribe();
}
