/*
 * Builds and shows a share dialog. show lists the labels set through setShareItems, and a tap
 * dismisses the dialog and calls share with the tapped label. share records an analytics event
 * with the target and source, builds either an SMS intent or a text or image send intent from the
 * public fields, and opens the system chooser titled with the target. Images go through
 * cacheImage, which stores each bitmap in MediaStore once and keeps the resulting URI across
 * instances.
 */
package com.lanviria.hotel.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.widget.CustomAlertDialog;

/**
 * The share panel: lists the share targets (微信好友, 微信朋友圈, 新浪微博, 短信) and hands the picked one
 * the text (and the image, when there is one to send) through Android's share intents.
 */
public class ShareHelper {

    /** 0: a link (title, content, url); 2: the image itself. */
    public int shareType;
    public String title;
    public String content;
    public String url;
    public String weiboMessage;
    public String smsMessage;
    /** WeChat scene the WeChat targets start from: 0 chat, 1 moments. */
    public int weixinScene;
    public Bitmap image;

    /**
     * Static, so all instances share them: the last bitmap stored and its URI, so sharing the same
     * bitmap again reuses the stored image.
     */
    private static Bitmap cachedBitmap;
    private static Uri cachedUri;

    private final Activity activity;
    private String[] items = new String[0];
    private String source = "";

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShareItems(String[] items) {
        this.items = items;
    }

    /** Where the share started (for the analytics event). */
    public void setSource(String source) {
        this.source = source;
    }

    /** Opens the panel; withImage sends the image along with a link share too. */
    public void show(final boolean withImage) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, 1);
        dialog.setTitle("分享到");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // The listener reads the items field when tapped, so which indexes the array held
                // at that moment.
                share(items[which], withImage);
            }
        });
        dialog.show();
    }

    private void share(String target, boolean withImage) {
        Analytics.onEvent("share", Analytics.buildParams("target", target, "source", source));
        Intent intent;
        // Targets are matched by their exact label. Only the SMS label takes the smsto path, which
        // carries smsMessage and never an image. Every other label gets the generic ACTION_SEND.
        if ("短信".equals(target)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", smsMessage);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Weibo uses weiboMessage when it is non-empty. Otherwise the text is title, content
            // and url joined by spaces, with nulls as "", then trimmed. For example, title "Inn",
            // null content and url "u" give "Inn  u", with two spaces because the empty content
            // keeps its separators.
            intent.putExtra(Intent.EXTRA_TEXT, "新浪微博".equals(target) && !TextUtils.isEmpty(weiboMessage)
                    ? weiboMessage : StringUtils.concat(StringUtils.nullToEmpty(title), " ",
                    StringUtils.nullToEmpty(content), " ", StringUtils.nullToEmpty(url)).trim());
            Uri imageUri = (withImage || shareType == 2) && image != null ? cacheImage(image) : null;
            if (imageUri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        }
        activity.startActivity(Intent.createChooser(intent, target));
    }

    /** Puts the image where other apps can read it; its content URI, or null when it couldn't be stored. */
    public static synchronized Uri cacheImage(Bitmap bitmap) {
        // Bitmaps are compared by identity: a different Bitmap object with the same pixels is
        // stored again. If storing fails, the null URI is cached for that bitmap, so later calls
        // with it return null without trying again.
        if (bitmap != cachedBitmap) {
            cachedBitmap = bitmap;
            String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(
                    HotelApp.getInstance().getContentResolver(), bitmap, "share", null);
            cachedUri = uri == null ? null : Uri.parse(uri);
        }
        return cachedUri;
    }
}
