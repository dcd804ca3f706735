/*
 * Turns one RoomGroup's rooms into list rows, reusing a recycled row when one is given and
 * refilling every field. Status and price come from each room's booking; a missing booking is
 * treated as status 0 with no price. The book button carries its room as a tag, so the one shared
 * click listener knows which room to post on the default EventBus.
 */
package com.lanviria.hotel.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.protocol.model.HotelDetailResult.Room;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.R;

import de.greenrobot.event.EventBus;

/**
 * The rooms of a hotel's room group: name, price and a book button (online for status 1, by phone for
 * status 2, full otherwise). The button posts a RoomSelectEvent.
 */
public final class RoomAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final RoomGroup roomGroup;

    public RoomAdapter(Context context, RoomGroup roomGroup) {
        this.context = context;
        this.roomGroup = roomGroup;
    }

    @Override
    public int getCount() {
        return StringUtils.sizeOf(roomGroup.getHdRooms());
    }

    @Override
    public Room getItem(int position) {
        return roomGroup.getHdRooms().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view is set on every call, including the empty price text, so a reused row shows
        // nothing of its previous room.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_room_item, parent, false);
        }
        Room room = getItem(position);
        ((TextView) convertView.findViewById(R.id.roomname_tv)).setText(room.getRoomName());
        TextView priceText = (TextView) convertView.findViewById(R.id.price_tv);
        TextView bookButton = (TextView) convertView.findViewById(R.id.book_btn);
        RoomPrice price = room.getBooking() != null ? room.getBooking().getRoomPrice() : null;
        priceText.setText(price != null ? StringUtils.concat(price.getSymbol(), price.getPrice()) : "");
        // For example, status 2 gives the phone label and an enabled button, while 0, 3 or a
        // missing booking gives the full label and a disabled button.
        int status = room.getBooking() != null ? room.getBooking().getStatus() : 0;
        bookButton.setText(status == 1 ? "预订" : status == 2 ? "电话预订" : "满房");
        bookButton.setEnabled(status == 1 || status == 2);
        // The tag and listener are set again on each call because a recycled button still holds
        // the previous room.
        bookButton.setTag(room);
        bookButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new RoomSelectEvent((Room) v.getTag()));
    }
}
