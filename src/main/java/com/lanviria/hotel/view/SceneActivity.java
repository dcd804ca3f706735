/*
 * Fragment where the user picks a scene: each of four buttons stores AppConfig.sceneName and opens
 * a hotel search or a city list. On creation it sets the banner adapter, creates a VersionChecker,
 * registers with EventBus and runs SceneRefreshTask 100 ms later. While the page is shown it
 * queues handler message 1 every 5 s if there is more than one banner page, and it refreshes
 * PullListManager on show and on each RefreshEvent. onResume starts a HomepageTask for the current
 * location, first requesting a location if none is known.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.location.LocationListener;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.task.HomepageTask;
import com.lanviria.hotel.task.RefreshEvent;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.VersionChecker;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.widget.MViewPager;
import com.lanviria.hotel.widget.MainNoticeView;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 场景选择页面
 *
 */
public class SceneActivity extends InnFragment implements View.OnClickListener, LocationListener {
  static final int[] bannerImages = {R.drawable.scene_bg1, R.drawable.scene_bg2, 
  		R.drawable.scene_bg3};
  @InjectView(id = R.id.slogonview)
  MViewPager bannerPager;
  @InjectView(id = R.id.notice_view)
  MainNoticeView noticeView;
  CustomProgressDialog loadingDialog;
  BannerPagerAdapter bannerAdapter;
  /**
   * Set when a love-mode tap waits for a location fix; onLocationChanged acts only while it is
   * true.
   */
  boolean waitingLocation;
  Handler handler = new SceneRotateHandler(this);
  
  @InjectView(id = R.id.mode_love)
  View loveModeView;
  @InjectView(id = R.id.mode_business)
  View businessModeView;
  @InjectView(id = R.id.mode_travel)
  View travelModeView;
  @InjectView(id = R.id.orther_tv)
  View otherView;
  /**
   * 底部信息
   */
  @InjectView(id =R.id.bottomview )
   View bottomView;
  
  /**
   * Fades the pager from alpha 0 to 1 over 1000 ms and makes it visible at once;
   * SceneSlideInListener receives the animation events.
   */
  static void fadeInBanner(SceneActivity activity) {
    Animation animation = new AlphaAnimation(0.0F, 1.0F);
    animation.setDuration(1000L);
    animation.setAnimationListener(new SceneSlideInListener(activity));
    activity.bannerPager.startAnimation(animation);
    activity.bannerPager.setVisibility(View.VISIBLE);
  }
  
  public SceneActivity() {
    Logger.debug("scene", "===SceneActivity()====");
  }
  
  @Override
  protected final String getPageName() {
    return "selectscene";
  }
  
  @Override
  public void onCreate(Bundle savedInstanceSate) {
    super.onCreate(savedInstanceSate);
    inflateRootView(R.layout.scene_activity);
    bannerAdapter = new BannerPagerAdapter(this);
    bannerPager.setAdapter(bannerAdapter);
    
    // Created with both flags false, and the instance is not kept.
    new VersionChecker(getActivity(), false, false);
    loveModeView.setOnClickListener(this);
    businessModeView.setOnClickListener(this);
    travelModeView.setOnClickListener(this);
    otherView.setOnClickListener(this);
    
    EventBus.getDefault().register(this);
    HotelApp.getInstance().postDelayed(new SceneRefreshTask(this), 100L);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    EventBus.getDefault().unregister(this);
  }
  
  
  @Override
  public final void onPageShow() {
    super.onPageShow();
    
    PullListManager.getInstance().refresh();

    // Queued only when there is more than one banner page; removing pending message 1 first keeps
    // at most one in the queue.
    if (null != bannerAdapter && bannerAdapter.getCount() > 1) {
      
    	handler.removeMessages(1);
    	handler.sendEmptyMessageDelayed(1, 5000L);
    }
    
    
  }
  
  @Override
  public final void onPageHide() {
    super.onPageHide();
    // Drops the pending banner message while the page is hidden.
    handler.removeMessages(1);
  }
  
  /**
   * Runs shortly after creation: the banner fades in, then the bottom view slides up.
   */
  final void refresh() {
    fadeInBanner(this);
  }

  final void handleLocation(InnLocation location) {
    loadHotelList(location);
  }

  private void loadHotelList(InnLocation location) {
    HomepageTask homepageTask = new HomepageTask(getActivity(), location);
    homepageTask.setShowLoading(false);
    homepageTask.setTaskCallback(new SceneNoticeCallback(this));
    TaskExecutor.getInstance().execute(homepageTask);
  }
  
  public void onEventMainThread(final RefreshEvent event) {
  	PullListManager.getInstance().refresh();
  }

  @Override
  public void onResume() {
    super.onResume();
    
    // A cached location is used at once; without one, SceneLocationListener is installed and a new
    // request made.
    InnLocation location = HotelApp.getInstance().locationManager.getLocation();
    
  	if (null == location) {
	    HotelApp.getInstance().locationManager.setListener(new SceneLocationListener(this));
	    HotelApp.getInstance().locationManager.requestLocation();
    } else {
    	loadHotelList(location);
    }
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.mode_love:
    	AppConfig.sceneName = "appointment";
    	
      InnLocation location = HotelApp.getInstance().locationManager.getLocation();
      // A missing fix, or one whose latitude or longitude is zero or negative, counts as unknown
      // and triggers a request, so (0, 0) is never searched.
      if (null == location || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
        loadingDialog = new CustomProgressDialog(getActivity(), "正在获取您的位置", null);
        loadingDialog.setOnDismissListener(new SceneDismissListener(this));
        waitingLocation = true;
        loadingDialog.show();
        // This fragment becomes the listener, so the fix arrives in onLocationChanged.
        HotelApp.getInstance().locationManager.setListener(this);
        HotelApp.getInstance().locationManager.requestLocation();
      } else {
        openHotelSearch(location);
      }
      Analytics.onEvent("selectDate");
      break;
    case R.id.orther_tv:
    	AppConfig.sceneName = "default";
      SearchConditionActivity.a(getActivity());
      Analytics.onEvent("selectothers");
      break;
    case R.id.mode_business:
    	AppConfig.sceneName = "official";
    	
    	// The business and travel options differ only in scene; both use from "2" and open the
    	// city list, while the location path uses from "1".
    	HotelSearchActivity.SearchOption option1 = new HotelSearchActivity.SearchOption();
    	option1.scene = "official";
    	option1.from = "2";
    	CityListActivity.start(getActivity(), option1);
      Analytics.onEvent("selectbusiness");
      break;
    case R.id.mode_travel:
    	AppConfig.sceneName = "travel";
    	
    	HotelSearchActivity.SearchOption option2 = new HotelSearchActivity.SearchOption();
    	option2.scene = "travel";
    	option2.from = "2";
    	CityListActivity.start(getActivity(), option2);
      Analytics.onEvent("selecttravel");
      break;
    default:
      break;
    }
  }
  
  @Override
  public final void onLocationChanged(InnLocation innLocation) {
    // Ignored unless a love-mode tap is waiting for a fix.
    if (waitingLocation) {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      
      if (innLocation != null) {
        openHotelSearch(innLocation);
      } else {
        ToastUtils.makeText(getActivity(), "获取位置失败~", ToastUtils.LENGTH_SHORT).show();
      }
    }
  }
 
  private void openHotelSearch(InnLocation loc) {
    // Check-in is today as yyyy-MM-dd and check-out is the day after it, as DateUtils.nextDay
    // computes it.
    String inDay = DateUtils.todayString("yyyy-MM-dd");
    String outDay = DateUtils.nextDay(inDay);
    HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
    option.in = inDay;
    option.out = outDay;
    option.loc = loc;
    option.scene = "appointment";
    option.from = "1";
    HotelSearchActivity.launch(getActivity(), option);
  }
}
