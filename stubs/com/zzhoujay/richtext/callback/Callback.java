/*
 * Stand-in for the RichText library's render-done callback.
 */
package com.zzhoujay.richtext.callback;

public interface Callback {
    void done(boolean imageLoadDone);
}
