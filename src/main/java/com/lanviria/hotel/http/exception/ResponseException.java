/*
 * Keeps the failure that stopped a response from being read as its cause.
 */
package com.lanviria.hotel.http.exception;

/** A response that could not be read. */
public class ResponseException extends Exception {

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
