/*
 * Shows an error toast with errorMsg, except when params carry ErrorAction "RoomOut", which gets a
 * fixed room-full message instead.
 */
package com.lanviria.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.lanviria.hotel.widget.ToastUtils;

import java.util.Map;

public final class WebErrorHelper {
    public static void showError(Context ctx, String errorMsg, Map<String, Object> params) {
        if (params != null && params.containsKey("ErrorAction")) {
            // A null or any other value falls through to the errorMsg toast.
            String value = (String) params.get("ErrorAction");
            if (TextUtils.equals(value, "RoomOut")) {
                ToastUtils.makeText(ctx,"房型已满，请选择其他房型~",ToastUtils.LENGTH_SHORT).show();
                return;
            }
        }
        ToastUtils.makeText(ctx,errorMsg,ToastUtils.LENGTH_SHORT).show();
    }
}
