/*
 * Dialog that shows an order's room price breakdown. showDialog builds and shows it. onCreate
 * inflates the layout and fills in the title, the room type name, a list of price rows from
 * PriceListAdapter, and the styled total. Tapping the backpg view closes the dialog through
 * DialogDismissClickListener.
 */
package com.lanviria.hotel.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.view.R;

public final class PriceDetailDialog extends Dialog {
	private Order order;
	private String extraPrices;
	private String roomPrices;


	/**
	 * Private, so callers go through showDialog. roomPrices and extraPrices are the raw "###" and
	 * "`" encoded strings that PriceListAdapter parses.
	 */
	private PriceDetailDialog(Context context, Order order, String roomPrices, String extraPrices) {
		super(context, R.style.customBottomDialog);
		this.order = order;
		this.extraPrices = extraPrices;
		this.roomPrices = roomPrices;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getContext();

		View content = LayoutInflater.from(context).inflate(R.layout.order_price_summery, null);

		TextView titleView = (TextView) content.findViewById(R.id.popup_title);
		TextView roomTypeView = (TextView) content.findViewById(R.id.popup_roomtype);
		TextView leftView = (TextView) content.findViewById(R.id.left_tv);
		TextView rightView = (TextView) content.findViewById(R.id.right_tv);
		ListView bottomListView = (ListView) content.findViewById(R.id.price_list);

		titleView.setText("房费明细");
		roomTypeView.setText(order.getRoomTypeName());

		bottomListView.setAdapter(new PriceListAdapter(context, roomPrices, extraPrices));
		leftView.setText("总额");
		rightView.setTextColor(0xFFFF5004);

		// An empty or null total leaves the right view without text. Otherwise a yuan sign is
		// prefixed if missing, the first character is styled as the currency mark, and the rest as
		// the amount. Example: "328.00" becomes "￥328.00", with the sign at index 0 and the digits
		// at 1 to 7.
		String totalPrice = order.getTotalPrice();
		if (!TextUtils.isEmpty(totalPrice)) {
			if (!totalPrice.startsWith("￥")) {
				totalPrice = "￥" + totalPrice;
			}
			SpannableString sp = new SpannableString(totalPrice);
			sp.setSpan(new TextAppearanceSpan(context, R.style.hoteldetail_rmb_text), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new TextAppearanceSpan(context, R.style.hoteldetail_rmb_num_text), 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rightView.setText(sp);
		}

		setContentView(content);

		// Dialog.findViewById only finds views after setContentView, so this lookup must stay
		// below that call.
		View backpg = findViewById(R.id.backpg);
		backpg.setOnClickListener(new DialogDismissClickListener(this));
	}

	public static void showDialog(Context context, Order order, String roomPrices, String extraPrices) {
		PriceDetailDialog dialog = new PriceDetailDialog(context, order, roomPrices, extraPrices);
		dialog.show();
	}



}
