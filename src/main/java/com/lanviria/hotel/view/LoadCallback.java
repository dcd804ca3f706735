/*
 * Callback pair for a load: onResult receives the loaded object, onFailure receives nothing.
 */
package com.lanviria.hotel.view;

public interface LoadCallback {

    void onResult(Object result);
    void onFailure();
}
