package com.lanviria.hotel.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.widget.CustomAlertDialog;

/**
 * 订单标签点击监听
 *
 */
final class OrderTagClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;

    OrderTagClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    /**
     * Dispatches on the OrderFormItem stored as the view tag. The tag must be null or an
     * OrderFormItem, else the cast throws. A null tag is ignored; url opens a web view, tel dials,
     * window shows a dialog with title and detail, and pay opens the pay page.
     */
    @Override
    public final void onClick(View view) {
        OrderFormItem orderformitem = (OrderFormItem) view.getTag();
        if (orderformitem != null) {
            if (TextUtils.equals(orderformitem.getType(), "url")) {
                WebViewActivity.start(activity, orderformitem.getUrl());
            } else
                if (TextUtils.equals(orderformitem.getType(), "tel")) {
                    DensityUtils.callPhone(activity, orderformitem.getTel());
                } else
                    if (!TextUtils.equals(orderformitem.getType(), "backCash")) {
                        if (TextUtils.equals(orderformitem.getType(), "window")) {
                            CustomAlertDialog customalertdialog = new CustomAlertDialog(activity);
                            customalertdialog.setTitle(orderformitem.getWindow_title());
                            customalertdialog.showContent(orderformitem.getWindow_detail());
                            customalertdialog.show();
                        } else
                            if (!TextUtils.equals(orderformitem.getType(), "priceDetail") && TextUtils.equals(orderformitem.getType(), "pay")) {
                                // The pay page takes its terms, prices and methods from what the
                                // brand site told of the order.
                                Intent intent = new Intent(activity, OrderPayActivity.class);
                                intent.putExtra("order", activity.order);
                                intent.putExtra("payParam", activity.order.getWebOrderInfo());
                                activity.startActivityForResult(intent, 2);
                            }
                    }
        }
    }
}
