/*
 * Lets the user pay for an order online, either in full or for the first night, using the order
 * and the payParams map from the launching intent. onCreate builds the notice list and the two pay
 * buttons from payParams. The read-notice checkbox enables or disables both buttons. A button
 * press offers the methods named in pay_type in a dialog, and while payPending is set onResume
 * asks once whether payment succeeded. finishSelf reports RESULT_OK to the caller.
 */
package com.lanviria.hotel.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.InnBaseActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.webhacker.RegexUtils;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

public class OrderPayActivity extends InnBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@InjectView(id = R.id.basicinfo_view)
	ViewGroup basicInfoView;

	@InjectView(id = R.id.pay_all_tv)
	TextView payAllTv;

	@InjectView(id = R.id.pay_onenight_tv)
	TextView payOneNightTv;

	@InjectView(id = R.id.cancel_tip)
	ViewGroup cancelTipView;

	@InjectView(id = R.id.cancel_tip_container)
	View cancelTipContainer;

	@InjectView(id = R.id.btn_space)
	View btnSpace;

	Order order;
	HashMap<String, Object> payParams;

	boolean payPending;
	@InjectView(id = R.id.readNotice)
	CheckBox readNoticeBox;

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_activity);
		setTitleText("在线支付");
		setTitleBarClickListener(null);
		order = (Order) getIntent().getSerializableExtra("order");
		payParams = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"payParam");
		// Without the order, its web order info or payParams the screen cannot be built, so it
		// shows a toast and finishes before any view is filled.
		if (order == null || order.getWebOrderInfo() == null
				|| payParams == null) {
			ToastUtils.makeText(this, "程序出错，请稍候重试~", ToastUtils.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
		DensityUtils.fillOrderBasicInfo(basicInfoView, order);

		String pay_notice = StringUtils.getString(payParams, "pay_notice");
		String pay_cancel_notice = StringUtils.getString(payParams,
				"pay_cancel_notice");
		// The container shows if either notice is present: a heading first, then each
		// "###"-separated piece of pay_notice and then of pay_cancel_notice as its own bulleted
		// line.
		if (!TextUtils.isEmpty(pay_cancel_notice)
				|| !TextUtils.isEmpty(pay_notice)) {
			cancelTipContainer.setVisibility(View.VISIBLE);
			String[] splitNotice = null;
			if (pay_notice != null) {
				splitNotice = pay_notice.split("###");
			}
			String[] splitCancelNotice = null;
			if (pay_cancel_notice != null) {
				splitCancelNotice = pay_cancel_notice.split("###");
			}
			TextView tempTipTextView = createTipView("订单取消及退款条款", false);
			tempTipTextView.setPadding(DensityUtils.dipToPx(this, 8f),
					DensityUtils.dipToPx(this, 15f), 0,
					DensityUtils.dipToPx(this, 7f));
			cancelTipView.addView(tempTipTextView);
			if (splitNotice != null)
				for (String tmp : splitNotice) {
					cancelTipView.addView(createTipView(tmp, true));
				}
			if (splitCancelNotice != null)
				for (String tmp : splitCancelNotice) {
					cancelTipView.addView(createTipView(tmp, true));
				}

		} else {
			cancelTipContainer.setVisibility(View.GONE);
		}

		// 是否支持首晚支付

		String pay_first = StringUtils.getString(payParams, "pay_first");
		// All three views start visible and pay_first narrows them: "0" keeps only full payment
		// and "1" only first-night payment, each in the strong style; any other value shows both,
		// with first night highlighted.
		payAllTv.setVisibility(View.VISIBLE);
		payOneNightTv.setVisibility(View.VISIBLE);
		btnSpace.setVisibility(View.VISIBLE);
		if (TextUtils.equals(pay_first, "0")) {
			payOneNightTv.setVisibility(View.GONE);
			btnSpace.setVisibility(View.GONE);
			payAllTv.setBackgroundResource(R.drawable.yellow_btn_selector);
			payAllTv.setTextColor(getResources().getColor(R.color.white));
		} else if (TextUtils.equals(pay_first, "1")) {
			payAllTv.setVisibility(View.GONE);
			btnSpace.setVisibility(View.GONE);
			payOneNightTv.setBackgroundResource(R.drawable.yellow_btn_selector);
			payOneNightTv.setTextColor(getResources().getColor(R.color.white));
		} else {
			payAllTv.setBackgroundResource(R.drawable.lightyellow_btn_selector);
			payAllTv.setTextColor(getResources().getColor(R.color.yellowtext));
			payOneNightTv.setBackgroundResource(R.drawable.yellow_btn_selector);
			payOneNightTv.setTextColor(getResources().getColor(R.color.white));

		}

		// 显示价格
		String payfirstPrice = StringUtils.getString(payParams, "pay_first_price");
		String paytotalPrice = StringUtils.getString(payParams, "pay_total_price");

		// The ￥ sign is added only when a price is present, so a missing price leaves just the
		// label.
		payOneNightTv.setText(StringUtils.concat("支付首晚",
				!TextUtils.isEmpty(payfirstPrice) ? "￥" : "", payfirstPrice));
		payAllTv.setText(StringUtils.concat("支付全额", !TextUtils
				.isEmpty(paytotalPrice) ? "￥" : "", paytotalPrice));

		payAllTv.setOnClickListener(this);
		payOneNightTv.setOnClickListener(this);

		readNoticeBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Builds one 15sp notice line with 8dp right padding; bulleted lines get a middle-dot prefix.
	 */
	private TextView createTipView(String tip, boolean bulleted) {
		TextView tmpTv = new TextView(this);
		tmpTv.setTextSize(15f);
		tmpTv.setTextColor(getResources().getColor(R.color.blacktext));
		if (bulleted)
			tmpTv.setText("\u00b7 " + tip);
		else
			tmpTv.setText(tip);
		tmpTv.setPadding(0, 0, DensityUtils.dipToPx(this, 8f), 0);
		return tmpTv;
	}

	@Override
	public void onClick(View v) {
		// The argument is the payfirst flag handed to the method dialog: "0" for full payment, "1"
		// for the first night.
		switch (v.getId()) {
		case R.id.pay_all_tv:
			pay("0");
			break;
		case R.id.pay_onenight_tv:
			pay("1");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared once the dialog is shown, so the question appears once per pending
		// payment rather than on every resume.
		if (payPending) {
			CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.showContent("是否支付成功？");
			dialog.setPositiveButton("支付成功", new PayDialogConfirmListener(this));
			dialog.setNegativeButton("支付不成功", new PayDialogDismissListener(this));
			dialog.show();
			payPending = false;
		}
	}

	private void pay(final String payfirst) {
		payPending = false;
		final String payType = StringUtils.getString(payParams, "pay_type");
		if (!TextUtils.isEmpty(payType)) {
			String[] methodNames = new String[2];
			int index = 0;
			int alipayIndex = -1;
			int alipayWapIndex = -1;
			// The pattern matches the digit only as a whole number, so a pay_type of "1,2" offers
			// both methods while "12" offers neither.
			if (!TextUtils.isEmpty(RegexUtils.match(payType,
					"([^0-9]|^)" + 1 + "([^0-9]|$)"))) {
				// Each index records where its method lands in the dialog list, or stays -1, so
				// the click listener can map a clicked position back to a method.
				alipayIndex = index;
				methodNames[index++] = "支付宝钱包App支付";
			}

			if (!TextUtils.isEmpty(RegexUtils.match(payType,
					"([^0-9]|^)" + 2 + "([^0-9]|$)"))) {
				alipayWapIndex = index;
				methodNames[index++] = "支付宝网页支付";
			}

			CustomAlertDialog dialog = new CustomAlertDialog(
					this,
					1);
			// copyOf trims the array to the number of methods found.
			dialog.setItems(Arrays.copyOf(methodNames, index), new PayMethodClickListener(this, alipayIndex, alipayWapIndex, payfirst));
			dialog.show();
		} else {
			ToastUtils.showToast(this, "缺少支付参数，请稍后重试~"
					+ (AppConfig.DEBUG ? "没有pay_type" : ""));
		}
	}

	/**
	 * 结束自身
	 */
	@Override
	public final void finishSelf() {
		// The result is set before finishing so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Both pay buttons work only while the notice box is checked.
		if(isChecked){
			payOneNightTv.setEnabled(true);
			payAllTv.setEnabled(true);
		}else{
			payOneNightTv.setEnabled(false);
			payAllTv.setEnabled(false);
		}
	}
}
