/*
 * Adapter for the member card list, one row per card in the activity's boundCards. Unbound cards
 * show the brand name and hide rebate and points. Bound cards show the card name, a discount with
 * its unit styled apart, and points taken from the card or else from the brand's saved web
 * session. Every row then gets child brand names, a background image, a logo and a notice marker
 * when there are notify items.
 */
package com.lanviria.hotel.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.RemoteImageView;

final class MemberCardListAdapter extends BaseAdapter {

    final MemberCardActivity activity;

    MemberCardListAdapter(MemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return StringUtils.sizeOf(activity.boundCards);
    }

    @Override
    public final Object getItem(int position) {
        // getItem indexes boundCards directly, so position must be below getCount.
        return activity.boundCards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberCardListViewHolder viewHolder = null;
        if (convertView == null) {
            // Rows are inflated only when nothing can be recycled, with every view looked up once
            // and cached in the holder tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.hotelcard_list_item, null);
            viewHolder = new MemberCardListViewHolder(this);
            viewHolder.cardName = (TextView) convertView.findViewById(R.id.cardnameTv);
            viewHolder.rebate = (TextView) convertView.findViewById(R.id.rebateTv);
            viewHolder.whyBind = (TextView) convertView.findViewById(R.id.whybind_tv);
            viewHolder.brandPic = (RemoteImageView) convertView.findViewById(R.id.brandPic);
            viewHolder.coupon = (TextView) convertView.findViewById(R.id.coupon_tv);
            viewHolder.couponLabel = (TextView) convertView.findViewById(R.id.couponlabel_tv);
            viewHolder.root = convertView.findViewById(R.id.card_top_view);
            viewHolder.angle = (TextView) convertView.findViewById(R.id.angleTv);
            viewHolder.brandLogo = (RemoteImageView) convertView.findViewById(R.id.brandLogo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberCardListViewHolder) convertView.getTag();
        }
        HotelCard card = (HotelCard) getItem(position);
        if (card != null) {
            if (!card.isBind()) {
                viewHolder.rebate.setVisibility(View.GONE);
                viewHolder.cardName.setText(card.getBrandName());
                viewHolder.coupon.setVisibility(View.GONE);
                viewHolder.whyBind.setVisibility(View.VISIBLE);
                viewHolder.whyBind.setText(card.getNobind_desc());
            } else {
                viewHolder.rebate.setVisibility(View.VISIBLE);
                String text = card.getDiscount();
                // A discount ending in 折 is split in place on the card: "8.5折" becomes discount
                // "8.5" and unit "折". Because the card itself changes, later binds of the same
                // card find no suffix and keep the split values.
                if (!TextUtils.isEmpty(text)
                        && text.charAt(text.length() - 1) == '折') {
                    card.setDiscount(text.substring(0, text.length() - 1));
                    card.setUnit(text.substring(text.length() - 1, text.length()));
                }

                // The discount shows only when unit and discount are both present; the span
                // restyles just the trailing unit. For "8.5" and "折" the text "8.5折" has length 4,
                // so card_unit covers index 3 to 4.
                if (!TextUtils.isEmpty(card.getUnit())
                        && !TextUtils.isEmpty(card.getDiscount())) {
                    SpannableString content = new SpannableString(StringUtils.concat(
                            new Object[]{card.getDiscount(), card.getUnit()}));
                    content.setSpan(new TextAppearanceSpan(activity, R.style.card_unit),
                            content.length() - card.getUnit().length(), content.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.rebate.setText(content);
                    viewHolder.rebate.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rebate.setVisibility(View.GONE);
                }
                viewHolder.cardName.setText(card.getCardName());
                viewHolder.whyBind.setVisibility(View.GONE);
                viewHolder.coupon.setVisibility(View.VISIBLE);
                String cardPoint = card.getPoint();
                // Without a point on the card, the value saved under session.userpoint in the
                // brand's web session is used, the same key the points loading reads.
                if (TextUtils.isEmpty(cardPoint)) {
                    WebSession webSession = WebSession.getInstance(activity,
                            BrandUtil.getBrandId(card.getBrandType()));
                    cardPoint = webSession
                            .loadValue("session.userpoint");
                }
                if (!TextUtils.isEmpty(cardPoint)) {
                    // Every 分 character is removed before formatting, so "1200分" becomes "1200".
                    cardPoint = cardPoint.replace("分", "");
                }
                // Checked again because removing 分 can leave an empty string; then the points
                // value and its label are both hidden.
                if (!TextUtils.isEmpty(cardPoint)) {
                    viewHolder.coupon.setVisibility(View.VISIBLE);
                    viewHolder.couponLabel.setVisibility(View.VISIBLE);
                    viewHolder.coupon.setText(StringUtils.formatPoint(cardPoint));
                } else {
                    viewHolder.coupon.setVisibility(View.GONE);
                    viewHolder.couponLabel.setVisibility(View.GONE);
                }
            }
            // This runs for bound and unbound cards alike, so the no-bind description set above is
            // replaced by the child brand names or by an empty string.
            viewHolder.whyBind.setVisibility(View.VISIBLE);
            if (StringUtils.sizeOf(card.getChild_items()) > 0) {
                // Child names are joined with "/" between them, so names A and B give "A/B".
                StringBuffer sb = new StringBuffer();
                for (HotelCard.ChildBrand child : card.getChild_items()) {
                    if (sb.length() > 0) {
                        sb.append("/");
                    }
                    sb.append(child.getName());
                }
                viewHolder.whyBind.setText(sb.toString());

            } else {
                viewHolder.whyBind.setText("");
            }

            // With no background image URL the image view is left as it was.
            if (!TextUtils.isEmpty(card.getBackImg())) {
                viewHolder.brandPic.setPlaceholder(R.drawable.membercard_loading);
                viewHolder.brandPic.setImageUrl(card.getBackImg());
            }
            // The logo view is set invisible and given the card's logo URL; nothing here makes it
            // visible again.
            viewHolder.brandLogo.setVisibility(View.INVISIBLE);
            viewHolder.brandLogo.setImageUrl(card.getLogo());
            // The corner marker shows only when the card has notify items; INVISIBLE rather than
            // GONE keeps its space in the layout.
            if (StringUtils.sizeOf(card.getNotify_items()) > 0) {
                viewHolder.angle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.angle.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

}
