/*
 * A Runnable that can also report an int through getProgress.
 */
package com.lanviria.hotel.task;

public interface TaskContract<R> extends Runnable {
    int getProgress();
}
