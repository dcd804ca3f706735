/*
 * Dials the phone number chosen in the call dialog that RoomBookingHandler builds; list positions
 * match dialog positions.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.utility.DensityUtils;

import java.util.ArrayList;

final class PhoneDialListener implements DialogInterface.OnClickListener {

    final RoomBookingHandler outer;
    final ArrayList items;

    PhoneDialListener(RoomBookingHandler outer, ArrayList items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An index outside the list only dismisses the dialog. Otherwise the chosen entry's value
        // is the number dialled.
        if (which >= 0 && which < items.size()) {
            KeyValueModel m = (KeyValueModel)items.get(which);
            DensityUtils.callPhone(outer.activity, m.getValue());
        }
        dialog.dismiss();
    }

}
