/*
 * A numeric EditText capped at four characters by a length filter; a text watcher fires the
 * listener whenever the text reaches exactly four characters.
 */
package com.q1.sdk.abroad.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A digit field for a four-digit code. Once the fourth digit is typed, the listener gets the code.
 */
public class VerificationCodeView extends EditText {

    private static final int CODE_LENGTH = 4;

    private OnCodeFinishListener mListener;

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole array, so any filters set from XML attributes are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes four, so deleting a digit and typing another
                // fires again with the new code; a listener set after the fourth digit was typed
                // gets nothing until the text changes.
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
    }

    /**
     * Passing null turns the notification off.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }
}
