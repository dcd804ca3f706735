/*
 * Creates the photo loader's threads, each named with a running number and lowered to background
 * priority once it starts, before it runs its task.
 */
package com.lanviria.hotel.app.photo.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Background-priority threads for loading photos, so the grid's scrolling keeps the CPU first.
 */
public final class PhotoThreadFactory implements ThreadFactory {
    /**
     * Counts threads made by this factory; the first is "PhotoThread-1".
     */
    private int count;

    @Override
    public Thread newThread(final Runnable r) {
        // The name is fixed when the thread is created. Numbers only grow, so a replacement thread
        // gets a new one.
        return new Thread("PhotoThread-" + (++count)) {
            @Override
            public void run() {
                // Process.setThreadPriority acts on the calling thread, so it has to run inside
                // run() on the new thread and not in newThread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        };
    }
}
