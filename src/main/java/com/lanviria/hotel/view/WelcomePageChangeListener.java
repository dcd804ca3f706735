/*
 * Passes the welcome pager's scroll events on to the scrolling background image and updates the
 * page indicator. It shows the login button once the last page is selected.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.widget.PageChangeListener;

final class WelcomePageChangeListener
  implements PageChangeListener
{
  final WelcomeActivity activity;

  WelcomePageChangeListener(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.activity.scrollImage.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.activity.scrollImage.onPageSelected(position);
    this.activity.navigateView.update(WelcomeActivity.welcomeIcons.length, position);
    // With four icons the button appears when position 3 is selected, and nothing hides it again.
    if (position == -1 + WelcomeActivity.welcomeIcons.length)
      this.activity.loginButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
    this.activity.scrollImage.onPageScrollStateChanged(state);
  }
}
