package com.project.core.receiver;

/**
 * Posted on EventBus when the connectivity changes; isNet is true while a network is connected.
 */
public class MessageNetEvent {

    /**
     * Final, so no subscriber can change it for the others.
     */
    public final boolean isNet;

    public MessageNetEvent(boolean isNet) {
        this.isNet = isNet;
    }
}
