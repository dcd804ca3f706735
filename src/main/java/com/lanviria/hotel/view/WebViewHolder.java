package com.lanviria.hotel.view;

/**
 * Holds only a reference to its fragment and has no behaviour of its own.
 */
final class WebViewHolder
{
  final WebViewFragment fragment;

  WebViewHolder(WebViewFragment paramWebViewFragment)
  {
    this.fragment = paramWebViewFragment;
  }
}
