// Stand-in for the Facebook SDK's SharePhoto (shrunk name com.facebook.share.c.i): one bitmap.
package com.facebook.share.c;

import android.graphics.Bitmap;

public class i {
    private final Bitmap bitmap;

    private i(a_2 builder) {
        bitmap = builder.bitmap;
    }

    @Override
    public String toString() {
        return bitmap == null ? "photo null" : "photo " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** SharePhoto.Builder */
    public static class a_2 {
        private Bitmap bitmap;

        /** setBitmap(Bitmap) */
        public a_2 k(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** build() */
        public i d() {
            return new i(this);
        }
    }
}
