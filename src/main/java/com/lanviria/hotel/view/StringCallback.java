/*
 * Single-method callback that receives one String value.
 */
package com.lanviria.hotel.view;

public interface StringCallback {

    void accept(String string);
}
