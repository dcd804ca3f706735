/*
 * Unchecked exception the view injector throws when an id finds no view, or to wrap a reflection
 * access failure.
 */
package com.lanviria.hotel.utility.inject;

/**
 * Simply wrap the real exception.
 */
public class InjectException extends RuntimeException {

    public InjectException(String detailMessage) {
        super(detailMessage);
    }

    public InjectException(Exception cause) {
        super(cause);
    }

    public InjectException(String detailMessage, Exception cause) {
        super(detailMessage, cause);
    }
}
