/*
 * Dismiss hook that sets SceneActivity.waitingLocation back to false whenever the dialog it is
 * attached to closes, whatever closed it.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

final class SceneDismissListener implements DialogInterface.OnDismissListener {

    private final SceneActivity scene;

    SceneDismissListener(SceneActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.scene.waitingLocation = false;
    }
}
