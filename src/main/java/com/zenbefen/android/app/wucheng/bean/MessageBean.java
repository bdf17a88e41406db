/*
 * Immutable holder for one message string, set once by the constructor.
 */
package com.zenbefen.android.app.wucheng.bean;

public class MessageBean {

    public final String message;

    public MessageBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
