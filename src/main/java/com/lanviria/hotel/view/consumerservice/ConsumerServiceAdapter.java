/*
 * Draws the activity's messages list row by row, reading the list directly so that the count and
 * the rows always match it. Each row shows either text or an image, depending on whether msg.image
 * is empty. The sender decides the row's side and the bubble color.
 */
package com.lanviria.hotel.view.consumerservice;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.ConsumerServiceMsgModel;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.RemoteImageView;

/**
 * 客服消息列表: 用户发的靠右, 客服发的靠左; 图片消息显示图片。
 */
final class ConsumerServiceAdapter extends BaseAdapter {
    private final ConsumerServiceActivity activity;

    ConsumerServiceAdapter(ConsumerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a LinearLayout, because the row is cast to one to set its
            // gravity.
            convertView = View.inflate(activity, R.layout.consumerservice_msg_item, null);
        }
        ConsumerServiceMsgModel msg = activity.messages.get(position);
        // Only a from value of "user" counts as the user's own message; any other sender, null
        // included, is drawn as the service.
        boolean mine = TextUtils.equals(msg.from, "user");
        ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView textView = (TextView) convertView.findViewById(R.id.cs_msg_tv);
        RemoteImageView imageView = (RemoteImageView) convertView.findViewById(R.id.cs_msg_iv);
        boolean picture = !TextUtils.isEmpty(msg.image);
        // Both views are set on every call because rows are recycled; the text is set even when it
        // is hidden.
        textView.setVisibility(picture ? View.GONE : View.VISIBLE);
        textView.setText(msg.text);
        textView.setBackgroundResource(mine ? R.color.cs_user_bubble : R.color.cs_service_bubble);
        imageView.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            imageView.setImageUrl(msg.image);
        }
        return convertView;
    }
}
