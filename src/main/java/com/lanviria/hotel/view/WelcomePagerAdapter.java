package com.lanviria.hotel.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;

/**
 * Builds each welcome page in code: a centered title, an optional subtitle below it and an icon
 * above it. The page count comes from the icon array, and the text array is read at the same
 * positions, so it needs at least as many entries. The built layout is both added to the container
 * and returned as the page's key, which is why isViewFromObject compares by identity and
 * destroyItem removes the key itself.
 */
final class WelcomePagerAdapter extends android.support.v4.view.PagerAdapter {

    final WelcomeActivity activity;

    private WelcomePagerAdapter(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return WelcomeActivity.welcomeIcons.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The byte argument is not used; this constructor only forwards to the private one.
     */
    WelcomePagerAdapter(WelcomeActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = new RelativeLayout(
                this.activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // each text holds a title and an optional subtitle separated by "###"
        String[] parts = WelcomeActivity.welcomeTexts[position]
                .split("###");
        // "Title###Sub" gives a title and a subtitle, "Title" gives only a title, and "A###B###C"
        // has three parts and so gives only a title.
        if (StringUtils.sizeOf(parts) > 0) {
            TextView titleView = new TextView(this.activity);
            // The dimension is already in pixels, so it is set in PX units to avoid a second
            // scaling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(
                    R.dimen.welcome_textsize));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(parts[0]);
            titleView.setShadowLayer(5.0F, 0.0F, 5.0F, -2013265920);
            // The 8 dp top padding is converted to pixels for the screen density.
            titleView.setPadding(0, DensityUtils.dipToPx(this.activity,
                    8.0F), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            titleView.setLayoutParams(titleParams);
            // This id is the anchor for the subtitle's BELOW rule and the icon's ABOVE rule.
            titleView.setId(R.id.welcome_centertv);
            layout.addView(titleView);
            if (StringUtils.sizeOf(parts) == 2) {
                TextView subtitleView = new TextView(this.activity);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources()
                        .getDimensionPixelSize(R.dimen.welcome_smalltextsize));
                subtitleView.setGravity(Gravity.CENTER);
                subtitleView.setTextColor(Color.WHITE);
                subtitleView.setText(parts[1]);
                subtitleView.setShadowLayer(5.0F, 0.0F, 5.0F, -2013265920);
                subtitleView.setPadding(0, DensityUtils.dipToPx(
                        this.activity, 7.0F), 0, 0);
                RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The subtitle is placed below the title through the title's id.
                subtitleParams.addRule(RelativeLayout.BELOW, R.id.welcome_centertv);
                subtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                subtitleView.setLayoutParams(subtitleParams);
                layout.addView(subtitleView);
            }
        }
        ImageView iconView = new ImageView(this.activity);
        iconView.setImageResource(WelcomeActivity.welcomeIcons[position]);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon is placed above the title through the same id.
        iconParams.addRule(RelativeLayout.ABOVE, R.id.welcome_centertv);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconView.setLayoutParams(iconParams);
        layout.addView(iconView);
        // The page must be added to the container before it is returned, because destroyItem later
        // removes it from there.
        container.addView(layout);
        return layout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) {
        container.removeView((View) object);
    }
}
