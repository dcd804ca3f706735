/*
 * Builds an alert dialog from one of two inflated layouts, centred or bottom, chosen by the style
 * argument; title, message, item list and buttons are made visible by their matching setters.
 * Buttons and list items are wired to helper listeners that pass this dialog and a which value to
 * the caller's listener without dismissing it, so callers must dismiss when needed. A tap on the
 * background view dismisses the dialog unless setCancelable(false) unhooks it. show and dismiss
 * log framework exceptions and drop them.
 */
package com.lanviria.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;

public final class CustomAlertDialog extends Dialog implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    TextView titleView;
    View titleSeparator;
    View contentContainer;
    TextView contentText;
    ListView listView;
    String[] items;
    DialogInterface.OnClickListener itemListener;
    View buttonContainer;
    TextView positiveButton;
    View buttonSeparator;
    TextView negativeButton;
    View backgroundView;
    /**
     * 0 selects the centred layout and the customDialog theme; any other value selects the bottom
     * layout. ItemAdapter also styles its rows by 0 and 1.
     */
    int style = 0;

    public CustomAlertDialog(Context context) {
        this(context,0);
    }

    public CustomAlertDialog(Context context, int style) {
        // The theme has to be passed to super, so it is chosen before any field is set.
        super(context, style == 0 ? R.style.customDialog : R.style.customBottomDialog);
        this.style = style;

        // remove title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = null;
        if (style == 0)
            view = LayoutInflater.from(context).inflate(
                    R.layout.custom_dialog_view, null);
        else
            view = LayoutInflater.from(context).inflate(
                    R.layout.custom_bottomdialog_view, null);

        titleView = (TextView) view.findViewById(R.id.title_tv);
        // Lets a title taller than its view scroll inside it.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleSeparator = view.findViewById(R.id.title_sepLine);
        contentContainer = view.findViewById(R.id.content_view);
        contentText = (TextView) view.findViewById(R.id.content_tv);
        listView = (ListView) view.findViewById(R.id.listview);
        buttonContainer = view.findViewById(R.id.btn_view);
        positiveButton = (TextView) view.findViewById(R.id.positive_btn);
        buttonSeparator = view.findViewById(R.id.btn_sepLine);
        negativeButton = (TextView) view.findViewById(R.id.negtive_btn);
        backgroundView = view.findViewById(R.id.backbg);
        // Registered here so a background tap dismisses by default.
        backgroundView.setOnClickListener(this);
        setContentView(view);

        // click oustside
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public final void setCancelable(boolean flag) {
        // The framework flag is always set to false, so the back key never cancels whatever flag
        // is; flag only decides whether a background tap dismisses through onClick.
        super.setCancelable(false);
        if (flag) {
            backgroundView.setOnClickListener(this);
        } else {
            backgroundView.setOnClickListener(null);
        }
    }

    @Override
    public final void setTitle(int id) {
        // The text comes from the application instance's resources, not the dialog's context.
        titleView.setText(HotelApp.getInstance().getText(id));
        titleView.setVisibility(View.VISIBLE);
        titleSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleSeparator.setVisibility(View.VISIBLE);
    }

    public final void showContent(CharSequence content) {
        contentContainer.setVisibility(View.VISIBLE);
        contentText.setText(content);
    }

    @Override
    public final void setOnCancelListener(OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    public final void setPositiveButton(CharSequence text,
            DialogClickListener listener) {
        buttonContainer.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        // The separator appears once both buttons are visible, whichever setter runs second.
        if (negativeButton.getVisibility() == View.VISIBLE) {
            buttonSeparator.setVisibility(View.VISIBLE);
        }
        positiveButton.setText(text);
        // Reports which = 0 to the listener; the negative button reports 1.
        positiveButton
                .setOnClickListener(new PositiveClickListener(this, listener));
    }

    public final void setNegativeButton(CharSequence text,
            DialogClickListener listener) {
        buttonContainer.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            buttonSeparator.setVisibility(View.VISIBLE);
        }
        negativeButton.setText(text);
        negativeButton
                .setOnClickListener(new NegativeClickListener(this, listener));
    }

    @Override
    public final void show() {
        // Any exception from showing is only logged, so a caller cannot tell the dialog failed to
        // appear.
        try {
            super.show();
        } catch (Exception e) {
            Logger.debug("CustomAlertDialog", e.toString());
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.debug("CustomAlertDialog", e.toString());
        }
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    /**
     * The list replaces the message area. The adapter reads this.items, so the field is set before
     * setAdapter. When StringUtils.sizeOf reports no items, nothing changes. itemListener must not
     * be null.
     */
    public final void setItems(String[] items,
            DialogInterface.OnClickListener itemListener) {
        if (StringUtils.sizeOf(items) > 0) {
            this.items = items;
            this.itemListener = itemListener;

            listView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            listView.setAdapter(new ItemAdapter(this));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the background view is routed here.
        switch (v.getId()) {
        case R.id.backbg:
            dismiss();
            break;
        default:;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // position is passed as which; the dialog stays open unless the listener dismisses it.
        itemListener.onClick(this, position);
    }
}
