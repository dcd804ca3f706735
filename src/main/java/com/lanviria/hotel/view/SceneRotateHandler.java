/*
 * Drives banner auto-rotation: on message 1 it moves the pager forward one page, wrapping to the
 * first. While there is more than one page it queues the same message again every 5000 ms.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;

final class SceneRotateHandler extends Handler {

    private final SceneActivity scene;

    SceneRotateHandler(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            int currPos = scene.bannerPager.getCurrentItem() + 1;
            // Wraps past the end; for example, with 3 pages, current item 2 becomes 3 and is reset
            // to 0.
            if (currPos >= this.scene.bannerAdapter.getCount()) {
                currPos = 0;
            }
            if (currPos >= 0 && currPos < this.scene.bannerAdapter.getCount()) {
                this.scene.bannerPager.setCurrentItem(currPos);
            }
            // With a single page the loop stops and the pager is set back to page 0; with zero
            // pages nothing is requeued.
            if (scene.bannerAdapter.getCount() > 1) {
                this.scene.handler.sendEmptyMessageDelayed(1, 5000);
            } else if (scene.bannerAdapter.getCount() == 1
                    && scene.bannerPager.getCurrentItem() != 0) {
                scene.bannerPager.setCurrentItem(0);
            }
            break;
        }
    }
}
