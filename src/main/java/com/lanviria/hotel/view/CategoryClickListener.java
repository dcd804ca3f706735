/*
 * Reacts to a tap on a category row in the fragment's list. It marks that row as selected and
 * builds a new NearbyAddressAdapter over the row's child list. It puts that adapter on the info
 * list, then redraws the category list so the highlight moves to the tapped row.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class CategoryClickListener implements AdapterView.OnItemClickListener{

	final AdwordsCenterFragment fragment;
	
	CategoryClickListener(AdwordsCenterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		fragment.expandAdapter.setSelectedPosition(position);
		final List mChildModels = (List) fragment.expandAdapter.getItem(position);
		
		fragment.itemAdapter = new NearbyAddressAdapter(fragment,mChildModels);
		fragment.infoList.setAdapter(fragment.itemAdapter);
	
		fragment.expandAdapter.notifyDataSetChanged();
	}

}
