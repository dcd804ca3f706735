/*
 * EventBus payload telling subscribers whether placing an order for hotel hid succeeded.
 */
package com.lanviria.hotel.order;

public final class OrderEvent {

    public String hid;
    public boolean success;
}
