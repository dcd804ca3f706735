/*
 * Shows one hotel's details and its room list for a check-in and check-out pair, and lets the user
 * change the dates, favorite or share the hotel, search nearby, and book a room. onCreate reads
 * the hotel and dates from the intent, starts a HotelDetailTask for hotel info and another through
 * loadRoomData for rooms, then registers on the EventBus. Results come back through the
 * onEventMainThread methods, matched by hotel id and, for rooms, by the current dates. checkInDate
 * and checkOutDate are shared state: refreshDates renders them, loadRoomData sends them, and room
 * results or the calendar result can replace them. The hotel object is changed in place by events
 * and favorite toggles, and finishSelf hands it back to the caller.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.order.OrderEvent;
import com.lanviria.hotel.order.RoomBookingHandler;
import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelShare;
import com.lanviria.hotel.protocol.model.HotelDetailResult.Room;
import com.lanviria.hotel.task.HotelDetailTask;
import com.lanviria.hotel.task.HotelInfoEvent;
import com.lanviria.hotel.task.AddFavoriteTask;
import com.lanviria.hotel.task.RoomGroupEvent;
import com.lanviria.hotel.task.StatusEvent;
import com.lanviria.hotel.task.CancelFavoriteTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.ShareHelper;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.adapter.RoomAdapter;
import com.lanviria.hotel.view.adapter.RoomSelectEvent;
import com.lanviria.hotel.webhacker.WebEvent;
import com.lanviria.hotel.widget.InnFrameLayout;
import com.lanviria.hotel.widget.InnScrollView;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the click listener for the favorite, share, date line, nearby-search and retry views,
 * and as the item listener for the room list.
 */
public class HotelDetailActivity extends InnActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set to 1 only by startWithDates when the caller is a HotelSearchActivity, otherwise 0; at 1
     * the nearby-search footer link is hidden.
     */
    private int fromSource;
    @InjectView(id = R.id.titlebar)
    TitleBar titleBar;
    @InjectView(id = R.id.scrollbg)
    InnScrollView scrollView;

    @InjectView(id = R.id.infoview)
    HotelDetailInfoView infoView;
    @InjectView(id = R.id.hoteldetail_toolbar)
    View toolbarView;

    @InjectView(id = R.id.inDate_tv)
    TextView inDateText;
    @InjectView(id = R.id.inDate_day_tv)
    TextView inDayText;
    @InjectView(id = R.id.outDate_tv)
    TextView outDateText;
    @InjectView(id = R.id.outDate_day_tv)
    TextView outDayText;
    @InjectView(id = R.id.days_tv)
    TextView daysText;
    @InjectView(id = R.id.decDays_tv)
    View decDaysView;
    @InjectView(id = R.id.addDays_tv)
    View addDaysView;
    @InjectView(id = R.id.days_touch_view)
    InnFrameLayout daysTouchView;
    @InjectView(id = R.id.roomlistview)
    ListView roomListView;
    @InjectView(id = R.id.waitingTv)
    TextView waitingText;
    // 修改日期布局
    @InjectView(id = R.id.seldateline)
    View selDateLine;
    // 加载进度

    @InjectView(id = R.id.roomloadingTv)
    TextView roomLoadingText;

    // share
    @InjectView(id = R.id.share_btn)
    View shareButton;
    // fav
    @InjectView(id = R.id.fav_btn)
    TextView favButton;

    // room list foot view
    View roomFootView;
    /**
     * Gets its data-source text only when the hotel has a non-empty brand once rooms load.
     */
    TextView roomFootTip;
    // 本地搜索
    TextView searchNearView;

    // 数据对象
    Hotel hotel;

    // time format
    String checkInDate;
    /**
     * Both dates are "yyyy-MM-dd" strings; onCreate applies the today and tomorrow defaults only
     * when check-in is empty, which also overwrites any supplied check-out.
     */
    String checkOutDate;

    /**
     * Holds the latest room-list task so a new load can cancel the previous one.
     */
    HotelDetailTask roomTask;
    // room list the adapter

    RoomAdapter roomAdapter;

    /**
     * Receives messages 1 and 2 from the StatusEvent handler, immediately or after a delay.
     */
    Handler handler = new DetailOverlayHandler(this);

    /**
     * Set to 1 when a favorite tap is deferred for login; any LoginEvent sets it to -1.
     */
    int loginRequested;

    @Override
    protected final String getPageName() {
        return "hoteldetail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取入住时间和离店时间
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        // Only startWithDates puts "in" and "out"; the other start methods leave them null, so the
        // defaults below apply.
        checkInDate = getIntent().getStringExtra("in");
        checkOutDate = getIntent().getStringExtra("out");
        // Only check-in is tested; when it is missing both dates are reset, giving a one-night
        // stay from today.
        if (TextUtils.isEmpty(checkInDate)) {
            checkInDate = DateUtils.todayString("yyyy-MM-dd");
            checkOutDate = DateUtils.tomorrowString("yyyy-MM-dd");
        }
        fromSource = getIntent().getIntExtra("from", 0);
        setContentView(R.layout.hoteldetail_activity);
        // init title bar
        titleBar.showBackButton().hideRight().setOnBackClickListener(new DetailBackClickListener(this))
                .setLeftPadding(DensityUtils.dipToPx(this, 50.0F),
                        DensityUtils.dipToPx(this, 50.0F),
                        DensityUtils.dipToPx(this, 50.0F),
                        DensityUtils.dipToPx(this, 50.0F));
        // Uses the transparent title bar background.
        titleBar.setBackgroundResource(R.drawable.titlebar_transparent_bg);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // scroll view listener
        scrollView.setOnScrollListener(new DetailScrollListener(this));
        // fill detail

        infoView.setHotel(hotel);

        // Shows the favorite state carried by the intent's hotel right away; it is shown again
        // when hotel info arrives.
        refreshFavoriteState();

        selDateLine.setOnClickListener(this);
        // date & day

        refreshDates();
        // room 初始化

        roomFootView = LayoutInflater.from(this).inflate(
                R.layout.hoteldetail_room_footview, null);

        roomFootTip = (TextView) roomFootView.findViewById(R.id.roomfoottip);
        searchNearView = (TextView) roomFootView.findViewById(R.id.searchnear);
        searchNearView.setOnClickListener(this);
        // The footer is added with isSelectable false, so taps on it never reach onItemClick. On
        // older Android releases footers must be added before setAdapter, and the adapter is set
        // later, in the room event handler.
        roomListView.addFooterView(roomFootView, null, false);
        // 如果是从HotelSearchActivity过来的,隐藏此按钮
        if (fromSource != 1) {
            searchNearView.setVisibility(View.VISIBLE);
        } else {
            searchNearView.setVisibility(View.GONE);
        }

        // This info task is not kept in a field, so, unlike roomTask, no later load ever cancels
        // it.
        HotelDetailTask detailTask = new HotelDetailTask(this, "",
                hotel.getHid(), checkInDate, checkOutDate, "1", "", false);
        detailTask.setCancelable(false);
        detailTask.setSilent(true);
        TaskExecutor.getInstance().execute(detailTask);
        // 加载房型信息
        loadRoomData(true, false);
        // From here on the onEventMainThread methods below receive bus events.
        EventBus.getDefault().register(this);
    }

    /**
     * An isFavorite of 0 means not favorited, and any other value means favorited. Bounds are set
     * by hand because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with
     * whatever bounds the drawable already has.
     */
    final void refreshFavoriteState() {
        if (hotel.getIsFavorite() == 0) {
            Drawable d = getResources().getDrawable(
                    R.drawable.hoteldetail_fav);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            favButton.setCompoundDrawables(d, null, null, null);
            favButton.setText("收藏");
        } else {
            Drawable d = getResources().getDrawable(
                    R.drawable.hoteldetail_faved);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            favButton.setCompoundDrawables(d, null, null, null);
            favButton.setText("已收藏");
        }
    }

    /**
     * Skips all work when either date is empty. A single Calendar is reused: it is set to
     * check-in, read, then reset to check-out.
     */
    final void refreshDates() {
        if (!TextUtils.isEmpty(checkInDate) && !TextUtils.isEmpty(checkOutDate)) {
            Calendar calendar = Calendar.getInstance();
            Date inDate = DateUtils.parse(checkInDate,"yyyy-MM-dd");
            calendar.setTime(inDate);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so WEEK_DAYS is indexed from 1 and needs at
            // least 8 entries.
            String checkin = DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)];
            // MONTH is zero-based, so 1 is added: a MONTH of 0 is shown as 1.
            inDateText.setText(StringUtils.concat(checkin, "\n",
                    (calendar.get(Calendar.MONTH) + 1), "月"));
            // 入住日期
            inDayText.setText(String.valueOf(calendar
                    .get(Calendar.DAY_OF_MONTH)));
            // 退房日期
            Date outDate = DateUtils.parse(checkOutDate,"yyyy-MM-dd");
            calendar.setTime(outDate);
            String checkout = DateUtils.WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK)];
            outDateText.setText(StringUtils.concat(checkout, "\n",
                    (calendar.get(Calendar.MONTH) + 1), "月"));

            // 离店日期
            outDayText.setText(String.valueOf(calendar
                    .get(Calendar.DAY_OF_MONTH)));
            // The stay length sets the shift controls. At 1 night only the second listener slot is
            // filled and the decrease control is disabled. At 90 only the first is filled and
            // increase is disabled. Any other count, such as 3, enables both, and so do counts
            // outside 1 to 90.
            int daysCount = DateUtils.daysBetween(inDate, outDate);
            daysText.setText(StringUtils.concat("住", daysCount + "天"));
            if (daysCount == 1) {
                // insure date only can shift 1-90 days
                decDaysView.setEnabled(false);
                addDaysView.setEnabled(true);
                daysTouchView.setClickListeners(null, new DateShiftClickListener(this, 1));
            } else if (daysCount == 90) {
                decDaysView.setEnabled(true);
                addDaysView.setEnabled(false);
                daysTouchView.setClickListeners(new DateShiftClickListener(this, 0), null);
            } else {
                decDaysView.setEnabled(true);
                addDaysView.setEnabled(true);
                daysTouchView.setClickListeners(new DateShiftClickListener(this, 0),
                        new DateShiftClickListener(this, 1));
            }
        }
    }

    /**
     * Cancels the previous room task unless its status is 2, then starts a new one with the
     * current dates. needRefresh is passed to the task unchanged. needReset shows the loading text
     * in place of the list and removes its retry listener; reloads from events pass false, so the
     * current list stays visible.
     */
    final void loadRoomData(boolean needReset, boolean needRefresh) {
        if (roomTask != null && roomTask.getStatus() != 2) {
            roomTask.cancelTask();
        }
        roomTask = new HotelDetailTask(this, "", hotel.getHid(), checkInDate,
                checkOutDate, "2", "", needRefresh);
        roomTask.setCancelable(false);
        roomTask.setSilent(true);
        TaskExecutor.getInstance().execute(roomTask);
        if (needReset) {
            waitingText.setVisibility(View.VISIBLE);
            waitingText.setText("加载中");
            waitingText.setOnClickListener(null);
            roomListView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on the key from HotelBoundsUtils rather than the hotel id, then reloads rooms
     * without hiding the list.
     */
    public void onEventMainThread(WebEvent event) {
        if (event != null && event.hotelKey != null) {
            if (TextUtils.equals(event.hotelKey,
                    HotelBoundsUtils.getHotelKey(hotel))) {
                loadRoomData(false, false);
            }
        }
    }

    /**
     * An order for this hotel reloads rooms quietly with needRefresh true.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event != null && TextUtils.equals(event.hid, hotel.getHid())) {
            loadRoomData(false, true);
        }
    }

    /**
     * fillHotel merges the info into the existing hotel object, so the intent's fields stay unless
     * overwritten. The toolbar is made visible here, once info has arrived.
     */
    public void onEventMainThread(HotelInfoEvent event) {
        if (event != null && TextUtils.equals(hotel.getHid(), event.hid)) {
            if (event.hotelInfo != null) {
                HotelDetailTask.fillHotel(hotel, event.hotelInfo);
                if (hotel != null) {
                    infoView.setHotel(hotel);
                    toolbarView.setVisibility(View.VISIBLE);
                    this.refreshFavoriteState();
                }
            }
        }
    }

    /**
     * Accepts a room group only when its dates equal the current ones, so a late response for
     * dates the user has since changed is ignored.
     */
    public void onEventMainThread(RoomGroupEvent event) {
        if (event != null && TextUtils.equals(hotel.getHid(), event.hid)) {
            if (event.roomGroup != null) {
                if (TextUtils.equals(event.checkIn, checkInDate)
                        && TextUtils.equals(event.checkOut, checkOutDate)) {
                    if (hotel == null) {
                        hotel = new Hotel();
                    }
                    hotel.setRoomGroup(event.roomGroup);
                    // A non-empty room list replaces the adapter and shows the list; a null or
                    // empty one hides the list and shows a call-the-hotel message.
                    if (hotel != null) {
                        if (hotel.getRoomGroup() != null
                                && StringUtils.sizeOf(hotel.getRoomGroup()
                                .getHdRooms()) > 0) {
                            roomAdapter = new RoomAdapter(this,
                                    hotel.getRoomGroup());
                            roomListView.setAdapter(roomAdapter);
                            roomListView.setVisibility(View.VISIBLE);
                            roomListView.setOnItemClickListener(this);
                            waitingText.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(hotel.getBrand())) {
                                roomFootTip
                                        .setText(StringUtils.concat("房型及评分数据来自",
                                                hotel.getHotelGroupName(),
                                                "官网"));
                            }
                        } else {
                            roomListView.setVisibility(View.GONE);
                            waitingText.setText("没有获取到房型信息,您可以直接致电酒店前台预订");
                        }
                        // 判断是否有返回的入离店时间,有的话需要更改时间控件的文字
                        if (hotel.getRoomGroup() != null
                                && !TextUtils.isEmpty(hotel.getRoomGroup()
                                .getCheckIn())
                                && !TextUtils.isEmpty(hotel.getRoomGroup()
                                .getCheckOut())) {
                            checkInDate = hotel.getRoomGroup().getCheckIn();
                            checkOutDate = hotel.getRoomGroup().getCheckOut();
                            refreshDates();
                        }
                    }
                }
            } else {
                // Uses the server message when present, otherwise one built from the exception.
                String message=event.message;
                if(TextUtils.isEmpty(message)){
                    message=HttpErrorHandler.getErrorMessage(this, event.exception);
                }
                waitingText.setText(message);
                // The error text becomes a retry button: onClick reloads with reset when it is
                // tapped.
                waitingText.setOnClickListener(this);
            }
        }
    }

    /**
     * Only statuses 1, 2 and 3 change anything. Status 1 removes any pending message 2 before
     * sending message 1, so a delayed message 2 from an earlier load does not arrive during the
     * new one. Statuses 2 and 3 send message 1 now and message 2 after 2000 ms.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event != null && TextUtils.equals(hotel.getHid(), event.hid)) {
            switch (event.status) {
                case 1:
                    roomLoadingText.setText("正在获取最新房态...");
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(1);
                    break;
                case 2:
                    roomLoadingText.setText("已获取最新房态");
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 3:
                    roomLoadingText.setText("获取最新房态失败");
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessageDelayed(2, 2000);
                    break;
            }
        }
    }

    /**
     * @see com.lanviria.hotel.view.InnActivity#finishSelf()
     */
    @Override
    public final void finishSelf() {
        // Returns the possibly changed hotel, with its favorite flag and room group, to the caller
        // under "hotel".
        Intent data = new Intent();
        data.putExtra("hotel", hotel);
        setResult(RESULT_OK, data);
        super.finishSelf();
        ActivityTransition.apply(this);
    }

    /**
     * Opens the page for given dates with request code 2, marking the source as 1 only for
     * HotelSearchActivity callers.
     */
    public static void startWithDates(Activity activity, Hotel hotel,
                                      String checkInDate, String checkOutDate) {
        Intent intent = new Intent(activity, HotelDetailActivity.class);
        intent.putExtra("hotel", hotel);
        intent.putExtra("in", checkInDate);
        intent.putExtra("out", checkOutDate);
        if (activity instanceof HotelSearchActivity) {
            intent.putExtra("from", 1);
        }
        activity.startActivityForResult(intent, 2);
        ActivityTransition.apply(activity);
    }

    /**
     * Passes no dates, so the page uses today and tomorrow; started with startActivity, so no
     * result returns.
     */
    public static void startFromContext(Context context, Hotel hotel) {
        Intent intent = new Intent(context, HotelDetailActivity.class);
        intent.putExtra("hotel", hotel);
        context.startActivity(intent);
        ActivityTransition.apply(context);
    }

    /**
     * Like startFromContext but with request code 100, so finishSelf's result reaches the caller.
     */
    public static void startForResult(Activity ctx, Hotel hotel) {
        Intent intent = new Intent(ctx, HotelDetailActivity.class);
        intent.putExtra("hotel", hotel);
        ctx.startActivityForResult(intent, 100);
        ActivityTransition.apply(ctx);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the CalendarActivity launch from the date line in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // choose date
                    if (data != null) {

                        // The calendar returns a ContentValues under "contentValues" holding
                        // "beginDate" and "endDate"; both must be non-empty, or the old dates are
                        // kept.
                        ContentValues contentValues = data
                                .getParcelableExtra("contentValues");
                        String beginDate = contentValues
                                .getAsString("beginDate");
                        String endDate = contentValues.getAsString("endDate");
                        if (!TextUtils.isEmpty(beginDate)
                                && !TextUtils.isEmpty(endDate)) {
                            checkInDate = beginDate;
                            checkOutDate = endDate;
                            refreshDates();
                            // Reset is true because the shown rooms belong to the old dates.
                            loadRoomData(true, false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 修改住店时间
            case R.id.seldateline:
                CalendarActivity.launchForResult(this, 1, checkInDate,
                        checkOutDate);
                break;
            // Tapping the error text retries the room load; its listener is set only after a
            // failure.
            case R.id.waitingTv:
                loadRoomData(true, false);
                break;
            // 周边搜索
            case R.id.searchnear:
                // Searches around this hotel's coordinates and region with the same stay dates.
                HotelSearchActivity.SearchOption sOption = new HotelSearchActivity.SearchOption();
                InnLocation l = new InnLocation();
                l.setLatitude(hotel.getLat());
                l.setLongitude(hotel.getLnt());
                l.setCity(hotel.getRegion());
                sOption.loc = l;
                sOption.in = checkInDate;
                sOption.out = checkOutDate;
                HotelSearchActivity.launch(this, sOption);
                break;
            case R.id.fav_btn:
                // When logged out, the login page opens and the flag is set, so the LoginEvent
                // handler can replay the toggle.
                if (AppConfig.isLoggedIn()) {
                    toggleFavorite();
                } else {
                    PhoneLoginCommitActivity.start(this);
                    loginRequested = 1;
                    ToastUtils.makeText(this, "请先登录~", ToastUtils.STYLE_TIP)
                            .show();
                }
                break;
            case R.id.share_btn:

                // Does nothing until hotel info has supplied share data.
                if (hotel.getHotelShare() != null) {
                    HotelShare share = hotel.getHotelShare();
                    ShareHelper helper = new ShareHelper(this);
                    helper.setShareItems(new String[]{"微信好友", "微信朋友圈", "新浪微博",
                            "短信"});
                    helper.weiboMessage = share.getWeiboMessage();
                    helper.content = share.getWeixin();
                    helper.title = share.getWeixintitle();
                    helper.weixinScene = 0;
                    helper.url = share.getWeixinurl();
                    // The SMS text reuses the weibo message.
                    helper.smsMessage = share.getWeiboMessage();
                    // Uses the first hotel image if it is in the memory cache, and falls back to
                    // the app logo if it is not cached or the hotel has no images.
                    Bitmap bitmap = null;
                    if (hotel.getHotelImg() != null
                            && StringUtils.sizeOf(hotel
                            .getHotelImg().getHotelImgs()) > 0) {
                        HotelImgItem item = hotel
                                .getHotelImg()
                                .getHotelImgs().get(0);
                        bitmap = HotelApp.getInstance().getMemoryCacheManager().getBitmap(item.getUrl());
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.logo);
                    }
                    helper.image = bitmap;
                    helper.show(true);
                }
                break;
            // Routes through finishSelf so the hotel is returned as the result.
            case R.id.left_img:
                finishSelf();
                break;
        }

    }

    public void onEventMainThread(LoginEvent event) {
        // A pending favorite tap is replayed only after a successful login. The flag is then
        // cleared whatever the outcome, so later logins never toggle the favorite.
        if(event!=null&&event.loggedIn&&loginRequested==1){
            toggleFavorite();
        }
        loginRequested=-1;
    }
    /**
     * Builds an order with the current dates; RoomBookingHandler takes it from there for the
     * chosen room.
     */
    public void onEventMainThread(RoomSelectEvent event) {
        if (event.room != null) {
            Order order = new Order();
            order.setCheckIn(checkInDate);
            order.setCheckOut(checkOutDate);
            new RoomBookingHandler(order, hotel, this)
                    .handleRoomBooking(event.room);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is not selectable, so each position reaching here belongs to the adapter and
        // is cast to Room.
        RoomDetailDialog.newInstance(this,
                (Room) parent.getAdapter().getItem(position)).show();
    }

    /**
     * Flips the flag and redraws the button before the request runs, so the UI changes at once.
     * The add task sends the whole hotel, while the cancel task sends only its id. Both carry a
     * progress message and are marked non-cancelable and non-silent, and each gets its own
     * callback for the result.
     */
    private void toggleFavorite() {

        if (hotel.getIsFavorite() == 0) {
            // 未收藏,
            hotel.setIsFavorite(1);
            refreshFavoriteState();
            // 执行收藏动作
            AddFavoriteTask taskOnly = new AddFavoriteTask(this, "正在收藏酒店...",
                    hotel);
            taskOnly.setCancelable(false);
            taskOnly.setSilent(false);
            taskOnly.setTaskCallback(new FavoriteAddCallback(this));
            TaskExecutor.getInstance().execute(taskOnly);
        } else {
            hotel.setIsFavorite(0);
            refreshFavoriteState();
            // 取消收藏
            CancelFavoriteTask taskSingle = new CancelFavoriteTask(this, "正在取消收藏...",
                    hotel.getHid());
            taskSingle.setCancelable(false);
            taskSingle.setSilent(false);
            taskSingle.setTaskCallback(new FavoriteRemoveCallback(this));
            TaskExecutor.getInstance().execute(taskSingle);
        }
    }
}
