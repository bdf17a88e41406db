/*
 * Single no-argument callback that implementers are notified through.
 */
package com.zenbefen.android.app.wucheng.my_interface;

public interface ReceiveInterFace {
    void callBack();
}
