/*
 * Shows a centred progress dialog with a message and, when a BaseTask is attached at show time,
 * notifies it through ProgressDismissListener after the dialog closes. A message set before the
 * content view exists is stored and applied in onCreate.
 */
package com.lanviria.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.R;

public final class CustomProgressDialog extends Dialog implements
        View.OnClickListener {
    BaseTask callback;
    boolean cancelable = true;
    TextView contentText;
    private Context context;
    private String message;

    public CustomProgressDialog(Context context, String msg, BaseTask task) {
        super(context, R.style.customDialog);
        this.context = context;
        message = msg;
        callback = task;
        setCancelable(true);
        // Outside touches never cancel; the back key follows setCancelable.
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customprogressdialog);
        contentText = (TextView) this.findViewById(R.id.progressContent);
        // Applies the message stored by the constructor or by an earlier setMessage.
        contentText.setText(message);
    }

    public final void setCallback(BaseTask task) {
        callback = task;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        default:;
        }
    }

    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    public final void setMessage(CharSequence msg) {
        message = msg != null ? msg.toString() : "";
        // Before onCreate there is no view yet, so only the stored message changes.
        if (contentText != null) {
            contentText.setText(msg);
        }
    }

    public final void show() {
        // Unlike dismiss, a failure here is dropped without logging, and no dismiss listener is
        // attached.
        try {
            super.show();
            // The listener is attached only if a callback exists now; a later setCallback still
            // counts because the listener reads callback when the dialog closes.
            if (callback != null) {
                setOnDismissListener(new ProgressDismissListener(this));
            }
        } catch (Exception e) {
        }
    }

    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.debug("CustomProgressDialog", e.toString());
        }
    }
}
