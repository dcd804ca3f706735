/*
 * Home screen with three tabs: scene search, a web promotion page and the user center. Each tab
 * has its own container and a fragment that is created the first time the tab is picked and
 * afterwards only shown or hidden. Tab clicks and event-bus events pick tabs, slide the toolbar in
 * and refresh badges from the pull list manager. Back goes first to the visible web tab, then
 * needs a second press within two seconds to exit.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.PullModel;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.task.RefreshEvent;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.widget.InnTextView;
import com.lanviria.hotel.widget.badge.BadgeDecorator;

import de.greenrobot.event.EventBus;

public class MainActivity extends InnActivity implements View.OnClickListener {
    @InjectView(id = R.id.fragmentgp1)
    View sceneGroup;
    @InjectView(id = R.id.fragmentgp2)
    View webGroup;
    @InjectView(id = R.id.fragmentgp3)
    View userGroup;

    /**
     * Each is set when its tab is first created (or, for the web tab, looked up) and is null until
     * then, which the show and hide helpers ignore.
     */
    WebViewFragment webFragment;
    UserCenterActivity userCenterFragment;
    SceneActivity sceneFragment;

    @InjectView(id = R.id.search_rb)
    InnTextView searchTab;
    @InjectView(id = R.id.promotion_rb)
    InnTextView promotionTab;
    @InjectView(id = R.id.usercenter_rb)
    InnTextView userCenterTab;

    @InjectView(id = R.id.toolbar)
    View toolbar;

    /**
     * Cleared on every LoginEvent; only the value "usercenter" triggers a refresh after login.
     */
    String pendingTab;

    @Override
    protected final String getPageName() {
        // Returns null, and the base lifecycle passes this straight to Logger and Analytics.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through InnActivity.setContentView, which injects the annotated views before the
        // listeners below use them.
        setContentView(R.layout.main_activity);

        searchTab.setOnClickListener(this);
        promotionTab.setOnClickListener(this);
        userCenterTab.setOnClickListener(this);

        // The scene tab is the starting tab on each creation.
        selectSceneTab();

        // The flag is set before posting, so the delayed dialog is posted only on a launch that
        // finds the flag missing.
        if (!PrefUtil.hasFlag(this, "promotionShowed")) {
            PrefUtil.setFlag(this, "promotionShowed");
            HotelApp.getInstance().postDelayed(new MainActivityDialogRunnable(this), 100l);

        }

        // Registered after the views are ready; InnActivity.onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    public void onEventMainThread(SlideInFinishedEvent event){
        showToolbar();
    }

    private void showToolbar() {
        // Only when the toolbar is not already visible: a 400 ms slide from toolbar.getHeight()
        // pixels below its place up to 0.
        if (toolbar.getVisibility() != View.VISIBLE){
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, toolbar.getHeight(),
                    Animation.ABSOLUTE, 0.0f);
            mHiddenAction.setDuration(400);
            toolbar.startAnimation(mHiddenAction);
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(PromotionClickEvent event){
        selectPromotionTab();
        Analytics.onEvent("activitybutton", Analytics.buildParams("activitysource", "浮层"));

    }

    public void onEventMainThread(LoginEvent event){
        // After a successful login while the user-center tab was pending, queues a refresh until
        // the activity is resumed, since the event may arrive while another screen is in front.
        if (event.loggedIn && TextUtils.equals(pendingTab, "usercenter")){
            runAfterResume(new MainActivityRefreshRunnable(this));
        }
        pendingTab = "";
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_rb:
                selectSceneTab();
                break;
            case R.id.promotion_rb:
                selectPromotionTab();
                Analytics.onEvent("activitybutton", Analytics.buildParams("activitysource", "tab"));
                break;
            case R.id.usercenter_rb:
                selectUserCenterTab();
                break;
        }
    }

    private void selectSceneTab() {
        searchTab.setChecked(true);
        userCenterTab.setChecked(false);
        promotionTab.setChecked(false);
        sceneGroup.setVisibility(View.VISIBLE);
        webGroup.setVisibility(View.GONE);
        userGroup.setVisibility(View.GONE);
        // The container is checked rather than the field, so a fragment already in it is only
        // shown, not created again.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentgp1) == null) {
            sceneFragment = new SceneActivity();
            replaceFragment(R.id.fragmentgp1, sceneFragment);
        } else {
            showFragment(sceneFragment);
        }
        hideFragment(webFragment);
        hideFragment(userCenterFragment);
        Analytics.onEvent("selecthotel");
    }

    private void selectPromotionTab() {
        searchTab.setChecked(false);
        userCenterTab.setChecked(false);
        promotionTab.setChecked(true);
        sceneGroup.setVisibility(View.GONE);
        userGroup.setVisibility(View.GONE);
        webGroup.setVisibility(View.VISIBLE);
        Fragment findWeb = getSupportFragmentManager().findFragmentById(R.id.fragmentgp2);
        if (findWeb == null) {
            // The first selection creates the web fragment. Later selections reuse the one in the
            // container and reload the tab URL each time.
            webFragment = WebViewFragment.newInstance(AppConfig.url(AppConfig.webTabUrl), "");
            replaceFragment(R.id.fragmentgp2, webFragment);
        } else {
            webFragment = (WebViewFragment) findWeb;
            showFragment(webFragment);
            if (webFragment != null) {
                webFragment.loadUrl(AppConfig.url(AppConfig.webTabUrl));
            }
        }
        hideFragment(sceneFragment);
        hideFragment(userCenterFragment);

        showToolbar();
        // Each selection also asks the pull list manager to load the "activity" list, the same key
        // the promotion badge reads.
        PullListManager.getInstance().load("activity");


    }

    final void selectUserCenterTab() {
        searchTab.setChecked(false);
        userCenterTab.setChecked(true);
        promotionTab.setChecked(false);
        sceneGroup.setVisibility(View.GONE);
        webGroup.setVisibility(View.GONE);
        userGroup.setVisibility(View.VISIBLE);
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentgp3) == null) {
            userCenterFragment = new UserCenterActivity();
            replaceFragment(R.id.fragmentgp3, userCenterFragment);
        } else {
            showFragment(userCenterFragment);
        }

        hideFragment(sceneFragment);
        hideFragment(webFragment);

    }


    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-down of Back is handled here; everything else goes to InnActivity, whose
        // own Back handling is never reached for that key-down.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        //webview tab back.
                        if (webFragment != null && webFragment.isVisible() && webFragment.onBackKey(keyCode, event)) {
                            return true;
                        }
                        //back twice → exit
                        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                            finish();
                            return true;
                        } else {
                            lastBackPressTime = System.currentTimeMillis();
                            ToastUtils.makeText(this, "再按一次退出程序", ToastUtils.LENGTH_SHORT).show();
                            return true;
                        }
                }
        }

        if (!result)
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void onEventMainThread(RefreshEvent event){
        refreshTabBadges();
    }

    private void refreshTabBadges() {
        // Both badges use empty text at a 3 dp size. User center gets one when the badge text is
        // non-empty, and promotion when the "activity" model count is above zero; otherwise each
        // badge is cleared.
        if (!TextUtils.isEmpty(PullListManager.getInstance().getBadgeText())){
            userCenterTab.setBadge(BadgeDecorator.decorate(userCenterTab, "", DensityUtils.dipToPx(this, 3.0F)));
        }else{
            userCenterTab.setBadge(null);
        }


        PullModel pullModel = PullListManager.getInstance().getPullModel("activity");
        if (pullModel != null && pullModel.getCount() > 0){
            promotionTab.setBadge(BadgeDecorator.decorate(promotionTab, "", DensityUtils.dipToPx(this, 3.0F)));
        }else{
            promotionTab.setBadge(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume so badges reflect changes made while another screen was in
        // front.
        refreshTabBadges();
    }

    public static void startMainActivity(Context context){
        // Starts with no extra flags; InnActivity.finish uses this after a push-opened screen
        // closes.
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
