/*
 * Turns an HTML string into styled text whose links call back into the app. Each link span from
 * the parsed HTML gets a clickable span over the same characters. That span passes the link's URL
 * to a listener and draws the link blue and underlined.
 */
package com.q1.sdk.abroad.util;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * span文本工具
*/

public class SpannableUtils {

    public interface onClickListener {
        void onClick(String url);
    }

    /**
     * 将字符串变成可点击的
     *
     * @param str      带有链接url的字符串
     * @param listener 点击链接接口
     */
    public static CharSequence getClickableHtml(String str, onClickListener listener) {
        Spanned spannedHtml = Html.fromHtml(str);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Html.fromHtml turns anchor tags into URLSpan objects, so this collects every link in the
        // text.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span, listener);
        }
        return clickableHtmlBuilder;
    }

    private static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, final onClickListener listener) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // Copies the link's range and flags so the new span covers exactly the link text. The
        // listener is only called on click and must be non-null by then.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(urlSpan.getURL());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#03A9F4"));
                ds.setUnderlineText(true);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

}
