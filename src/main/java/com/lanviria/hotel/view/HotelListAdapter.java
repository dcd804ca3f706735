/*
 * Binds the fragment's hotel list to ListView rows, one hotel_list_item layout per hotel. Inflated
 * rows are reused through a HotelListViewHolder kept as the view's tag. Each bind resets the logo,
 * clamps the score into the rating bar and splits the name at its first dash into name and address
 * lines. It also toggles the favorite mark, styles the price text with spans and formats the
 * distance in kilometres. Every call reads fragment.hotels directly, so a replaced list shows up
 * only after the adapter is notified.
 */
package com.lanviria.hotel.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.RemoteImageView;

import java.text.NumberFormat;

final class HotelListAdapter extends BaseAdapter {
    final HotelListFragment fragment;

    HotelListAdapter(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final int getCount() {
        return StringUtils.sizeOf(this.fragment.hotels);
    }

    public final Object getItem(int position) {
        // Indexes the same list that getCount sizes, so positions must stay below that count.
        return this.fragment.hotels.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        HotelListViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.hotel_list_item, null);
            holder = new HotelListViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_tv);
            holder.scoreBar = (RatingBar) convertView.findViewById(R.id.score_rb);
            holder.distanceText = (TextView) convertView.findViewById(R.id.dis_tv);
            holder.logoImage = (RemoteImageView) convertView.findViewById(R.id.logo_img);
            holder.favoriteImage = (ImageView) convertView.findViewById(R.id.favorite_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotelListViewHolder) convertView.getTag();
        }
        Hotel hotel = (Hotel) this.getItem(position);
        // The default image is set first because a reused row may still show the previous hotel's
        // logo; the remote URL replaces it only when the hotel has one.
        holder.logoImage.setImageResource(R.drawable.hotel_list_default_img);
        if (!TextUtils.isEmpty(hotel.getLogo())) {
            holder.logoImage.setImageUrl(hotel.getLogo());
        }
        // Empty, unparseable or non-positive scores give 0 stars, and values above the bar's max
        // are clamped to it. For example, with a max of 5, "7.5" shows 5, "3.2" shows 3.2 and
        // "abc" shows 0.
        if (!TextUtils.isEmpty(hotel.getScore())) {
            try {
                float score = Float.parseFloat(hotel.getScore());
                if (score > 0) {
                    if (score > holder.scoreBar.getMax()) {
                        holder.scoreBar.setRating(holder.scoreBar.getMax());
                    } else {
                        holder.scoreBar.setRating(score);
                    }
                } else {
                    holder.scoreBar.setRating(0);
                }
            } catch (Exception e) {
                holder.scoreBar.setRating(0);
            }
        } else {
            holder.scoreBar.setRating(0);
        }
        if (!TextUtils.isEmpty(hotel.getName())) {
            String name = hotel.getName();
            // The name line keeps the text up to and including the first dash, and the address
            // line gets the rest. "A-B" gives "A-" and "B". With no dash, indexOf is -1, so the
            // name line is empty and the address line gets the whole name.
            holder.nameText.setText(name.substring(0, name.indexOf("-") + 1));
            holder.addressText.setText(name.substring(name.indexOf("-") + 1, name.length()));
        }
        // Index where the trailing marker of the price text sits; it stays -1 when that marker is
        // absent, and the number span then runs to the end of the text.
        int defultLen = -1;
        // Only the values 1 and 0 change the visibility; any other value leaves the mark as the
        // recycled row had it.
        if (hotel.getIsFavorite() == 1) {
            holder.favoriteImage.setVisibility(View.VISIBLE);
        } else if (hotel.getIsFavorite() == 0) {
            holder.favoriteImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hotel.getMinPriceDesc())) {
            holder.priceText.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString(hotel.getMinPriceDesc());
            // start of the price number, after a leading currency sign
            int numStart = -1;
            // When the first character is code point 65509, it gets its own style and the number
            // span starts after it, at index 1.
            if (hotel.getMinPriceDesc().charAt(0) == 65509) {
                spanString.setSpan(new TextAppearanceSpan(HotelApp.getInstance(), R.style.hotellist_rmb_text), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                numStart = 1;
            }
            // When the last character is code point 36215, it gets its own style, and its index
            // becomes the end of the number span.
            if (hotel.getMinPriceDesc().charAt(hotel.getMinPriceDesc().length() - 1) == 36215) {
                int lastIndex = hotel.getMinPriceDesc().length() - 1;
                spanString.setSpan(new TextAppearanceSpan(HotelApp.getInstance(), R.style.hotellist_qi_text), lastIndex, lastIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                defultLen = hotel.getMinPriceDesc().length() - 1;
            }
            // The number span is applied only when the leading marker was found. For a
            // four-character text with both markers, the spans are [0,1), [3,4) and the number
            // [1,3). With only the leading marker, the number covers [1,4).
            if (numStart > 0) {
                int endIndex = defultLen < 0 ? hotel.getMinPriceDesc().length() : defultLen;
                spanString.setSpan(new TextAppearanceSpan(HotelApp.getInstance(), R.style.hotellist_rmb_num_text), numStart, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.priceText.setText(spanString);
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        String distanceDesc = "";
        // The distance is divided by 1000 and shown with at most one decimal in the default
        // locale: 1234 becomes "1.2 km" and 2000 becomes "2 km". Zero or a negative value leaves
        // the text empty.
        if (hotel.getDistance() > 0) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(1);
            format.setMinimumFractionDigits(0);
            distanceDesc = format.format(hotel.getDistance() / 1000f) + " km";
        }
        holder.distanceText.setText(distanceDesc);
        return convertView;
    }
}
