/*
 * ArrayAdapter over TokoModel items. getView inflates layOut only when no recycled view is passed,
 * then fills the three columns every time: the name, the address and district joined by a space,
 * and the phone.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.model.TokoModel;

import java.util.ArrayList;

/**
 * ListView rows of TokoModel: name, address with district, phone.
 */
public class TokoAdapter extends ArrayAdapter<TokoModel> {
	private int layOut;

	public TokoAdapter(Context context, int layOut, ArrayList<TokoModel> arrToko) {
		super(context, layOut, arrToko);
		this.layOut = layOut;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing false with parent lets the row take the parent's layout params without being
			// added to it, which the ListView does itself.
			convertView = LayoutInflater.from(getContext()).inflate(layOut, parent, false);
		}
		TokoModel toko = getItem(position);
		((TextView) convertView.findViewById(R.id.tvKolom1)).setText(toko.getNama());
		((TextView) convertView.findViewById(R.id.tvKolom2)).setText(toko.getAlamat() + " " + toko.getKecamatan());
		((TextView) convertView.findViewById(R.id.tvKolom3)).setText(toko.getTlp());
		return convertView;
	}
}
