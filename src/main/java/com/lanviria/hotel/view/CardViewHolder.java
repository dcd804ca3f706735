/*
 * Caches the brand title and child-brand container of one card row, so CardListAdapter can refill
 * a recycled row without calling findViewById again.
 */
package com.lanviria.hotel.view;

import android.view.ViewGroup;
import android.widget.TextView;

final class CardViewHolder {
    TextView brandTitle;
    ViewGroup childBrandContainer;
    final CardListAdapter adapter;

    CardViewHolder(CardListAdapter cardListAdapter) {
        this.adapter = cardListAdapter;
    }
}
