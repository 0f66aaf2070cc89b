/*
 * Event object carrying one message string, fixed at construction.
 */
package com.sollato.py.event;

public class CancelOrderEvent {
    private String mMsg;

    public CancelOrderEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
