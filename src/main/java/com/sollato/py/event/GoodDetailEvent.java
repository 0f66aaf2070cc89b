/*
 * Event object holding a single message string set when constructed.
 */
package com.sollato.py.event;

public class GoodDetailEvent{

    private String mMsg;

    public GoodDetailEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
