/*
 * Event object with one message string fixed at construction.
 */
package com.sollato.py.event;

public class NewOrderEvent {

    private String mMsg;

    public NewOrderEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
