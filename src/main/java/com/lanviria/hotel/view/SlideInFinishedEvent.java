/*
 * Empty EventBus marker posted once the bottom view's slide-in animation ends.
 */
package com.lanviria.hotel.view;

public final class SlideInFinishedEvent {
}
