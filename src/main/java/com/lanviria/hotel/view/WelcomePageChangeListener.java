package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.widget.PageChangeListener;

/**
 * Forwards pager events to the scrolling image and keeps the page indicator in step.
 */
final class WelcomePageChangeListener
  implements PageChangeListener
{
  final WelcomeActivity activity;

  WelcomePageChangeListener(WelcomeActivity paramWelcomeActivity)
  {
    this.activity = paramWelcomeActivity;
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    this.activity.scrollImage.onPageScrolled(paramInt1, paramFloat, paramInt2);
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    this.activity.scrollImage.onPageSelected(paramInt);
    this.activity.navigateView.update(WelcomeActivity.welcomeIcons.length, paramInt);
    // The login button appears on the last page, e.g. index 3 of 4 icons. Nothing here hides it
    // again.
    if (paramInt == -1 + WelcomeActivity.welcomeIcons.length)
      this.activity.loginButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
    this.activity.scrollImage.onPageScrollStateChanged(paramInt);
  }
}
