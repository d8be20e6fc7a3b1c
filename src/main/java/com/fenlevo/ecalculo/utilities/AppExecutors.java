/*
 * Pairs one background worker thread with an executor that posts to the main looper, so file work
 * runs off the UI thread and its result can be handed back to the views.
 */
package com.fenlevo.ecalculo.utilities;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background thread for file work and the main thread for the views.
 */
public class AppExecutors {

    private final Executor diskIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors create() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The single worker runs disk tasks one at a time, in the order they were submitted.
        // mainThread queues each task on the main looper, so even when called from the main thread
        // the task runs only after the current message ends.
        return new AppExecutors(Executors.newSingleThreadExecutor(), handler::post);
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
