/*
 * Supplies one TextView row for each string in the dialog's items array, reading the array through
 * the dialog on every call so it follows setItems.
 */
package com.lanviria.hotel.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;

final class ItemAdapter extends BaseAdapter {
    final CustomAlertDialog dialog;

    ItemAdapter(CustomAlertDialog customAlertDialog) {
        dialog = customAlertDialog;
    }

    @Override
    public final int getCount() {
        // Counted with StringUtils.sizeOf, the same check setItems uses.
        return StringUtils.sizeOf(dialog.items);
    }

    @Override
    public final Object getItem(int position) {
        return dialog.items[position];
    }

    @Override
    public final long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TextView textView;
        if (view == null) {
            textView = new TextView(dialog.getContext());
            textView.setTextSize(14);
            // Style 0 gives black text, style 1 blue centred text, and other values keep the
            // TextView defaults; recycled rows keep their styling and only get new text.
            if (dialog.style == 0)
                textView.setTextColor(0xff000000);
            if (dialog.style == 1){
                textView.setTextColor(0xff2670fd);
                textView.setGravity(Gravity.CENTER);
            }
            // 12 dp converted to pixels for the current density, applied on all four sides.
            int padding = DensityUtils.dipToPx(dialog.getContext(), 12);
            textView.setPadding(padding, padding, padding, padding);
            view = textView;
        } else {
            textView = (TextView) view;
        }
        textView.setText((String) getItem(position));
        return view;
    }
}
