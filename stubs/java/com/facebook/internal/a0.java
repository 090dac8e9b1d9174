// Stand-in for the Facebook SDK's FacebookDialogBase (shrunk name com.facebook.internal.a0): show(content) hands the
// content to the dialog kind's own handling.
package com.facebook.internal;

public abstract class a0<C, R> {
    /** show(content) */
    public void l(C content) {
        show(content);
    }

    protected abstract void show(C content);
}
