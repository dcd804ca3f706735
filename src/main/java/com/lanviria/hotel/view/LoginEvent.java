/*
 * Event with one public flag telling subscribers whether a login succeeded.
 */
package com.lanviria.hotel.view;

public class LoginEvent {
    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
