// Stand-in for Play Core's com.google.android.play.core.tasks.Tasks: makes completed tasks.
package com.google.android.play.core.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<>(result, null);
    }
}
