/*
 * Build flags: DEBUG parses the literal true, so DEBUG is true and IS_RELEASE is false.
 */
package com.lanviria.hotel.app.photo;

public final class PhotoConfig {
    public static final boolean DEBUG;
    public static final boolean IS_RELEASE;
  static
  {
      DEBUG = Boolean.parseBoolean("true");
      IS_RELEASE = !DEBUG;
  }
}
