/*
 * Shows a short toast with the message in the owning flow task's context, wrapped as a Runnable so
 * it can be posted.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.widget.ToastUtils;

final class ToastRunnable
        implements Runnable {
    final WebFlowTask owner;
    final String message;

    ToastRunnable(WebFlowTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        ToastUtils.makeText(owner.context,this.message,ToastUtils.LENGTH_SHORT).show();
    }
}
