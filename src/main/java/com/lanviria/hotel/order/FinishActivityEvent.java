package com.lanviria.hotel.order;

/**
 * Posted to close every screen of the order flow at once.
 */
public final class FinishActivityEvent {
}
