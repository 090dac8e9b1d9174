// Stand-in for the Facebook SDK's CallbackManager (shrunk name com.facebook.c0, which the code looks up by name).
// The stand-in's login and share finish without a Facebook activity, so no activity result is ever theirs.
package com.facebook;

import android.content.Intent;

public interface c0 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** CallbackManager.Factory. */
    class a_2 {
        public static c0 a() {
            return new c0() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
