/*
 * Handles messages for HotelListFragment's bottom slide view and its info text. Message 2 slides
 * the view up into place, message 3 slides it down and out, and message 4 rewrites the info text
 * from a ContentValues carrying "update", "city" and "num". Both animations are created on first
 * use, kept on the fragment and reused. Their listeners set the final visibility when each
 * animation ends.
 */
package com.lanviria.hotel.view;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.lanviria.hotel.utility.StringUtils;

final class ListFragmentHandler extends Handler {

    final HotelListFragment fragment;

    ListFragmentHandler(final HotelListFragment fragmentParam) {
        super();
        this.fragment = fragmentParam;
    }

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {

            case 2:
                // Built once from the slide view's height at the first show request; later
                // requests reuse the same animation and distance.
                if (this.fragment.showAnimation == null) {

                    this.fragment.showAnimation = new TranslateAnimation(
                            0.0F, 0.0F, this.fragment.slideView
                                    .getHeight(), 0.0F);

                    this.fragment.showAnimation.setDuration(250);

                    this.fragment.showAnimation
                            .setAnimationListener(new ShowAnimationListener(
                                    this));

                }

                // ShowAnimationListener sets VISIBLE only when the slide ends, so until then this
                // check still sees the old state.
                if (this.fragment.slideView.getVisibility() != View.VISIBLE) {

                    this.fragment.slideView
                            .startAnimation(this.fragment.showAnimation);

                }

                break;

            case 3:
                if (this.fragment.hideAnimation == null) {

                    this.fragment.hideAnimation = new TranslateAnimation(
                            0.0F, 0.0F, 0.0F,
                            this.fragment.slideView.getHeight());

                    this.fragment.hideAnimation.setDuration(250);

                    this.fragment.hideAnimation
                            .setAnimationListener(new HideAnimationListener(
                                    this));

                }

                // Hiding starts only from VISIBLE; HideAnimationListener sets GONE once the slide
                // finishes.
                if (this.fragment.slideView.getVisibility() == View.VISIBLE) {

                    this.fragment.slideView
                            .startAnimation(this.fragment.hideAnimation);

                }

                break;

            case 4:
                Object infoObj = msg.obj;
                if (null != this.fragment.infoText) {
                    if (null != infoObj) {
                        // A non-ContentValues object is ignored and leaves the text unchanged.
                        if (infoObj instanceof ContentValues) {
                            String text = "";
                            try {
                                ContentValues contentValue = (ContentValues) infoObj;
                                // Update mode swaps only the city between the brackets and keeps
                                // the rest, so "「A」35" with city "B" becomes "「B」35". A missing
                                // "update" key makes getAsBoolean return null, the unboxing
                                // throws, and the catch leaves text empty.
                                if (contentValue.getAsBoolean("update")) {
                                    if (TextUtils.isEmpty(this.fragment.infoText
                                            .getText())
                                            || TextUtils.isEmpty(contentValue
                                                    .getAsString("city"))) {
                                        // 无动作
                                    } else {
                                        String suffix = this.fragment.infoText
                                                .getText().toString()
                                                .substring(this.fragment.infoText.getText().toString().lastIndexOf("」") + 1);
                                        text = StringUtils.concat("「",contentValue.getAsString("city"),"」",suffix);
                                    }

                                } else {
                                    // Replace mode builds the text from scratch: city "B" and num
                                    // "12" give "「B」12", and either part is skipped when empty.
                                    if (!TextUtils.isEmpty(contentValue.getAsString("city"))) {
                                        text = StringUtils.concat("「",contentValue
                                                .getAsString("city"),"」");
                                    }

                                    if (!TextUtils.isEmpty(contentValue.getAsString("num"))) {
                                        text = StringUtils.concat(text,contentValue.getAsString("num"));
                                    }

                                }
                            }catch(Exception e){
                                System.out.print(e.toString());
                            }

                            // Any path that ends with empty text shows the fallback message,
                            // including an empty city in update mode and a caught exception.
                            if (!TextUtils.isEmpty(text)) {
                                this.fragment.infoText.setText(text);
                            } else {
                                this.fragment.infoText.setText("附近没有酒店信息~");
                            }
                        }
                    } else if (this.fragment.adapter == null
                                    || this.fragment.adapter.getCount() <= 0) {
                            // With no object, the fallback is shown only when there is no adapter
                            // or it has no rows.
                            this.fragment.infoText.setText("附近没有酒店信息~");
                        }
                }
                break;

        }
    }

}
