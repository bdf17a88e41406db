/*
 * Stand-in for the RichText library's link tap callback; true means the tap is handled.
 */
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
