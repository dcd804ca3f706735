/*
 * Carries a fixed message for the user, which HttpErrorHandler shows as it is instead of its
 * default text.
 */
package com.lanviria.hotel.http.exception;

/** The network could not be reached or broke off during a request. */
public class BadNetworkException extends Exception {

    public BadNetworkException() {
        super("网络不给力,请检查网络设置");
    }
}
