/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.lanviria.hotel.view;

public final class ViewEvent {
}
