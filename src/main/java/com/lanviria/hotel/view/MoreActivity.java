/*
 * Builds the "more" screen: on creation it shows the installed version name, starts a MoreLoadTask
 * and registers with EventBus. When the task returns a MoreBean, onTaskResult turns each inner
 * item list into a white vertical group inside contentLayout. Groups are spaced by 30 dp and
 * bracketed by separator lines, and each row's type is stored as its view tag. The row tagged
 * "feedback" then has its dot set from PullListManager, both after loading and on each
 * RefreshEvent. A null result instead sends the handler a message carrying the error text.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.protocol.model.MoreBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.task.RefreshEvent;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.MoreTextItem;
import com.lanviria.hotel.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MoreActivity extends InnActivity implements TaskCallback {
  
  //更多页面
  private ImageView iconView;
  private TextView versionText;
  MoreLoadTask loadingTask;
  private TitleBar titleBar;
  private boolean firstLoad = true;
  
  private RelativeLayout progressLayout;
  ProgressBar progressBar;
  
  LinearLayout errorLayout;
  TextView retryTips;
  LinearLayout contentLayout;
  /**
   * Failed loads post their error text to this handler as Message.obj.
   */
  Handler handler = new MoreMessageHandler(this);
  
  @Override
  protected final String getPageName() {
    return "more";
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_more);
    
    titleBar = (TitleBar) findViewById(R.id.more_title);
    titleBar.setTitle(("更多"));
  	titleBar.getLeftView().setOnClickListener(new MoreSettingsClickListener(this));
    
    progressLayout = (RelativeLayout) findViewById(R.id.more_progressbar_rl);
    // These three views are looked up inside progressLayout, so hiding progressLayout hides the
    // spinner and the error area together.
    errorLayout = (LinearLayout) progressLayout.findViewById(R.id.refesh_ll);
    retryTips = (TextView) progressLayout.findViewById(R.id.retry_tips);
    progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressBar);
    
    errorLayout.findViewById(R.id.refresh_btn).setOnClickListener(new MoreLoadingClickListener(this));
    
    contentLayout = (LinearLayout) findViewById(R.id.more_content);
    
    iconView = (ImageView)findViewById(R.id.more_icon);
    versionText = (TextView)findViewById(R.id.app_version);
    // If the package lookup fails, versionText keeps its layout text and the error is only logged.
    try {
      versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.debug("more", String.valueOf(e));
    }
    versionText.setOnClickListener(new CheckUpdateClickListener(this));
    
    loadData();
    
  	EventBus.getDefault().register(this);
  }
  
  final void loadData() {
    // Each call builds a fresh task and overwrites loadingTask; setShowLoading(false) keeps the
    // task's own loading UI off.
    loadingTask = new MoreLoadTask(this, this, "获取数据中...");
    loadingTask.setShowLoading(false);
    TaskExecutor.getInstance().execute(loadingTask);
    loadingTask.setTaskCallback(this);
  }

  @Override
  protected void onResume() {
  	super.onResume();
  }
  
  /**
   * EventBus delivers this on the main thread, so the row's dot can be changed directly.
   */
  public void onEventMainThread(final RefreshEvent event) {
  	refreshFeedbackItem();
  }
  
  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception) {
    // The result is expected to be a MoreBean or null.
    MoreBean moreBean = (MoreBean) result;
    if (moreBean != null) {
      // Missing or empty items add nothing and leave progressLayout visible, but the feedback dot
      // is still refreshed below.
      if (moreBean.result != null && moreBean.result.items != null 
          && moreBean.result.items.size() != 0) {
        for (int i = 0; i < moreBean.result.items.size(); i ++) {
          LinearLayout ll = new LinearLayout(MoreActivity.this);
          LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          ll.setBackgroundColor(Color.WHITE);
          ll.setOrientation(LinearLayout.VERTICAL);
          ll.setGravity(Gravity.CENTER_VERTICAL);
          // Only groups after the first get the top margin, so three groups give two gaps of 30
          // dp, converted to pixels for the device density.
          if (i > 0) {
            llp.setMargins(0, DensityUtils.dipToPx(MoreActivity.this, 30.0F), 0, 0);
          }
          ll.setLayoutParams(llp);
          contentLayout.addView(ll);
          List<MoreBean.MoreResult.MoreItems> itemsList = moreBean.result.items.get(i);
          // A group with a count of 0 still adds its empty white container, but no separators or
          // rows.
          int countItems = StringUtils.sizeOf(itemsList);
          if (countItems > 0) {
            // A separator line is inflated before the rows, and another after them.
            View.inflate(MoreActivity.this, R.layout.sepline_view, ll);
            for (int j = 0; j < countItems; j++) {
              MoreBean.MoreResult.MoreItems item = itemsList.get(j);
              MoreTextItem mti = new MoreTextItem(MoreActivity.this);
              mti.setTitle((item.name));
              LinearLayout itemll = new LinearLayout(this);
              itemll.setOrientation(LinearLayout.VERTICAL);
              itemll.setBackgroundResource(R.drawable.list_item_transparent_selector);
              itemll.addView(mti);
              
              // Every row but the last shows a divider, so three rows show dividers under rows one
              // and two only.
              if (j != countItems - 1) {
                mti.setShowDivider(true);
              } else {
                mti.setShowDivider(false);
              }
              if (!TextUtils.isEmpty(item.type)) {
                // The tag goes on the MoreTextItem, not on its wrapper; refreshFeedbackItem finds
                // the feedback row through it. Rows with an empty type get no tag.
                mti.setTag(item.type);
              }
              // Clicks are taken by the wrapper, which carries the selector background, and are
              // handled with the row's own item.
              itemll.setOnClickListener(new MoreItemClickListener(this, item));
              
              ll.addView(itemll);
            }
            View.inflate(MoreActivity.this, R.layout.sepline_view, ll);
          }
        }
        // The progress area is hidden only once rows were built.
        progressLayout.setVisibility(View.GONE);
      }
      
      refreshFeedbackItem();
    } else {
      Message message = Message.obtain();
      // Without an exception a fixed retry prompt is used; otherwise it is the exception message,
      // which String.valueOf turns into "null" when absent.
      message.obj = exception == null ? "加载失败,请重试~" : String.valueOf(exception.getMessage());
      handler.sendMessage(message);
    }
  }
  
  /**
   * The dot shows only while PullListManager holds a non-null "customservice" value. This is called
   * after loading and on every RefreshEvent.
   */
  final void refreshFeedbackItem() {
  	View viewByTag = contentLayout.findViewWithTag("feedback");
    if (viewByTag != null && viewByTag instanceof MoreTextItem) {
      MoreTextItem mti = (MoreTextItem) viewByTag;
      boolean isHaveChat = PullListManager.getInstance().getValue("customservice") != null;
      if (isHaveChat) {
      	mti.setShowDot(true);
      } else {
      	mti.setShowDot(false);
      }
    } 
  }
  
  @Override
  public final void finishSelf() {
    super.finishSelf();
    // Applies the screen transition after finishing, as start() does when opening.
    ActivityTransition.apply(this);
  }
  
  /**
   * Static entry point that applies the transition on the caller's context right after starting
   * this activity.
   */
  public static final void start(Context context) {
    Intent intent = new Intent(context, MoreActivity.class);
    context.startActivity(intent);
    ActivityTransition.apply(context);
  }
}
