/*
 * Shows the personal center tab: a header with the user's display name and avatar, and a list of
 * rows built from a UserCenterResult that is fetched by UserCenterTask and cached on disk under
 * the key "usercenter". loadData paints the cached result first if there is one, then starts the
 * network task, whose onTaskResult overwrites the cache and rebuilds the rows. buildItemList has
 * to run before refreshItemBadges, because badges find their row by its tag. A row tap that needs
 * a login stores the tapped type in pendingLoginTag, and the LoginEvent handler reads it after
 * login to open that screen.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.PullModel;
import com.lanviria.hotel.model.User;
import com.lanviria.hotel.model.UserCenterItem;
import com.lanviria.hotel.order.OrderListActivity;
import com.lanviria.hotel.protocol.model.UserCenterResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.task.RefreshEvent;
import com.lanviria.hotel.task.LoadUserTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.UserCenterTask;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.consumerservice.ConsumerServiceActivity;
import com.lanviria.hotel.webhacker.cache.DiskCache;
import com.lanviria.hotel.widget.InnTextItem;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.RemoteImageView;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Serves as the TaskCallback for UserCenterTask only; user-info loads report to separate callback
 * objects.
 */
public class UserCenterActivity extends InnFragment implements View.OnClickListener,TaskCallback{
    
    @InjectView(id = R.id.mNetBaseContainer)
    NetBaseContainer netBaseContainer;
    
	@InjectView(id=R.id.content_view)
	View contentView;
	
	@InjectView(id=R.id.userinfo_view)
	View userInfoView;
	
	@InjectView(id=R.id.name_tv)
	TextView nameText;
	
	@InjectView(id=R.id.head_icon)
	RemoteImageView headIcon;
	
	/**
	 * 个人中心所有的Item容器
	 */
	@InjectView(id=R.id.itemviewgroup)
	ViewGroup itemViewGroup;
	
	/**
	 * The result currently on screen, from the disk cache or the network; while it is null,
	 * buildItemList and refreshItemBadges do nothing.
	 */
	UserCenterResult userCenterResult;
	
	/**
	 * Type of the item tapped while logged out ("userinfo", "mycards", "myorders" or "myhotels");
	 * the LoginEvent handler reads it and then resets it to an empty string.
	 */
	String pendingLoginTag;
	
	
	@Override
	public final void onTaskResult(final Object result, BaseTask task,Exception ex) {
	    // A null result means the request failed and ex carries the cause.
	    final UserCenterResult netResult = (UserCenterResult) result;
        if (netResult != null) {
            // Only stat 1 counts as success; any other stat shows the server message as a toast
            // and leaves whatever is on screen unchanged.
            if (netResult.getStat() == 1) {
                
                try {
                    // The result is serialized to bytes and stored under "usercenter" so the next
                    // loadData can show it before the network answers; a failed write is ignored
                    // because the screen is still updated below.
                    DiskCache.get(getActivity()).save("usercenter",
                        new ByteArrayInputStream(StringUtils.serialize(netResult)));   
                } catch (Exception e) {
                    // 缓存写入失败时忽略
                }
                userCenterResult = netResult;
                buildItemList();
                refreshItemBadges();

            } else {
                
                // 如果获取的result不为空，但result stat != 1，直接显示返回数据的错误信息
                ToastUtils.showToast(getActivity(), netResult.getMsg());
            }
            
        } else {
            String errorMsg = HttpErrorHandler.getErrorMessage(getActivity(), ex);
            // With no result at all, the container switches to its error state, and a tap on retry
            // runs loadData again through UserCenterClickListener.
            netBaseContainer.showError(errorMsg, new UserCenterClickListener());
        } 
	}
	
    /**
     * Retry listener for the error view; it reruns the whole cache-then-network load.
     */
    private class UserCenterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadData();
        }
    }

	@Override
    protected final String getPageName() {
        return "personalcenter";
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout is inflated first because headIcon and the other view fields are used right
	    // after.
	    inflateRootView(R.layout.usercenter_activity);
	    headIcon.clear();
	    // Registration happens before loadData so the RefreshEvent and LoginEvent handlers are
	    // active during the load; onDestroy unregisters so a destroyed fragment gets no more
	    // events.
	    EventBus.getDefault().register(this);
	    loadData();
	}

	@Override
	public void onDestroy() {
	    EventBus.getDefault().unregister(this);
	    super.onDestroy();
	}
	
	final void loadData(){

	    // Content is hidden and the loading state shown; buildItemList reverses both as soon as a
	    // cached or fresh result arrives.
	    contentView.setVisibility(View.GONE);
	    netBaseContainer.showLoading();
	    
        
        try {
            // Reads the copy written by onTaskResult; any read or deserialization failure is
            // ignored and the loading state stays until the network task answers.
            InputStream in = DiskCache.get(getActivity()).open("usercenter");
            if (in != null) {
                byte[] bit = StringUtils.readBytes(in);
                UserCenterResult result = (UserCenterResult) StringUtils.deserialize(bit);
                if (result != null) {
                    userCenterResult = result;
                    buildItemList();
                    refreshItemBadges();
                }
            }
        } catch (Exception e) {
            // 读取缓存失败时忽略
        }
	    
        /**
         * 异步获取个人中心
         */
        UserCenterTask task = new UserCenterTask(getActivity());
        // The network task runs even when the cache was shown, so fresh data replaces the cached
        // rows through onTaskResult.
        task.setTaskCallback(this);
        TaskExecutor.ensureStarted();
        TaskExecutor.execute(task);

	    // When logged in, the user info is also reloaded without a loading dialog and the result
	    // is handled by UserInfoCheckCallback.
	    if (AppConfig.isLoggedIn()) {
            /**异步获取登录信息*/
            LoadUserTask startup = new LoadUserTask(getActivity());
            startup.setShowLoading(false);
            startup.setTaskCallback(new UserInfoCheckCallback(this));
            TaskExecutor.ensureStarted();
            TaskExecutor.execute(startup);
	    }
	}
	
	@Override
	public void onResume() {
	    super.onResume();  
	    // The header is rebuilt on every resume from the user in PrefUtil, so a user stored or
	    // cleared while another screen was open appears on return.
	    refreshUserInfo();
	}
	
	final void refreshUserInfo() {
	    User user = PrefUtil.getUser();
        if (AppConfig.isLoggedIn() && user != null) {
            
            // Order of choice: with no name, phone or wx nick, "完善资料" is shown; otherwise the name
            // wins, then the wx nick only when getBindingPhoneAndWx() is 3, then the masked phone,
            // and if none applies the label is hidden. Example: empty name, binding value 1, nick
            // set, phone set gives the masked phone.
            if (TextUtils.isEmpty(user.getName()) && TextUtils.isEmpty(user.getPhone())
                    && TextUtils.isEmpty(user.getWxNick())) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText("完善资料");
            } else {

                if (!TextUtils.isEmpty(user.getName())) {
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(user.getName());
                } else if (user.getBindingPhoneAndWx() == 3 && !TextUtils.isEmpty(user.getWxNick())) {
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(user.getWxNick());
                } else if (!TextUtils.isEmpty(user.getPhone())) {
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(StringUtils.maskPhone(user.getPhone()));
                } else {
                    nameText.setVisibility(View.GONE);
                }
            }
            

            // A stored wx head image URL is loaded remotely; without one the default drawable is
            // shown.
            if (!TextUtils.isEmpty(user.getWxHeadImg())) {
                headIcon.setImageUrl(user.getWxHeadImg());
            } else {
                headIcon.setImageResource(R.drawable.usercenter_head);
            }

        } else {
            // Logged out, or no stored user: the label reads "登录" with the default avatar, and a
            // header tap goes through requireLogin.
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("登录");
            headIcon.setImageResource(R.drawable.usercenter_head);
        }
        // The header listener is attached here, on every refresh; onClick checks the login state
        // again at tap time.
        userInfoView.setOnClickListener(this);
	}
	
	/**
	 * 构建服务器返回的item数据
	 */
	private void buildItemList() {
	    if(userCenterResult==null){
	        return;
	    }
	    
	    //正常加载完毕,隐藏进度条并显示主界面
	    netBaseContainer.showContent();
	    // Made visible whenever a result is present, even one with zero items; loadData hides it
	    // again at the start of each load.
	    contentView.setVisibility(View.VISIBLE);
	    ArrayList<UserCenterItem> items = userCenterResult.getItems();
		//判断item的总数
		int size = StringUtils.sizeOf(items);
		if (size > 0) {
		    // Old rows are removed first because this runs up to twice per load (cache, then
		    // network); without it the rows would be duplicated.
		    itemViewGroup.removeAllViews();
			itemViewGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < size; i++) {
				UserCenterItem item = items.get(i);
				InnTextItem textItem = new InnTextItem(getActivity());
				textItem.setLabel(item.getName());
				textItem.setOnClickListener(this);
				textItem.setIcon(item.getLogo());
				// The item itself is the tag: onClick reads it back to route the tap, and
				// refreshItemBadges finds the row with findViewWithTag(item).
				textItem.setTag(item);
				itemViewGroup.addView(textItem,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// Separators go only between rows: for 3 items, 2 lines are added, after rows 0
				// and 1.
				if (i != size - 1) {
					View line = LayoutInflater.from(getActivity()).inflate(
							R.layout.sepline_view, itemViewGroup, false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// 53dp is converted to pixels so the separator indent stays the same size
					// across screen densities.
					int leftMargin = DensityUtils.dipToPx(getActivity(), 53.0F);
					params.leftMargin = leftMargin;
					itemViewGroup.addView(line, params);
				}
			}
		} else {
			itemViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据badge配置刷新红点提醒
	 */
	private void refreshItemBadges(){
	    if (userCenterResult != null) {
	        int size = StringUtils.sizeOf(userCenterResult.getItems());
	        if (size > 0 && itemViewGroup != null) {
	            for(UserCenterItem item : userCenterResult.getItems()){
	                // Looks up the row built for this exact item, so badges are only set after
	                // buildItemList has run on the same result.
	                View view = itemViewGroup.findViewWithTag(item);
	                if(view instanceof InnTextItem){
	                    InnTextItem textItem = (InnTextItem)view;
	                    // mycards shows the card count text; mycoupons and feedback show their
	                    // pull model's count when it is above 0 and an empty value otherwise, so a
	                    // count of 0 clears the badge; other types are left as they are.
	                    if(TextUtils.equals(item.getType(), "mycards")){
	                        textItem.setValue(PullListManager.getInstance().getCardCountText());
	                    }else if(TextUtils.equals(item.getType(), "other")){
	                        //暂时不做
	                    }else if(TextUtils.equals(item.getType(), "mycoupons")){
	                        PullModel pullModel = PullListManager.getInstance().getPullModel("coupon");
	                        if(pullModel!=null&&pullModel.getCount()>0){
	                            textItem.setValue(String.valueOf(pullModel.getCount()));
	                        }else{
	                            textItem.setValue("");
	                        }
	                    }else if(TextUtils.equals(item.getType(), "feedback")){
	                        PullModel pullModel = PullListManager.getInstance().getPullModel("customservice");
	                        if(pullModel!=null&&pullModel.getCount()>0){
	                            textItem.setValue(String.valueOf(pullModel.getCount()));
	                        }else{
	                            textItem.setValue("");
	                        }
	                    }
	                }
	            }  
	        }
	    }
	}
	
	/**
	 * 拉刷新监听
	 * @param event
	 */
	public void onEventMainThread(RefreshEvent event) {
        // Each RefreshEvent recomputes the badge values from PullListManager without rebuilding
        // the rows.
        refreshItemBadges();
    }
	
	/**
	 * 登录监听
	 * @param event
	 */
    public void onEventMainThread(LoginEvent event) {
        // Fragment已被移除时不处理
        if (this.isAdded()) {

            // Only a logged-in event refreshes the header and acts on the pending tag; any other
            // event just clears the tag.
            if (event != null && event.loggedIn) {
                refreshUserInfo();
                
                // "userinfo" opens the profile through a LoadUserTask with a visible dialog. Every
                // other tag refreshes silently and then opens the screen the user tapped before
                // logging in.
                if(TextUtils.equals(pendingLoginTag, "userinfo")){
                    LoadUserTask task = new LoadUserTask(getActivity());
                    task.setMessage("正在加载您的信息...");
                    task.setShowLoading(true);
                    task.setTaskCallback(new UserInfoOpenCallback(this));
                    TaskExecutor.ensureStarted();
                    TaskExecutor.execute(task);
                }else{
                    LoadUserTask task = new LoadUserTask(getActivity());
                    task.setShowLoading(false);
                    task.setTaskCallback(new UserCenterRefreshCallback(this));
                    TaskExecutor.ensureStarted();
                    TaskExecutor.execute(task);

                    // The target screen opens right away, without waiting for the silent refresh
                    // task to finish.
                    if (TextUtils.equals(pendingLoginTag, "mycards")) {
                        // 我的会员卡列表
                        MemberCardActivity.startMemberCards(getActivity());
                    } else if (TextUtils.equals(pendingLoginTag, "myorders")) {
                        // 我的订单
                        OrderListActivity.start(getActivity());
                    } else if (TextUtils.equals(pendingLoginTag, "myhotels")) {
                        FavoriteActivity.start(getActivity());
                        // 我的收藏
                    }
                }
            }
            // Cleared after every event handled while the fragment is added, so a later login does
            // not reopen an old target; if the fragment is not added, the tag is kept.
            pendingLoginTag = "";
        }

    }
	
	/**
	 * 记录登录前点击的Item,然后跳转到登录界面,登录完毕后转到相应界面
	 */
	private void requireLogin(String tag){
	    // The tag must be stored before the login screen starts, because the LoginEvent handler
	    // reads it once the login has finished.
	    pendingLoginTag = tag;
	    // MainActivity brings this tab back once the login has finished.
	    if (getActivity() instanceof MainActivity) {
	        ((MainActivity) getActivity()).pendingTab = "usercenter";
	    }
	    PhoneLoginCommitActivity.start(getActivity());
	}
	
	@Override
	public void onClick(View v) {

		// Header tap: when logged in it opens the profile, otherwise it starts login with
		// "userinfo" as the pending target.
		if (v.getId() == R.id.userinfo_view) {
			if (AppConfig.isLoggedIn()) {
				UserInfoActivity.start(getActivity());
				return;
			}else{
			    requireLogin("userinfo");
				return;
			}
		} else {
			UserCenterItem item = null;
			if (v.getTag() != null) {
				// Rows carry their UserCenterItem as tag (set in buildItemList); a view without a
				// tag does nothing here.
				item = (UserCenterItem) v.getTag();
			}
			if (item != null) {
				if (TextUtils.equals(item.getType(), "mycards")) {
					if (AppConfig.isLoggedIn()) {
						// 我的会员卡列表
					    MemberCardActivity.startMemberCards(getActivity());
					    // Badge values are recomputed right after the cards screen is opened.
					    refreshItemBadges();
						return;
					} else {
					    requireLogin("mycards");
						return;
					}
				} else if (TextUtils.equals(item.getType(), "myorders")) {
					if (AppConfig.isLoggedIn()) {
						// 我的订单
						OrderListActivity.start(getActivity());
						return;
					} else {
					    requireLogin("myorders");
						return;
					}
				} else if (TextUtils.equals(item.getType(), "myhotels")) {
					if (AppConfig.isLoggedIn()) {
						// 我的收藏
					    FavoriteActivity.start(getActivity());
					}
					else{
					    requireLogin("myhotels");
					}
					return;
				} else if (TextUtils.equals(item.getType(), "other")) {
					// 更多设置
					MoreActivity.start(getActivity());
				}else if(TextUtils.equals(item.getType(), "feedback")){
				    ConsumerServiceActivity.start(getActivity());
				    // Opening customer service also clears the "customservice" badge in
				    // PullListManager.
				    PullListManager.getInstance().clearBadge("customservice");
				}else if(TextUtils.equals(item.getItemtype(), "wap")){
                    if (TextUtils.equals(item.getType(), "mycoupons")) {
                        WebViewActivity.startWithPageName(getActivity(), item.getUrl(), "Coupon");
                        PullListManager.getInstance().clearBadge("coupon");
                    } else {
                        WebViewActivity.start(getActivity(), item.getUrl());
                    }
                } else {
                    // 当前版本暂时不支持
                    ToastUtils.makeText(getActivity(), "当前版本暂不支持该操作，请升级版本~", ToastUtils.LENGTH_SHORT).show();
                }
			}
		}
	}
}
