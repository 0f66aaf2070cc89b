/*
 * Event carrying one message string, readable through getMsg only.
 */
package com.sollato.py.event;

public class LoginSuccessEvent {

    private String mMsg;

    public LoginSuccessEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
