/*
 * Lists the membership cards that can still be bound, read straight from the activity's
 * unBindCards, with one row per card and one tile per child brand. Rows are not clickable. Each
 * tile carries its parent card as its tag and sends clicks here. After a one-second guard, a click
 * either binds the card in-app or opens its web bind page.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.HotelCard.ChildBrand;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.RemoteImageView;

import java.util.List;

final class CardListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Time in milliseconds of the last click seen, whether accepted or not. It starts at 0, so the
     * first click always passes.
     */
    long lastClickTime;
    final MemberCardToBindActivity activity;

    CardListAdapter(MemberCardToBindActivity memberCardToBindActivity) {
        this.activity = memberCardToBindActivity;
    }

    @Override
    public final boolean isEnabled(int i) {
        return false;
    }

    @Override
    public final int getCount() {
        return StringUtils.sizeOf((List) this.activity.unBindCards);
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.unBindCards.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CardViewHolder cardViewHolder;
        // A new row is inflated only when no recycled view is given, and its views are cached in a
        // CardViewHolder tag.
        if (view == null) {
            cardViewHolder = new CardViewHolder(this);
            view = LayoutInflater.from(this.activity).inflate(R.layout.membercard_tobind_listitem, null);
            cardViewHolder.brandTitle = (TextView) view.findViewById(R.id.brand_title_tv);
            cardViewHolder.childBrandContainer = (ViewGroup) view.findViewById(R.id.childbrandView);
            view.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) view.getTag();
        }
        HotelCard hotelCard = (HotelCard) getItem(i);
        if (hotelCard != null) {
            cardViewHolder.brandTitle.setText(hotelCard.getBrandName());
            int size = StringUtils.sizeOf((List) hotelCard.getChild_items());
            // Cleared first because a recycled row still holds the previous card's tiles; without
            // this, tiles would pile up.
            cardViewHolder.childBrandContainer.removeAllViews();
            if (size > 0) {
                for (int i2 = 0; i2 < size; i2++) {
                    ChildBrand childBrand = hotelCard.getChild_items().get(i2);
                    View inflate = LayoutInflater.from(this.activity).inflate(R.layout.membercard_tobind_childbrand_item, null);
                    TextView textView = (TextView) inflate.findViewById(R.id.firstbrand_tv);
                    RemoteImageView remoteImageView = (RemoteImageView) inflate.findViewById(R.id.brandPic);
                    textView.setText(childBrand.getName());
                    remoteImageView.setVisibility(View.INVISIBLE);
                    remoteImageView.setImageUrl(childBrand.getIco());
                    // The tag is the whole HotelCard, not the child brand, so every tile of one
                    // card binds the same card.
                    inflate.setTag(hotelCard);
                    inflate.setOnClickListener(this);
                    cardViewHolder.childBrandContainer.addView(inflate, DensityUtils.getDefaultLayoutParams());
                }
            }
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Rejected clicks also move lastClickTime. Example: a click at T is accepted. A click at
        // T+600 is rejected and sets the time to T+600. A click at T+1500 is only 900 ms later, so
        // it is rejected. A click at T+2600 is accepted.
        if (currentTimeMillis - this.lastClickTime > 1000) {
            this.lastClickTime = currentTimeMillis;
            HotelCard hotelCard = (HotelCard) view.getTag();
            if (hotelCard != null) {
                // A null bind_params, or any type other than "wap", binds in-app; only "wap" opens
                // the given URL in WebViewActivity.
                if (hotelCard.getBind_params() == null || !TextUtils.equals(hotelCard.getBind_params().getType(), "wap")) {
                    MemberCardToBindActivity.bindCard(this.activity, hotelCard);
                } else {
                    WebViewActivity.start(this.activity, hotelCard.getBind_params().getUrl());
                }
            }
            return;
        }
        this.lastClickTime = currentTimeMillis;
    }
}
