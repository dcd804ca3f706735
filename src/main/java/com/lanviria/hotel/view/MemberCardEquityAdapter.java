/*
 * List adapter that shows the equities of the detail activity's current card, reading them from
 * activity.card on every call. Each row holds the equity title and one small grey text line per
 * non-blank info entry, added to an info container rebuilt on each bind. Rows are display only and
 * cannot be selected.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.utility.DensityUtils;

final class MemberCardEquityAdapter extends BaseAdapter {

    final MemberCardDetailActivity activity;

    MemberCardEquityAdapter(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null equity list counts as empty, so the list shows no rows.
        return activity.card.getEquities() == null ? 0 : activity.card.getEquities().size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.card.getEquities() == null ? null : activity.card.getEquities().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberCardEquityViewHolder viewHolder = null;
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle; the holder stored in the
            // tag lets recycled rows skip the view lookups.
            convertView = LayoutInflater.from(activity).inflate(R.layout.membercard_equity_list_item, null);
            viewHolder = new MemberCardEquityViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.infoView = (ViewGroup) convertView.findViewById(R.id.info_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberCardEquityViewHolder) convertView.getTag();
        }
        HotelCard.Equity equity = (HotelCard.Equity) getItem(position);
        if (equity != null) {
            viewHolder.title.setText(equity.getTitle());
            // Clearing first is needed because recycled rows still hold the info lines of the
            // equity they showed before.
            viewHolder.infoView.removeAllViews();
            if (equity.getInfo() != null && equity.getInfo().size() > 0) {
                for (String title : equity.getInfo()) {
                    // Blank entries are skipped, so info ["a", "", "b"] yields two lines.
                    if (!TextUtils.isEmpty(title)) {
                        TextView textView = new TextView(activity);
                        textView.setTextSize(13);
                        textView.setTextColor(activity.getResources().getColor(R.color.greytext));
                        // Three dip of bottom padding separates the stacked lines.
                        textView.setPadding(0, 0, 0, DensityUtils.dipToPx(activity, 3));
                        textView.setText(title);
                        viewHolder.infoView.addView(textView);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

}
