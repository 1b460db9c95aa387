/*
 * Lists team members with name and code from a list of TeamModel. The same list instance is handed
 * to ArrayAdapter, so the superclass count and this getView index the same items.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.model.TeamModel;

import java.util.ArrayList;

public class TeamAdapter extends ArrayAdapter<TeamModel>
{
	private final Context context;
	/**
	 * Shared with the superclass; changes made through ArrayAdapter methods show up here.
	 */
	private final ArrayList<TeamModel> itemsArrayList;
	private int layout;
	private String email = "";
	private String Top;

public TeamAdapter(Context context, int layout, ArrayList<TeamModel> itemsArrayList) {
		super(context, layout, itemsArrayList);
		this.context = context;
		this.itemsArrayList = itemsArrayList;
		this.layout = layout;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		// A fresh row is inflated for every position, without reusing inView.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = inflater.inflate(layout, parent, false);
		TextView tvTeamPromotor = (TextView) rowView.findViewById(R.id.tvTeamPromotor);
		TextView tvKodePromotor = (TextView) rowView.findViewById(R.id.tvKodePromotor);
		// `pos` comes from the superclass count, which is the size of this same list.
		tvTeamPromotor.setText(itemsArrayList.get(pos).getNama());
		tvKodePromotor.setText(itemsArrayList.get(pos).getKode());
		return rowView;
	}
	
	
	/**
	 * Triggers a redraw only; the list itself is left unchanged.
	 */
	public void remove(int position) {
		super.notifyDataSetChanged();
	}
	
}
