/*
 * Stand-in for the RichText library: the HTML is rendered by android.text.Html into the
 * TextView, and a tapped link is handed to the urlClick listener with its href (the link's default
 * action runs only when the listener does not handle it). Images are not loaded.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichText {
    private final String html;
    private boolean clickable;
    private OnUrlClickListener urlClickListener;
    private Callback callback;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    /**
     * Ignored in this stub, as are showBorder, size, imageClick and bind, while the library
     * applies each of these settings.
     */
    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public RichText clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public RichText size(int width, int height) {
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        return this;
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public RichText done(Callback callback) {
        this.callback = callback;
        return this;
    }

    public RichText bind(Object tag) {
        return this;
    }

    public void into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener == null || !urlClickListener.urlClicked(span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (callback != null) {
            // In this stub, the callback is called at once with true because no images are loaded,
            // while the library reports after its image loading ends.
            callback.done(true);
        }
    }
}
