/*
 * Runs tasks on one cached thread pool that is created lazily on first use and shared by every
 * caller.
 */
package com.lanviria.hotel.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行异步任务的线程池
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static ExecutorService executor;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** 线程池还没建立时建立它 */
    public static synchronized void ensureStarted() {
        if (executor == null) {
            // A cached pool reuses idle threads and adds a thread when all are busy, so submitted
            // tasks do not wait behind each other.
            executor = Executors.newCachedThreadPool();
        }
    }

    public static void execute(Runnable task) {
        // Starting here means callers never have to set the pool up first.
        ensureStarted();
        executor.execute(task);
    }
}
