/*
 * Binds a list of Category objects to list rows: each row is inflated from the given layout, or
 * reused when the list hands back a recycled one, and its txtTitle text view gets the category's
 * name.
 */
package com.bs.android.girlsgames.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bs.android.girlsgames.R;

import java.util.List;

public class CategoriesAdapter extends ArrayAdapter<Category> {

	private int layoutResourceId;

	public CategoriesAdapter(Context context, int layoutResourceId,
			List<Category> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView saves inflating a new row on every scroll step; the layout must
		// contain a TextView with id txtTitle, since the lookup below is cast without a check.
		View row = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(layoutResourceId, parent, false);
		((TextView) row.findViewById(R.id.txtTitle)).setText(getItem(position)
				.getCatName());
		return row;
	}
}
