/*
 * A three-part title bar built in code rather than inflated, with all three labels layered in one
 * FrameLayout and placed by gravity. Click listeners and visibility come from outside through the
 * setters; the bar keeps no other state.
 */
package com.q1.sdk.abroad.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.q1.sdk.abroad.R;

/**
 * The top bar of the SDK dialogs: a "Back" text button on the left, the title in the middle and a
 * "Close" text button on the right. All three are shown until a dialog hides them.
 */
public class TitleView extends FrameLayout {

    private final TextView mBack;
    private final TextView mClose;
    private final TextView mTitle;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = text(context, R.string.str_back, 14);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        // Resource id 0 skips setText, so the title stays empty until setTitle is called.
        mTitle = text(context, 0, 18);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mClose = text(context, R.string.str_close, 14);
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Builds one black label with the given size in sp; the 16 of vertical padding is in raw
     * pixels and is not scaled by density.
     */
    private static TextView text(Context context, int resId, int sp) {
        TextView view = new TextView(context);
        if (resId != 0) {
            view.setText(resId);
        }
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }

    public void showBack(boolean show) {
        // Because each child is placed by its own gravity, removing a button with GONE does not
        // move the centered title.
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void showClose(boolean show) {
        mClose.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTitle(boolean show) {
        // INVISIBLE rather than GONE keeps the title's space in the layout, unlike the two
        // buttons.
        mTitle.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
