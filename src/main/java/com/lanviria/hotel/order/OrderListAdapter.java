/*
 * Supplies order-list rows from the orders field, which OrderListLoadCallback assigns directly
 * before calling notifyDataSetChanged. Each row shows the hotel name with its part before the
 * first hyphen in bold, a check-in to check-out date range, and the status text. Row views are
 * recycled, with an OrderItemViewHolder kept in each view's tag.
 */
package com.lanviria.hotel.order;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.view.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class OrderListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * This is null until a load assigns it. Meanwhile getCount reports 0 and getItem returns null,
     * so the adapter can be attached before data arrives.
     */
    ArrayList<Order> orders;

    public OrderListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public final Object getItem(int pos) {
        return orders == null ? null : orders.get(pos);
    }

    @Override
    public final long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder;
        if (convertView == null) {
            // The view is inflated with a null parent, so the layout's root layout parameters are
            // not applied from a parent.
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder = new OrderItemViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.hotelName_tv);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.checkInDate_tv);
            holder.valueView = (TextView) convertView.findViewById(R.id.orderStats_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view reuses the holder made on its first inflate, so findViewById runs
            // once per view.
            holder = (OrderItemViewHolder) convertView.getTag();
        }
        Order o = orders.get(position);
        if (!TextUtils.isEmpty(o.getHotelName())) {
            SpannableString sb = new SpannableString(o.getHotelName());
            int boldpos = o.getHotelName().indexOf("-");
            // The bold span covers index 0 up to, but not including, the hyphen. For "Foo-Bar" it
            // bolds "Foo", and a name without a hyphen stays plain.
            if (boldpos >= 0) {
                sb.setSpan(new TextAppearanceSpan(parent.getContext(), R.style.bold_text), 0, boldpos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(sb);
        } else {
            // The text is cleared explicitly because a recycled view may still show another row's
            // name.
            holder.titleView.setText("");
        }
        String checkInDate = o.getCheckIn();
        String checkOutDate = o.getCheckOut();
        StringBuffer buf = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(checkInDate)) {
            // Slashes become dashes so either separator parses with yyyy-MM-dd. Calendar.MONTH is
            // zero-based, so a stored March (value 2) prints as 3月.
            cal.setTime(DateUtils.parse(checkInDate.replace("/", "-"), "yyyy-MM-dd"));
            buf.append(cal.get(Calendar.MONTH) + 1).append("月").append(cal.get(Calendar.DAY_OF_MONTH)).append("日").append(" - ");
        }

        // With only a check-out date the text has no leading part. With only a check-in date it
        // ends in " - ".
        if (!TextUtils.isEmpty(checkOutDate)) {
            cal.setTime(DateUtils.parse(checkOutDate.replace("/", "-"), "yyyy-MM-dd"));
            buf.append(cal.get(Calendar.MONTH) + 1).append("月").append(cal.get(Calendar.DAY_OF_MONTH)).append("日");
        }

        holder.subtitleView.setText(buf.toString());
        if (o.getStatus() != 0 && o.getStatus() != 1 && o.getStatus() != 2 && o.getStatus() != 3) {
            o.getStatus();
        }
        // The status text comes straight from getStatusDesc for every status code.
        holder.valueView.setText(o.getStatusDesc());

        return convertView;
    }

}
