/*
 * Runs the action for one row of the MoreActivity screen, chosen by the row's type string: share,
 * review, feedback or link. A null or empty type, or any other value, does nothing.
 */
package com.lanviria.hotel.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.protocol.model.MoreBean.MoreResult.MoreItems;
import com.lanviria.hotel.task.PullListManager;
import com.lanviria.hotel.utility.ShareHelper;
import com.lanviria.hotel.view.consumerservice.ConsumerServiceActivity;
import com.lanviria.hotel.widget.ToastUtils;

final class MoreItemClickListener implements View.OnClickListener {
    final MoreActivity activity;
    MoreItems item;

    public MoreItemClickListener(MoreActivity moreActivity, MoreItems moreItems) {
        this.activity = moreActivity;
        this.item = moreItems;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.item.type)) {
            String type = this.item.type;
            if ("share".equals(type)) {
                // Four share channels are offered. When the weixin block is present, it supplies
                // the content, title and URL, with scene 0. The SMS and Weibo messages are copied
                // as given.
                ShareHelper shareHelper = new ShareHelper(this.activity);
                shareHelper.setShareItems(new String[]{"微信好友", "微信朋友圈", "新浪微博", "短信"});
                if (this.item.weixin != null) {
                    shareHelper.content = this.item.weixin.data;
                    shareHelper.title = this.item.weixin.title;
                    shareHelper.url = this.item.weixin.url;
                    shareHelper.weixinScene = 0;
                }
                if (this.item.sms != null) {
                    shareHelper.smsMessage = this.item.sms;
                }
                if (this.item.weibo != null) {
                    shareHelper.weiboMessage = this.item.weibo;
                }
                shareHelper.show(false);
            } else if ("review".equals(type)) {
                String packageName = this.activity.getPackageName();
                Context context = this.activity;
                // The market: URI is tried first. Any failure, such as no app handling it, falls
                // back to the store's web page for the same package id.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException noBrowser) {
                        ToastUtils.makeText(context, "您还没有安装浏览器，不能查看网页~", ToastUtils.STYLE_ERROR).show();
                    } catch (Exception ignored) {
                    }
                }
            } else if ("feedback".equals(type)) {
                ConsumerServiceActivity.start(this.activity);
                // After the service screen opens, the "customservice" badge is cleared and the
                // feedback row is refreshed.
                PullListManager.getInstance().clearBadge("customservice");
                this.activity.refreshFeedbackItem();
            } else if ("link".equals(type)) {
                // For link rows, param is used as the URL to open.
                WebViewActivity.start(this.activity, this.item.param);
            }
        }
    }
}
