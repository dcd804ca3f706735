/*
 * Shows the user's favourite hotels in an expandable list with a floating group header, plus
 * retry, progress and empty views. onCreate looks up the views, sets the title and click
 * listeners, then starts a FavoriteLoadTask. Removing a favourite goes through a confirm dialog
 * whose confirm button runs CancelFavoriteListener for that hotel. When a hotel screen opened with
 * request code 100 returns OK and the hotel is no longer a favourite, the list is loaded again.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.protocol.model.FavoriteBean;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.FloatingGroupExpandableListView.ExpandableAdapter;
import com.lanviria.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.lanviria.hotel.widget.RemoteImageView;
import com.lanviria.hotel.widget.TitleBar;

//我的收藏
public class FavoriteActivity extends InnActivity {

	TitleBar titleBar;
	View retryLayout;
	View retryButton;
	TextView messageText;
	RemoteImageView hotelImage;
	LinearLayout emptyLayout;
	FrameLayout noFavoriteFrame;
	FavoriteListAdapter favoriteAdapter;
	FavoriteBean favoriteBean;
	RelativeLayout progressLayout;
	View progressBar;
	CustomAlertDialog dialog;
	FloatingGroupExpandableListView favoriteList;
	ExpandableAdapter favoriteListAdapter;
	/**
	 * Built with this activity at field initialisation, before onCreate runs.
	 */
	Handler handler = new FavoriteHandler(this);

	/**
	 * Each call makes a new dialog and stores it in activity.dialog, replacing any earlier one.
	 * Confirm runs CancelFavoriteListener for the given hotel, and cancel runs
	 * DismissDialogListener.
	 */
	static void showCancelDialog(FavoriteActivity activity, Hotel hotel) {
		activity.dialog = new CustomAlertDialog(activity);
		activity.dialog.setTitle("我的收藏");
		activity.dialog.showContent("您确认取消收藏吗？");
		activity.dialog.setPositiveButton("确认", new CancelFavoriteListener(activity, hotel));
		activity.dialog.setNegativeButton("取消", new DismissDialogListener(activity));
		activity.dialog.show();
	}

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);

		retryLayout = findViewById( R.id.retry_rl);
		retryButton = findViewById( R.id.retry_btn);
		messageText = ((TextView) findViewById( R.id.text_tv));
		progressLayout = ((RelativeLayout) findViewById( R.id.fav_progress_rl));
		progressBar = findViewById( R.id.progressBar_fav);

		titleBar = ((TitleBar) findViewById(R.id.fav_titlebar));
		titleBar.setTitle("我的收藏");
		this.titleBar.getLeftView().setOnClickListener(new FavoriteRetryListener(this));

		retryButton.setOnClickListener(new FavoriteReloadListener(this));

		emptyLayout = ((LinearLayout)  findViewById(R.id.nofavorite));
		noFavoriteFrame = ((FrameLayout) findViewById( R.id.nofavorite_fl));
		favoriteList = ((FloatingGroupExpandableListView) findViewById( R.id.favorite_elv));
		this.favoriteList.setSelector(R.drawable.list_item_transparent_selector);
		this.favoriteList.setOnGroupClickListener(new FavoriteGroupClickListener(this));

		// Runs last, after every view and listener above is in place.
		loadFavorites();

	}

	 /**
	  * Each call submits a new task. It is called from onCreate, from the retry button's listener
	  * and from onActivityResult.
	  */
	 void loadFavorites() {
		TaskExecutor.getInstance();
		FavoriteLoadTask loadTask = new FavoriteLoadTask(this, this);
		TaskExecutor.execute(loadTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. The result data must carry a "hotel" extra, or the lookups
		// below throw. An isFavorite of 0 reloads the list, while any other value leaves it as
		// shown.
		if ((requestCode == 100) && (resultCode == -1)) {
			Hotel hotel = (Hotel) data.getSerializableExtra("hotel");
			Logger.debug("onActivityResult", "" + hotel.getIsFavorite());
			if (hotel.getIsFavorite() == 0) {
				loadFavorites();
			}
		}
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	/**
	 * Opens the screen with no extras and applies the shared transition, as finishSelf does when
	 * closing.
	 */
	public static final void start(Context context) {
		Intent intent = new Intent(context, FavoriteActivity.class);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

}
