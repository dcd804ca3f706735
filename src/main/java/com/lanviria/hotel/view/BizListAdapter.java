/*
 * Lists the names from bizBean.result.results for the Adwords_Biz screen. Each entry gets one
 * inflated row, and its position doubles as the item id.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.AdwordsBizBean;

final class BizListAdapter extends BaseAdapter {
    final Adwords_Biz bizActivity;
    AdwordsBizBean    bizBean;

    public BizListAdapter(Adwords_Biz bizActivity, AdwordsBizBean bizBean) {
        this.bizActivity = bizActivity;
        this.bizBean = bizBean;
    }

    @Override
    public final int getCount() {
        // Throws if bizBean, its result or its results list is null.
        return bizBean.result.results.size();
    }

    @Override
    public final Object getItem(int position) {
        return bizBean.result.results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View convertView;
        // The recycled view argument is ignored, so a new row is inflated on every call, with no
        // parent passed to inflate.
        convertView = bizActivity.getLayoutInflater().inflate(R.layout.adwords_biz_items, null);
        TextView textView = (TextView) convertView.findViewById(R.id.adwords_biz_list_text);
        textView.setText(bizBean.result.results.get(position).name);
        return convertView;
    }
}
