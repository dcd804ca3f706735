/*
 * Runnable that calls SceneActivity.refresh on whatever thread runs it.
 */
package com.lanviria.hotel.view;

final class SceneRefreshTask implements Runnable {

    private final SceneActivity scene;

    SceneRefreshTask(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.refresh();
    }
}
