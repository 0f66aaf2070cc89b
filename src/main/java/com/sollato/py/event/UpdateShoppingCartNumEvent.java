/*
 * Event object carrying a single message string, set once in the constructor.
 */
package com.sollato.py.event;

public class UpdateShoppingCartNumEvent {
    private String mMsg;

    public UpdateShoppingCartNumEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
