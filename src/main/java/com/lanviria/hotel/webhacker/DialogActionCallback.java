/*
 * Receives a dialog's result map, its flow task and a result code.
 */
package com.lanviria.hotel.webhacker;

import java.util.Map;

public abstract interface DialogActionCallback {
    public abstract void onDialogAction(Map<String, Object> result, WebFlowTask task, int code);
}
