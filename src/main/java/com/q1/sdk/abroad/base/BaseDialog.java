/*
 * Base for SDK dialogs built on the current Q1Sdk activity, with a layout supplied by the
 * subclass; the dialog cannot be cancelled with back or an outside touch. An optional title view
 * sends its close and back clicks to ViewManagerUtils. A DialogSource is released on every dismiss
 * and recreated on demand by getSource. Subclasses set up their views in init, which runs from
 * onCreate.
 */
package com.q1.sdk.abroad.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.sdk.abroad.http.DialogSource;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.ViewManagerUtils;
import com.q1.sdk.abroad.widget.TitleView;

/**
 * Description: base dialog<br>
 */
public abstract class BaseDialog extends Dialog {
    private TitleView mTitleView;
    /**
     * Released in the dismiss listener; read it through getSource so that a released instance is
     * replaced before use.
     */
    private DialogSource mSource = new DialogSource();
    
    public BaseDialog() {
        super(Q1Sdk.sharedInstance().getActivity());
        // requestFeature must be called before setContentView, which is why the title is removed
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs inside this superclass constructor, before subclass fields are
        // assigned, so it should return a constant.
        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        // The title view is optional: if the layout has no R.id.title_view, the title helpers
        // below do nothing.
        mTitleView = findViewById(R.id.title_view);
        if (null != mTitleView) {
            mTitleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            mTitleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mSource != null) {
                    mSource.release();
                }
            }
        });
    }
    
    protected abstract int getLayoutId();
    
    protected abstract void init();
    
    /**
     * Subclasses may override back and close; by default both go through ViewManagerUtils.
     */
    protected void back() {
        ViewManagerUtils.back();
    }
    
    protected void close() {
        ViewManagerUtils.close();
    }
    
    /**
     * Returns a new DialogSource once a dismiss has released the old one, for example when the
     * same dialog is shown again.
     */
    protected DialogSource getSource() {
        if (mSource.isReleased()) {
            mSource = new DialogSource();
        }
        return mSource;
    }
    
    /**
     * Trims leading and trailing whitespace, so a field holding only spaces gives an empty string.
     */
    protected String getText(EditText view) {
        return view.getText().toString().trim();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs here, when the dialog is first created, after the layout set in the
        // constructor is in place.
        init();
    }
    
    /**
     * The id must exist in the current layout, because the result of findViewById is used
     * directly; the same holds for setText.
     */
    protected void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
    
    public void setText(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }
    
    protected void shouldShowBack(boolean should) {
        if (null == mTitleView) {
            return;
        }
        mTitleView.showBack(should);
    }
    
    protected void shouldShowClose(boolean should) {
        if (null == mTitleView) {
            return;
        }
        mTitleView.showClose(should);
    }
    
    protected void shouldShowTitle(boolean should) {
        if (null == mTitleView) {
            return;
        }
        mTitleView.showTitle(should);
    }
    
    protected void title(CharSequence title) {
        if (null == mTitleView) {
            return;
        }
        mTitleView.setTitle(title);
    }
    
    protected void title(int titleId) {
        if (null == mTitleView) {
            return;
        }
        mTitleView.setTitle(titleId);
    }
}
