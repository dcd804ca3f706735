package com.lanviria.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;

/**
 * Builds each welcome page in code: a title, an optional subtitle, and an icon placed above the
 * title.
 */
final class WelcomePagerAdapter extends android.support.v4.view.PagerAdapter {

    final WelcomeActivity activity;

    private WelcomePagerAdapter(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The page count follows welcomeIcons, so welcomeTexts needs at least as many entries.
        return WelcomeActivity.welcomeIcons.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so instantiateItem must return the layout it added.
        return view == object;
    }

    /**
     * The byte parameter is ignored.
     */
    WelcomePagerAdapter(WelcomeActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        RelativeLayout localRelativeLayout = new RelativeLayout(
                this.activity);
        localRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // each text holds a title and an optional subtitle separated by "###"
        String[] arrayOfString = WelcomeActivity.welcomeTexts[paramInt]
                .split("###");
        // split returns at least one element, so a title view is always created. "A###B" gives
        // title A and subtitle B.
        if (StringUtils.sizeOf(arrayOfString) > 0) {
            TextView localTextView2 = new TextView(this.activity);
            // Unit 0 is pixels, so the dimension is applied as it is.
            localTextView2.setTextSize(0, this.activity.getResources().getDimensionPixelSize(
                    R.dimen.welcome_textsize));
            localTextView2.setGravity(17);
            localTextView2.setTextColor(-1);
            localTextView2.setText(arrayOfString[0]);
            localTextView2.setShadowLayer(5.0F, 0.0F, 5.0F, -2013265920);
            localTextView2.setPadding(0, DensityUtils.dipToPx(this.activity,
                    8.0F), 0, 0);
            RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
                    -2, -2);
            // Rule 13 is CENTER_IN_PARENT, which centres the title on the page.
            localLayoutParams2.addRule(13, -1);
            localTextView2.setLayoutParams(localLayoutParams2);
            localTextView2.setId(R.id.welcome_centertv);
            localRelativeLayout.addView(localTextView2);
            // A subtitle is added only for exactly two parts. With three or more parts, nothing
            // after the title is shown.
            if (StringUtils.sizeOf(arrayOfString) == 2) {
                TextView localTextView3 = new TextView(this.activity);
                localTextView3.setTextSize(0, this.activity.getResources()
                        .getDimensionPixelSize(R.dimen.welcome_smalltextsize));
                localTextView3.setGravity(17);
                localTextView3.setTextColor(-1);
                localTextView3.setText(arrayOfString[1]);
                localTextView3.setShadowLayer(5.0F, 0.0F, 5.0F, -2013265920);
                localTextView3.setPadding(0, DensityUtils.dipToPx(
                        this.activity, 7.0F), 0, 0);
                RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
                        -2, -2);
                // Rule 3 (BELOW) puts the subtitle under the title, and rule 14 centres it
                // horizontally.
                localLayoutParams3.addRule(3, R.id.welcome_centertv);
                localLayoutParams3.addRule(14, -1);
                localTextView3.setLayoutParams(localLayoutParams3);
                localRelativeLayout.addView(localTextView3);
            }
        }
        ImageView localImageView = new ImageView(this.activity);
        localImageView.setImageResource(WelcomeActivity.welcomeIcons[paramInt]);
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
                -2, -2);
        // Rule 2 (ABOVE) anchors the icon to welcome_centertv. That view exists on every page
        // because a title is always added.
        localLayoutParams1.addRule(2, R.id.welcome_centertv);
        localLayoutParams1.addRule(14, -1);
        localImageView.setLayoutParams(localLayoutParams1);
        localRelativeLayout.addView(localImageView);
        // The same layout is added to the container and returned, which matches isViewFromObject.
        paramViewGroup.addView(localRelativeLayout);
        return localRelativeLayout;
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt,
            Object paramObject) {
        // Removes the layout that instantiateItem returned for this page.
        paramViewGroup.removeView((View) paramObject);
    }
}
