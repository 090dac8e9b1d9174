// Stand-in for androidx.lifecycle's LiveData: a value whose changes are handed to observers on the main thread
// (no lifecycle owners here).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public T getValue() {
        return value;
    }

    public void observeForever(Observer<? super T> observer) {
        observers.add(observer);
        if (value != null) observer.onChanged(value);
    }

    protected void setValue(T value) {
        this.value = value;
        for (Observer<? super T> observer : observers) observer.onChanged(value);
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
