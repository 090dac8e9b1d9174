// Stand-in for the Facebook SDK's FacebookDialogBase: show(content) hands the content to the dialog
// kind's own handling.
package com.facebook.internal;

public abstract class FacebookDialogBase<C, R> {
    public void show(C content) {
        showImpl(content);
    }

    protected abstract void showImpl(C content);
}
