/*
 * Lists the filter conditions in FunnelActivity. Each row shows a condition title and an icon. The
 * row whose type equals the activity's conditionType is drawn as selected, with white text and the
 * clicked icon; every other row gets the default colour and the normal icon. Rows reuse their
 * views through a FunnelViewHolder stored as the view tag.
 */
package com.lanviria.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.FunnelForm.Condition;
import com.lanviria.hotel.widget.CheckableRemoteImageView;

import java.util.ArrayList;

final class FunnelAdapter extends BaseAdapter {

    final FunnelActivity activity;

    /**
     * May be null, in which case getCount reports 0 and the list is empty.
     */
    ArrayList<Condition> conditions;

    FunnelAdapter(final FunnelActivity activityParam,
            final ArrayList conditionsParam) {
        super();
        this.activity = activityParam;
        this.conditions = conditionsParam;
    }

    @Override
    public final int getCount() {

        return this.conditions == null ? 0 : this.conditions.size();

    }

    @Override
    public final Object getItem(final int position) {

        return this.conditions == null ? null : this.conditions.get(position);

    }

    @Override
    public final long getItemId(final int position) {

        return position;

    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {

        View view = convertView;
        FunnelViewHolder holder = null;

        if (null == view) {

            // Inflated without a parent; the list view supplies layout params when it adds the
            // row.
            view = LayoutInflater.from(this.activity).inflate(
                    R.layout.funnel_title, null);

            holder = new FunnelViewHolder(this);

            holder.title = (TextView) view.findViewById(R.id.title_tv);
            holder.selectedImage = (CheckableRemoteImageView) view
                    .findViewById(R.id.selnum_image);

            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            view.setTag(holder);

        } else {

            holder = (FunnelViewHolder) view.getTag();

        }

        final Condition condition = (Condition) this.getItem(position);

        if (null != condition) {

            holder.title.setText(condition.getTitle());

            // Selection is recomputed on every bind, because a recycled row still carries the
            // state of the condition it showed before.
            if (this.activity.conditionType == condition.getType()) {
                holder.title.setTextColor(this.activity.getResources()
                        .getColor(R.color.white));
                holder.selectedImage.setChecked(true);
            } else {
                holder.title.setTextColor(this.activity.getResources()
                        .getColor(R.color.inn_funnel_text_color_default));
                holder.selectedImage.setChecked(false);
            }
            // The icon follows the checked state set just above, so icon and highlight always
            // agree.
            if (holder.selectedImage.isChecked()) {
                holder.selectedImage.setImageUrl(condition.getClickicon());
            } else {
                holder.selectedImage.setImageUrl(condition.getNormalicon());
            }

        }

        return view;

    }
}
