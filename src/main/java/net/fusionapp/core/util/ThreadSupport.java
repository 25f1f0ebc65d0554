package net.fusionapp.core.util;

import android.os.Handler;
import android.os.Looper;

// Runs a job on a background thread; the job posts its results back to the main thread.
public class ThreadSupport {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void start() {
        new Thread(runnable).start();
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
