// Stand-in for androidx.lifecycle's LiveData: holds the value set, or posted to the main thread (the code observes
// none, so there are no observers or lifecycle owners here).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public abstract class LiveData<T> {
    private volatile T value;

    protected void setValue(T value) {
        // No main-thread check here; androidx's setValue throws IllegalStateException when called
        // off the main thread.
        this.value = value;
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }
}
