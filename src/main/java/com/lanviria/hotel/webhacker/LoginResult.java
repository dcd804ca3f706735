/*
 * Plain holder that a login fills with the type the site granted.
 */
package com.lanviria.hotel.webhacker;

/**
 * Filled by a login started with LoginManager.doLogin: the login type the site granted.
 */
public final class LoginResult {
    public String loginType;
}
