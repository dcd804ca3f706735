/*
 * Backs the left category list of the adwords screen, with one ADResult per row showing its title
 * and an icon. Rows are recycled through a LeftItemViewHolder kept in the view tag. The selected
 * row, which LeftItemClickListener sets before it refreshes the list, gets white text and the
 * click icon. Every other row gets a transparent background, the normal text colour and the normal
 * icon.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.AdwordsBean;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.RemoteImageView;

import java.io.File;
import java.util.List;

final class LeftContentAdapter extends BaseAdapter {
    final AdwordsLeftContentFragment leftFragment;
    private Context                  context;
    /**
     * Starts at 0, the same entry that the first-load step below puts in the centre pane.
     */
    private int                      selectedPosition = 0;
    private List<AdwordsBean.ADResult> items;

    public LeftContentAdapter(AdwordsLeftContentFragment adwordsLeftContentFragment, List items) {
        leftFragment = adwordsLeftContentFragment;
        this.context = leftFragment.getActivity();
        this.items = items;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public final int getCount() {
        return StringUtils.sizeOf(items);
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LeftItemViewHolder holder = null;
        if (convertView == null) {
            holder = new LeftItemViewHolder(leftFragment);
            convertView = View
                    .inflate(context, R.layout.adtextview_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.ad_left_text);
            holder.iconView = (RemoteImageView) convertView
                    .findViewById(R.id.ad_left_icon);
            convertView.setTag(holder);
        }
        else {
            holder = (LeftItemViewHolder) convertView.getTag();
        }
        // Runs once per load: whichever row is built first shows item 0 in the centre pane.
        // Clearing firstLoad then stops later rows and redraws from resetting it.
        if (leftFragment.firstLoad) {
            leftFragment.showCenterContent((AdwordsBean.ADResult)leftFragment.adapter.getItem(0));
            leftFragment.firstLoad = false;
        }
        if (position == this.selectedPosition) {
            holder.titleView.setTextColor(leftFragment.getResources()
                    .getColor(R.color.white));
            holder.iconView.setImageUrl(((AdwordsBean.ADResult) leftFragment.adapter.getItem(position)).clickicon);
        }
        else {
            // Only unselected rows reset their background, and convertView may be a recycled row
            // from any position.
            convertView.setBackgroundColor(leftFragment.getResources()
                    .getColor(R.color.transparent));
            holder.titleView.setTextColor(leftFragment.getResources()
                    .getColor(R.color.normal_textcolor));
            holder.iconView.setImageUrl(items.get(position).normalicon);
        }
        holder.titleView.setText(items.get(position).title);
        try {
            // The path is the system data directory, the package name, then files/normalicon plus
            // the position, e.g. .../files/normalicon2.png for row 2. If that file exists or the
            // normal icon is empty, the normal icon is set again, which replaces the click icon
            // even on the selected row.
            String fileUrl = Environment.getDataDirectory().getAbsolutePath() + "/" + leftFragment.getActivity().getPackageName() + "/files/normalicon" + position + ".png";
            File file = new File(fileUrl);
            if (items.get(position).normalicon.length() <= 0 || file.exists()) {
                holder.iconView.setImageUrl(items.get(position).normalicon);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
