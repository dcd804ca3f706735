/*
 * Shows the outcome of a booking, using the order, hotel and create info that start puts in the
 * intent: status text, status line, basic info and a list of tips. The tips come from the order as
 * one string split on "###". Simple link or colour markup in a tip becomes a coloured span, and a
 * link also makes the tip clickable. The next button calls finishSelf, which posts the finish
 * event and opens the order detail screen, by whole order for local orders and by id otherwise.
 */
package com.lanviria.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderCreateInfo;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.OrderStatusLine;

import java.util.Date;

/**
 * 预订成功页面 预订结果页
 */
public class OrderSuccessActivity extends OrderBaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.orderStatusLine)
	OrderStatusLine statusLine;

	@InjectView(id = R.id.orderStatus_tv)
	TextView statusTextView;

	@InjectView(id = R.id.confirmTipTV)
	ViewGroup confirmTipContainer;

	@InjectView(id = R.id.basicinfo_view)
	ViewGroup basicInfoView;

	@InjectView(id = R.id.next_btn)
	TextView nextButton;

	Order order;
	Hotel hotel;
	OrderCreateInfo createInfo;

	TextView titleView;
	String message;
	Date date;
	Handler handler = new OrderSuccessCountdownHandler(this);

	@Override
	protected final String getPageName() {
		return "orderresult";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = (Order) getIntent().getSerializableExtra("order");
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		createInfo = (OrderCreateInfo) getIntent().getSerializableExtra(
				"orderSuccessInfo");
		setContentView(R.layout.order_success_activity);
		setTitleText("订单结果");
		statusTextView.setText(order.getStatusDesc());
		statusLine.bindOrder(order);
		DensityUtils.fillOrderBasicInfo(basicInfoView, order);
		String confirmTip = order.getTips();
		// The status line and tip container show only when the order has tips; the container is
		// cleared before pieces are added.
		if (!TextUtils.isEmpty(confirmTip)) {
			statusLine.setVisibility(View.VISIBLE);
			confirmTipContainer.setVisibility(View.VISIBLE);
			confirmTipContainer.removeAllViews();
			String[] confirmTips = confirmTip.split("###");
			for (int i = 0; i < confirmTips.length; i++) {
				String tmpTip = confirmTips[i];
				// Empty pieces are skipped, a middle-dot bullet is added if missing, and pieces
				// holding the ${time} placeholder are not shown here.
				if (!TextUtils.isEmpty(tmpTip)) {
					if (!tmpTip.startsWith("·"))
						tmpTip = "· " + tmpTip;
					if (!tmpTip.contains("${time}")) {
						if (tmpTip.contains("<a")) {
							TextView tmpTV = createTipTextView();
							String action = null;
							// Only the first link in a tip is handled. The tags are cut out and
							// the span starts at index1, where the link text now begins. Example:
							// "· see <a href="x">here</a> now" becomes "· see here now" with
							// "here" coloured and the line opening x when tapped. If any marker is
							// missing, the tip is not added.
							int index1 = tmpTip.indexOf("<a href=\"");
							int index2 = tmpTip.indexOf("\">");
							int index3 = tmpTip.indexOf("</a>");
							if (index1 != -1 && index2 != -1 && index3 != -1) {
								action = tmpTip.substring(index1 + "<a href=\""
										.length(), index2);
								tmpTV.setOnClickListener(new OpenWebClickListener(
										this, action));
								String content = tmpTip.substring(index2
										+ "\">".length(), index3);
								// If the closing tag ends the tip, nothing follows the content;
								// otherwise the rest of the tip is appended.
								tmpTip = tmpTip.substring(0, index1) + content
										+ (index3 + "</a>".length() >= tmpTip
												.length() ? "" : tmpTip
												.substring(index3
														+ "</a>".length(),
														tmpTip.length()));
								SpannableString ss = new SpannableString(tmpTip);
								ss.setSpan(new ForegroundColorSpan(0xffffa811),
										index1, index1 + content.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								tmpTV.setText(ss);
								confirmTipContainer.addView(tmpTV,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else if (tmpTip.contains("<c")) {
							TextView tmpTV = createTipTextView();
							String color = null;
							int index1 = tmpTip.indexOf("<c color=\"");
							int index2 = tmpTip.indexOf("\">");
							int index3 = tmpTip.indexOf("</c>");
							if (index1 != -1 && index2 != -1 && index3 != -1) {
								// Same parsing as for links, but the colour comes from the color
								// attribute and no click action is set.
								color = tmpTip.substring(index1
										+ "<c color=\"".length(), index2);
								String content = tmpTip.substring(index2
										+ "\">".length(), index3);
								tmpTip = tmpTip.substring(0, index1) + content
										+ (index3 + "</c>".length() >= tmpTip
												.length() ? "" : tmpTip
												.substring(index3
														+ "</c>".length(),
														tmpTip.length()));
								SpannableString ss = new SpannableString(tmpTip);
								// parseColor throws on a colour it cannot read; the exception is
								// ignored, so the tip still shows, only without colour.
								try {
								ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
										index1, index1 + content.length(),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								} catch (Exception e) {
								}
								tmpTV.setText(ss);
								confirmTipContainer.addView(tmpTV,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else {
							TextView tmpTV = createTipTextView();
							tmpTV.setText(tmpTip);
							confirmTipContainer.addView(tmpTV,
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));

						}
					}
				}
			}
		} else {
			confirmTipContainer.setVisibility(View.GONE);
			statusLine.setVisibility(View.GONE);

		}

		if(order.getWebOrderInfo()!=null){
			// A need_pay of "2" in the web order info only relabels the button; a click still goes
			// through finishSelf.
			if(TextUtils.equals(
					StringUtils.getString(order.getWebOrderInfo(), "need_pay"), "2")){
				nextButton.setText("去支付");
			}
		}
		nextButton.setOnClickListener(this);

	}

	/**
	 * Shared look for tip lines: 13sp, a fixed colour and a bottom gap from
	 * confirm_tip_itemmargin.
	 */
	private TextView createTipTextView() {
		TextView tmpTV = new TextView(this);
		tmpTV.setPadding(0, 0, 0, (int) getResources().getDimension(
				R.dimen.confirm_tip_itemmargin));
		tmpTV.setTextSize(13);
		tmpTV.setTextColor(0xfff9e5d6);
		return tmpTV;
	}

	@Override
	public final void finishSelf() {
		// The base finish and the finish event run before the detail screen starts.
		super.finishSelf();
		postFinishEvent();
		if (order.isLocalOrder()) {
			OrderDetailActivity.startInMode(this, order);
		} else {
			OrderDetailActivity.startByOid(this, order.getOrderId());
		}

	}

	public static final void start(Context context, Order order, Hotel hotel,
			OrderCreateInfo orderSuccessInfo) {
		// The extra keys must match the ones read in onCreate.
		Intent intent = new Intent(context, OrderSuccessActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("hotel", hotel);
		intent.putExtra("orderSuccessInfo", orderSuccessInfo);
		context.startActivity(intent);
		ActivityTransition.apply(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			finishSelf();
			break;
		}
	}
}
