/*
 * Session ids whose stored preferences WebSession.clearAll wipes.
 */
package com.lanviria.hotel.webhacker;

public final class SessionIds {
	public static final int[] sessionTypes = { 1, 2, 20, 3, 5, 8, 15, 10, 18, 25, 16, 23, 1000 };
}
