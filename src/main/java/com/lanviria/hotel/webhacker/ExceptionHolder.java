/*
 * Mutable holder for a single Exception.
 */
package com.lanviria.hotel.webhacker;

final class ExceptionHolder{
	Exception error;
}
