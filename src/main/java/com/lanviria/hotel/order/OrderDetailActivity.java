/*
 * Shows one hotel order's details and keeps them current. An order passed in the intent is
 * rendered at once, while an order known only by id is fetched first through LoadOrderDetailTask.
 * Orders with booking type 0 are re-synced through a web flow task. Load, sync and pull-to-refresh
 * results go to callback objects built around this activity, and refreshView rebuilds every
 * section from the shared order field. A payment tip containing ${time} is stored in tipView and
 * tipText and driven by refreshHandler through message 1. The mode extra set by the launcher
 * decides in finishSelf how closing the page behaves.
 */
package com.lanviria.hotel.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.Order.PayInfo;
import com.lanviria.hotel.model.OrderComment;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.HotelRouteActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.view.SplashActivity;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.TaskConfigManager;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.widget.HuoliInputItem;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.OrderStatusLine;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.lanviria.hotel.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrderDetailActivity extends OrderBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.titlebar)
	TitleBar detailTitleBar;

	@InjectView(id = R.id.content)
	View contentView;
	@InjectView(id = R.id.NetBaseContainerView)
	NetBaseContainer detailNetContainer;

	@InjectView(id = R.id.orderdetail_content_view)
	PullToRefreshScrollView contentScroll;

	// 订单头区域
	@InjectView(id = R.id.order_header_view)
	View headerView;
	/**
	 * The order on display; every section is rebuilt from it, and it stays null until loaded when
	 * the page was opened by id.
	 */
	Order order;
	@InjectView(id = R.id.orderStatus_tv)
	TextView statusText;
	@InjectView(id = R.id.orderStatusLine)
	OrderStatusLine statusLine;
	@InjectView(id = R.id.orderDeal_btn)
	TextView actionButton;

	@InjectView(id = R.id.confirmTipTV)
	ViewGroup tipContainer;
	@InjectView(id = R.id.hold_view)
	View holdView;

	@InjectView(id = R.id.hold_view_line)
	View holdLine;

	// 酒店信息视图
	@InjectView(id = R.id.hotelAddress_tv)
	TextView addressText;
	@InjectView(id = R.id.tel_view)
	TextView telText;
	@InjectView(id = R.id.basicinfo_view)
	View basicInfoView;
	@InjectView(id = R.id.hotelName_tv)
	TextView hotelNameText;


	@InjectView(id = R.id.order_info_form)
	ViewGroup orderFormContainer;
	/**
	 * Set only when the page was opened without an order, from the oid extra.
	 */
	String orderId;

	@InjectView(id = R.id.btmprice_view)
	View bottomPriceView;// 底部住店总价
	@InjectView(id = R.id.price_summery_icon)
	View priceSummaryIcon;

	@InjectView(id = R.id.comment_view)
	View commentView;

	@InjectView(id = R.id.order_comment_righttv)
	TextView commentRightText;

	@InjectView(id = R.id.order_commentRating)
	RatingBar commentRatingBar;

	/**
	 * Payment deadline parsed from the pay info; a failed parse keeps whatever value it held
	 * before, possibly null.
	 */
	Date payBeforeTime;
	/**
	 * Set together with tipText only when a payment countdown is started, just before message 1 is
	 * sent to refreshHandler.
	 */
	TextView tipView;
	String tipText;

	// 是否删除订单
	boolean deleteOrder = false;
	/**
	 * Set when request 1 returns RESULT_OK; finishSelf then puts the order into the result.
	 */
	boolean orderChanged = false;

	// 0, 1 or 2; decides what happens when the page is closed
	int mode = 0;

	// for data sync
	WebFlowTask queryTask;

	@InjectView(id = R.id.orderBtnView)
	View orderButtonView;

	int orderType;




	@Override
	protected final String getPageName() {
		return "orderdetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		order = (Order) getIntent().getSerializableExtra("order");
		mode = getIntent().getIntExtra("mode", 0);
		orderType = getIntent().getIntExtra("orderType", 0);
		setContentViewWithInjection(R.layout.order_detail_activity, true);
		detailTitleBar.setTitle("订单详情");
		// Mode 0 gets the back listener and modes 1 and 2 the close listener; any other mode
		// leaves the title bar's listener unchanged.
		if (mode == 0) {
			detailTitleBar.setOnBackClickListener(new OrderDetailBackClickListener(this));
		} else if (mode == 1 || mode == 2) {
			detailTitleBar.setOnBackClickListener(new OrderDetailCloseClickListener(this));
		}

		// With a null order this only hides the content; with an order it renders at once, before
		// any load or sync finishes.
		refreshView(false);
		if (order == null) {
			orderId = getIntent().getStringExtra("oid");
			queryOrder(orderId, false);
		} else if (order.getBookingType() == 0) {
			syncOrderStatus(true, false);
			contentScroll.setRefreshing(true);
		}

	}

	/**
	 * Only orders with booking type 0 are synced. The brand comes from the rule in the web order
	 * info, with the hotel's group id as the fallback. The request carries the hotel id, the
	 * outside order id and the stored credentials for that brand.
	 */
	final void syncOrderStatus(boolean silent, boolean forceSync) {
		if (order == null || order.getBookingType() != 0)
			return;
		// Only a task kept by an earlier silent sync can be cancelled, and only when its status is
		// not 2.
		if (queryTask != null && queryTask.getStatus() != 2) {
			queryTask.cancelTask();
		}

		// -1 means no brand yet; an exception from getBrandId leaves it at -1, so the group-id
		// fallback runs.
		int brand = -1;
		if (order.getWebOrderInfo() != null && order.getWebOrderInfo().containsKey("rule")) {
			try {
				brand = BrandUtil.getBrandId(order.getWebOrderInfo().get("rule").toString());
			} catch (Exception e) {
			}
		}
		if (brand == -1) {
			brand = BrandUtil.getBrandId(HotelBoundsUtils.getGroupIdByHid(order.getHid()));
		}

		WebFlowTask task = WebFlowTask.create(this, "正在同步订单状态...", "query_order", brand);
		// The task is not cancelable either way. A silent sync also hides its output and is
		// remembered in queryTask, so a later sync can cancel it.
		task.setCancelable(false);
		if (silent) {
			task.setCancelable(false);
			task.setSilent(true);
			queryTask = task;
		}
		task.setShowLoading(true);

		task.setResultListener(new OrderDetailQueryCallback(this));

		task.setListener(new OrderRefreshCallback(this, silent));
		HashMap<String, Object> params = new HashMap<String, Object>(10);
		params.put("hotelid", order.getWebHotelId());
		params.put("order_id", order.getOutOid());
		params.put("username", WebSession.getInstance(this, brand).loadValue("username"));
		params.put("passwd", WebSession.getInstance(this, brand).loadValue("passwd"));

		// Merged after the base params, so any key the web order info shares with them (username,
		// hotelid, etc.) replaces the earlier value.
		if (order.getWebOrderInfo() != null) {
			params.putAll(order.getWebOrderInfo());
		}
		// Removed after the merge, so logintype never reaches the task even when the web order
		// info holds it.
		params.remove("logintype");
		task.addParams(params);

		TaskExecutor.ensureStarted();
		TaskExecutor.execute(task);
	}


	/**
	 * Delegates with the message 正在查询... and silent set to false.
	 */
	final void queryOrder(String oid, boolean silent) {
		queryOrderWithMessage(oid, "正在查询...", false);
	}

	final void queryOrderWithMessage(String oid, String message, boolean silent) {
		queryOrderWithCallback(oid, message, null, silent);
	}

	/**
	 * Results go to OrderLoadCallback. When a dialog is given, it gets the message and is used by
	 * the task.
	 */
	final void queryOrderWithCallback(String oid, String message, CustomProgressDialog dialog, boolean silent) {
		if (order != null) {
			order.getBookingType();
		}

		LoadOrderDetailTask requestTask = new LoadOrderDetailTask(this, message, oid);

		requestTask.setTaskCallback(new OrderLoadCallback(this));

		requestTask.setSilent(silent);
		if (dialog != null) {
			dialog.setMessage(message);
			requestTask.setProgressDialog(dialog);
		}
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(requestTask);
	}




	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btmprice_view:
			PriceDetailDialog.showDialog(OrderDetailActivity.this, order, StringUtils.getString(
					order.getWebOrderInfo(), "price_list"), StringUtils.getString(order.getWebOrderInfo(), "coupon_list"));
			break;

		case R.id.hotelAddress_tv:
			// Only the coordinates and name are filled in, which is all the route screen gets.
			Hotel hotel = new Hotel();
			hotel.setLat(order.getLat());
			hotel.setLnt(order.getLnt());
			hotel.setName(order.getHotelName());
			HotelRouteActivity.launch(this, hotel);
			break;

		case R.id.tel_view:
			DensityUtils.callPhone(this, order.getHotelTel());
			break;

		case R.id.comment_view:
			// The same non-empty URL test decides in refreshView whether the comment row is
			// visible at all.
			if (order.getComments() != null && (!TextUtils.isEmpty(order.getComments().getUrl()))) {
				WebViewActivity.start(this, order.getComments().getUrl());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the whole page from order; it is safe to call again, because the tip and form
	 * containers are cleared before they are refilled.
	 */
	final void refreshView(boolean animate) {
		if (order == null) {
			contentView.setVisibility(View.INVISIBLE);
			return;
		}
		// Local orders get their form groups built from the order's fields before fillOrderForm
		// reads them.
		if (order.isLocalOrder()) {
			OrderFormBuilder.buildOrderInfoGroups(order);
		}
		detailNetContainer.showContent();
		contentView.setVisibility(View.VISIBLE);

		contentScroll.setRefreshingLabel("正在刷新订单状态...");
		contentScroll.setOnRefreshListener(new OrderDetailPullRefreshListener(this));

		hotelNameText.setOnClickListener(new HotelDetailClickListener(this));

		actionButton.setOnClickListener(new OrderDetailActionListener(this));
		String statusStr = order.getStatusDesc();

		statusText.setText(statusStr);

		updateHeaderColor(order);

		statusLine.bindOrder(order);

		// Status 0 or 5 offers cancelling, and every other status offers deleting; the button is
		// visible in both cases.
		if (order.getStatus() == 0 || order.getStatus() == 5) {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("取消订单");
		} else {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("删除订单");
		}
		// For local orders with booking type 0, the refresh indicator is stopped when the brand's
		// config has no query_order action; a config that has it leaves the indicator running, and
		// parse errors are ignored.
		if (order.getBookingType() == 0 && order.isLocalOrder()) {
			JSONObject task = TaskConfigManager.getInstance(this).getConfigById(
					BrandUtil.getBrandId(HotelBoundsUtils.getGroupIdByHid(order.getHid())));
			if (task != null && task.containsKey("actions")) {
				try {
					JSONObject actions = task.getJSONObject("actions");
					if (actions != null && actions.containsKey("query_order")) {
					} else {
						contentScroll.setRefreshing(false);
					}
				} catch (Exception e) {
				}
			}
			updateHeaderColor(order);
		}

		orderButtonView.setVisibility(View.GONE);

		this.holdView.setVisibility(View.GONE);
		holdLine.setVisibility(View.GONE);
		tipContainer.removeAllViews();

		String tipStr = order.getTips();
		tipContainer.removeAllViews();
		if (!TextUtils.isEmpty(tipStr)) {
			if (statusLine.getVisibility() == View.GONE)
				statusLine.setVisibility(View.VISIBLE);
			tipContainer.setVisibility(View.VISIBLE);
			// Tips are separated by ###; empty segments are skipped and a leading · is stripped.
			// For example, "·A###B" gives the tips "A" and "B".
			String[] tips = tipStr.split("###");
			TextView tv = null;
			PayInfo payInfo = order.getPayInfo();

			for (int i = 0; i < tips.length; i++) {
				String tip = tips[i];
				if (TextUtils.isEmpty(tip))
					continue;
				if (tip.startsWith("·")) {
					tip = tip.substring(1).trim();
				}
				// A ${time} tip is added only for status 0 or 5 with needPay 2, payStatus 0 and a
				// non-empty deadline; otherwise it is dropped, and the view is never added.
				if (tip.contains("${time}")) {
					tv = createTipView();
					tv.setText(tip);

					// 未支付订单才显示支付倒计时
					if ((order.getStatus() == 0 || order.getStatus() == 5)
							&& payInfo != null && payInfo.getNeedPay() == 2) {
						// 计算订单是否已经超时
						if (payInfo.getPayStatus() == 0 && !TextUtils.isEmpty(payInfo.getPayBeforeTime())) {
							String payBeforeTimeStr = payInfo.getPayBeforeTime();
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								payBeforeTime = format.parse(payBeforeTimeStr);
							} catch (ParseException e) {
							}

							// 已经超时
							if (TextUtils.isEmpty(DateUtils.getRemainingTime(new Date(), payBeforeTime))) {
								continue;
							}
							tipContainer.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							tipView = tv;
							tipText = tip;

							// Removing before sending keeps a single pending tick, so repeated
							// refreshes do not stack countdowns.
							refreshHandler.removeMessages(1);

							refreshHandler.sendEmptyMessage(1);
						}
					}
				} else if (tip.contains("<a")) {// the tip contains hyperlink
					tv = createTipView();
					// 9 is the length of <a href=" and 4 the length of </a>. For <Pay <a
					// href="u">here</a> now>, the url is "u" and the text is "Pay here now". The
					// span runs from 4 to 8 over "here", because the kept prefix is exactly index1
					// characters long.
					int index1 = tip.indexOf("<a href=\"");
					int index2 = tip.indexOf("\">");
					int index3 = tip.indexOf("</a>");

					// A tip missing any of the three markers is not shown at all.
					if (index1 != -1 && index2 != -1 && index3 != -1) {// valid

						String url = tip.substring(index1 + 9, index2);

						String text = tip.substring(index2 + 2, index3);
						String text2 = tip.substring(0, index1);

						String left = index3 + 4 >= tip.length() ? "" : tip.substring(index3 + 4, tip.length());

						text2 += text;
						text2 += left;

						SpannableString string = new SpannableString(text2);

						string.setSpan(new ForegroundColorSpan(0xffffa811), index1, index1 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(string);
						tv.setOnClickListener(new OrderUrlClickListener(this, url));

						tipContainer.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				} else if (tip.contains("<c")) {// color tip
					tv = createTipView();
					// Same layout as the link case, with 10 as the length of <c color="; only the
					// first "> in the tip is used as the end of the attribute.
					int index1 = tip.indexOf("<c color=\"");
					int index2 = tip.indexOf("\">");
					int index3 = tip.indexOf("</c>");

					if (index1 != -1 && index2 != -1 && index3 != -1) {// valid

						String color = tip.substring(index1 + 10, index2);
						String text = tip.substring(index2 + 2, index3);
						String text2 = tip.substring(0, index1);

						String right = index3 + 4 >= tip.length() ? "" : tip.substring(index3 + 4, tip.length());

						text2 += text;
						text2 += right;

						SpannableString string = new SpannableString(text2);

						// An unparseable color leaves the text uncolored but still shown.
						try {
							int c = Color.parseColor(color);
							string.setSpan(new ForegroundColorSpan(c), index1, index1 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (Exception e) {
						}
						tv.setText(string);

						tipContainer.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				} else {
					tv = createTipView();
					tv.setText(tip);
					tipContainer.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}

		} else {
			tipContainer.setVisibility(View.GONE);
		}

		// The address and phone taps go to onClick, which opens the route screen or dials the
		// hotel.
		DensityUtils.fillOrderBasicInfo(basicInfoView, order);
		addressText.setText(order.getHotelAddress());
		addressText.setOnClickListener(this);
		telText.setText(order.getHotelTel());
		telText.setOnClickListener(this);

		// The note replaces the right-hand text only when it is non-empty; an invalid color is
		// ignored.
		if (order.getComments() != null && !TextUtils.isEmpty(order.getComments().getUrl())) {
			OrderComment comment = order.getComments();
			commentView.setVisibility(View.VISIBLE);
			commentView.setOnClickListener(this);

			String content = comment.getNote();
			String colorStr = comment.getColor();
			if (!TextUtils.isEmpty(content)) {
				commentRightText.setText(content);
			}

			commentRatingBar.setRating((float) comment.getStar());
			try {
				int color = Color.parseColor(colorStr);
				commentRightText.setTextColor(color);
			} catch (Exception e) {
			}
		} else {
			commentView.setVisibility(View.GONE);
		}

		fillOrderForm();

		// Price details can be opened only when the web order info has price_list or coupon_list;
		// otherwise the listener is cleared, so tapping does nothing.
		if (order.getWebOrderInfo() != null && (order.getWebOrderInfo().containsKey("price_list")
				|| order.getWebOrderInfo().containsKey("coupon_list"))) {
			priceSummaryIcon.setVisibility(View.VISIBLE);
			bottomPriceView.setOnClickListener(this);
		} else {
			priceSummaryIcon.setVisibility(View.GONE);
			bottomPriceView.setOnClickListener(null);
		}
		orderButtonView.setVisibility(View.GONE);

		if (animate) {
			// Fades the content in from half opacity over 250 ms.
			AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);

			animation.setDuration(250);
			contentView.startAnimation(animation);
		}

	}

	/**
	 * The container is cleared only when there is at least one group, so a null or empty group
	 * list leaves the old views in place. Each group becomes a white panel between dividers, with
	 * a 15dp top margin. Each item in it is a read-only row, and the last row hides its bottom
	 * divider.
	 */
	final void fillOrderForm() {
		if (order != null && order.getOrderFormItemGroups() != null && order.getOrderFormItemGroups().size() > 0) {
			orderFormContainer.removeAllViews();
			for (OrderFormItemGroup itemGroup : order.getOrderFormItemGroups()) {
				if (itemGroup != null && itemGroup.getItems() != null && itemGroup.getItems().size() > 0) {
					LinearLayout layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.VERTICAL);

					LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					groupParams.topMargin = DensityUtils.dipToPx(this, 15);

					ArrayList<OrderFormItem> items = itemGroup.getItems();
					if (items != null) {
						int itemCount = items.size();
						if (itemCount > 0) {
							ViewGroup parent = new LinearLayout(this);
							((LinearLayout) parent).setOrientation(LinearLayout.VERTICAL);
							parent.setBackgroundResource(R.color.white_form_bg);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							parent.setLayoutParams(params);

							parent.addView(DensityUtils.createDivider(OrderDetailActivity.this), DensityUtils.getDefaultLayoutParams());

							for (int i = 0; i < itemCount; i++) {
								OrderFormItem item = items.get(i);

								HuoliInputItem itemView = new HuoliInputItem(OrderDetailActivity.this);

								itemView.setLabel(item.getKey());

								itemView.setInputEditable(false);

								itemView.setValue(item.getValue());

								if (!TextUtils.isEmpty(item.getRightcolor())) {
									try {
										int color = Color.parseColor(item.getRightcolor());
										itemView.setRightTextColor(color);
									} catch (Exception e) {
									}
								}

								if (!TextUtils.isEmpty(item.getRighttext())) {
									itemView.setRightTextVisibility(View.VISIBLE);
									itemView.setRightText(item.getRighttext());
								} else {
									itemView.setRightTextVisibility(View.GONE);
								}

								if (i == itemCount - 1) {
									itemView.hideBottomDivider();
								}
								if (item != null) {
									// The tag carries the item to itemClickListener, which is
									// shared by all clickable rows.
									itemView.setTag(item);
									// 非 basic 类型的项可响应点击
									if (!TextUtils.equals(item.getType(), "basic")) {
										itemView.setOnClickListener(itemClickListener);
									}
								}

								parent.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
							}

							parent.addView(DensityUtils.createDivider(OrderDetailActivity.this), DensityUtils.getDefaultLayoutParams());

							layout.addView(parent);
						}
					}
					// Optional extra text goes under the group in 10sp, indented by the form's
					// left padding.
					orderFormContainer.addView(layout, groupParams);
					if (!TextUtils.isEmpty(itemGroup.getExtraText())) {
						TextView extraTv = new TextView(this);
						extraTv.setTextSize(10);
						extraTv.setPadding(getResources().getDimensionPixelSize(R.dimen.form_padding_left), DensityUtils.dipToPx(this, 3), 0, 0);
						extraTv.setText(itemGroup.getExtraText());
						orderFormContainer.addView(extraTv, DensityUtils.getDefaultLayoutParams());
					}
				}
			}
		}
	}

	/**
	 * Tip rows use 13sp translucent white text, with bottom spacing taken from
	 * confirm_tip_itemmargin.
	 */
	private TextView createTipView() {
		TextView tv = new TextView(this);
		tv.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.confirm_tip_itemmargin));
		tv.setTextSize(13);
		tv.setTextColor(0xc7ffffff);
		return tv;
	}

	// 提示致电客服取消订单
	final void showCallToCancelDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.showContent("请致电官方400取消订单");
		dialog.setPositiveButton("立即致电", new CallHotelDialogListener(this));
		dialog.setNegativeButton("稍候", new DismissDialogListener(this));
		dialog.show();
	}

	/**
	 * Status 0 or 5 uses the valid colors, 4 the finished colors, and any other status the
	 * cancelled colors; the tip background colors are fixed values rather than resources.
	 */
	private void updateHeaderColor(Order order) {
		// update header color
		if (order.getStatus() == 0 || order.getStatus() == 5) {
			int c = getResources().getColor(R.color.order_status_valid);
			headerView.setBackgroundColor(c);
			tipContainer.setBackgroundColor(0xff1070bd);
		} else if (order.getStatus() == 4) {
			int c = getResources().getColor(R.color.order_status_finish);
			headerView.setBackgroundColor(c);
			tipContainer.setBackgroundColor(0xff47cc5d);
		} else {
			int c = getResources().getColor(R.color.order_status_cancel);
			headerView.setBackgroundColor(c);
			tipContainer.setBackgroundColor(0xff556677);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				queryOrderWithMessage(order.getOrderId(), "正在刷新订单状态...", true);
				orderChanged = true;
				break;

			case 2:
				queryOrderWithMessage(order.getOrderId(), "正在刷新订单状态...", true);
				break;
			}
		}
	}

	// for confirm tip
	Handler refreshHandler = new CountdownHandler(this);

	/**
	 * Shared by every non-basic form row.
	 */
	View.OnClickListener itemClickListener = new OrderTagClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so none arrive after the page is gone.
		refreshHandler.removeMessages(1);
	}

	@Override
	public final void finishSelf() {

		if (mode == 1) {
			postFinishEvent();
		} else if (mode == 2) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent data = new Intent();
			// The order is returned when it was changed or deleted here, so the list can find it.
			if (orderChanged || deleteOrder) {
				data.putExtra("order", order);
			}
			data.putExtra("deleteOrder", deleteOrder);
			this.setResult(RESULT_OK, data);
			this.finish();
			ActivityTransition.slideRight(this);
		}
	}

	/**
	 * Uses request 1 and no mode extra, so mode stays 0 and closing returns a result to the
	 * caller.
	 */
	public static void start(Activity context, Order order) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order", order);
		context.startActivityForResult(intent, 1);
		ActivityTransition.slideLeft(context);
	}

	/**
	 * Mode 1 without a result; closing posts a finish event instead.
	 */
	public static void startInMode(Activity context, Order order) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("mode", 1);
		context.startActivity(intent);
		ActivityTransition.slideLeft(context);
	}

	/**
	 * Mode 1 with only an id, so onCreate loads the order before anything is shown.
	 */
	public static void startByOid(Activity context, String oid) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("oid", oid);
		intent.putExtra("mode", 1);
		context.startActivity(intent);
		ActivityTransition.slideLeft(context);
	}

	/**
	 * Leaves mode at 0. A negative request or a non-Activity context starts the page without
	 * asking for a result.
	 */
	public static void startForResult(Context context, String oid, int request) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("oid", oid);
		if (request < 0 || !(context instanceof Activity)) {
			context.startActivity(intent);
		} else {
			((Activity) context).startActivityForResult(intent, request);
		}
		ActivityTransition.slideRight(context);
	}
}
