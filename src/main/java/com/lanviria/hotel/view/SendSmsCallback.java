/*
 * Handles the reply to SendSmsTask, which supplies a phone number and a message template. On stat
 * 1, it fills the template with a local code, opens the SMS app addressed to that number, and puts
 * the same code into codeEdit. A null result goes to HttpErrorHandler, and other stats show a
 * toast.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.UpSmsResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.widget.ToastUtils;

final class SendSmsCallback implements TaskCallback {
    final SendSmsRunnable parent;

    SendSmsCallback(SendSmsRunnable sendSmsRunnable) {
        this.parent = sendSmsRunnable;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        UpSmsResult upSmsResult = (UpSmsResult) obj;
        if (upSmsResult == null) {
            HttpErrorHandler.handle(this.parent.activity, exception);
        } else if (upSmsResult.getStat() == 1) {
            String upnumber = upSmsResult.getUpnumber();
            String content = upSmsResult.getContent();
            // If either the number or the template is empty, stat 1 does nothing at all.
            if (!TextUtils.isEmpty(upnumber) && !TextUtils.isEmpty(content)) {
                String code = PhoneLoginCommitActivity.timestampText();
                // Every {{vcode}} is replaced. For example, the template "Code {{vcode}}" with the
                // code "4821" gives "Code 4821".
                String smsBody = content.replace("{{vcode}}", code);
                Context context = this.parent.activity;
                Uri uri = Uri.parse("smsto:" + upnumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", smsBody);
                // If no app takes the intent, the failure is only logged, and the code and
                // pendingSend are still set below.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error("ViewUtility", "调用短信功能失败。" + e);
                }
                this.parent.activity.codeEdit.setText(code);
                this.parent.activity.pendingSend = true;
            }
        } else {
            String msg = upSmsResult.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "处理失败，请稍后重试~";
            }
            ToastUtils.makeText(this.parent.activity, msg, ToastUtils.STYLE_ERROR).show();
        }
    }
}
