/*
 * Immutable event that carries one string message and is created only through getInstance.
 */
package com.project.core.entity;

public class MessageEvent {

    /**
     * Message text that signals that no user is logged in.
     */
    public static final String EVENT_NO_LOGIN = "no login";
    public final String message;

    public static MessageEvent getInstance(String message){
        return new MessageEvent(message);
    }

    private MessageEvent(String message) {
        this.message = message;
    }
}
