/*
 * Empty EventBus marker posted by the promotion dialog's button and by the default banner page.
 */
package com.lanviria.hotel.view;

public final class PromotionClickEvent {

}
