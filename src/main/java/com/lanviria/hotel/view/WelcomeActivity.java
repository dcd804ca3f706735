/*
 * Shows the introduction screen: a pager of welcome pages, an auto-scrolling image kept in step
 * with that pager, and a page indicator. The login button records a version string, opens the main
 * screen and closes this one.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.utility.ColorMatrices;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.AutoScrollImageView;
import com.lanviria.hotel.widget.IndexChangeListener;
import com.lanviria.hotel.widget.MViewPager;
import com.lanviria.hotel.widget.NavigateView;

public class WelcomeActivity extends InnActivity implements View.OnClickListener {
    @InjectView(id = R.id.autoScrollImg)
    AutoScrollImageView scrollImage;
    @InjectView(id = R.id.textpage)
    MViewPager pager;
    @InjectView(id = R.id.navigate_view)
    NavigateView navigateView;
    @InjectView(id = R.id.login_tv)
    TextView loginButton;
    /**
     * One entry per page; each holds a headline and a subtitle separated by "###". The indicator
     * is sized from welcomeIcons, so both arrays hold four entries.
     */
    static final String[] welcomeTexts = {"品牌,值得信赖###我们只提供有品质保障的连锁酒店",
        "官网特权,应有尽有###享受会员专属的价格、特惠和特殊房型","给你最合适的酒店###通过个性化算法,我们知道你需要什么","只需一个APP###国内唯一主流酒店全品牌合作商"};
    static final int[] welcomeIcons = {R.drawable.welcome_icon1,R.drawable.welcome_icon2,R.drawable.welcome_icon3,R.drawable.welcome_icon4};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        loginButton.setOnClickListener(this);
        // The pager's adapter, WelcomePagerAdapter, is built with this activity.
        pager.setAdapter(new WelcomePagerAdapter(this, (byte) 0));
        ColorMatrices.applyTo(loginButton);
        // The scroll image follows the pager through index changes, through the pager's touch
        // events and through an explicit binding, so swiping the text pages also moves the images.
        pager.addIndexChangeListener((IndexChangeListener) scrollImage);
        // WelcomePageChangeListener, built with this activity, gets the pager's page changes.
        pager.setPageChangeListener(new WelcomePageChangeListener(this));
        pager.setOnTouchListener(scrollImage);
        scrollImage.bindPager(pager);
        // Starts the indicator with four dots and the first one selected.
        navigateView.update(welcomeIcons.length,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                PrefUtil.putString(this, "lastversion", "1.0.0.0");
                MainActivity.startMainActivity(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected final String getPageName() {
        // Returns null instead of a page name, unlike WebViewFragment, which returns "webview".
        return null;
    }

    public static void start(final Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

}
