/*
 * Shows stock rows (date, type, total) from a JSON reply string. Each call to `getCount`,
 * `getItem` and `getView` re-parses `data`, whose "result" member must parse as an array.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockAdapter extends BaseAdapter
{
	private final Context context;
    /**
     * Raw JSON text; anything that does not parse gives an empty list.
     */
    private String data;
    private int layout;

	public StockAdapter(Context context, int layout, String data) {
		this.context = context;
    	this.layout = layout;
		this.data = data;
	}

    @Override
	public int getCount() {
	    // A parse failure counts as zero rows.
	    try {
            JSONObject jObject = new JSONObject(data);
            JSONArray jArray = new JSONArray(jObject.getString("result"));
            return jArray.length();
        } catch (JSONException e) {
            return 0;
        }
	}

    @Override
	public Object getItem(int position) {
		// Returns null for bad JSON or a position outside "result".
		try {

            JSONObject jObject = new JSONObject(data);
            JSONArray jArray = new JSONArray(jObject.getString("result"));
            return jArray.getJSONObject(position);
        } catch (JSONException e) {
            return null;
        }
	}

    @Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(int pos, View inView, ViewGroup parent) {
			// A new row is inflated on every call and the recycled inView is not reused, so each
			// row gets its own TextViews.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View rowView = inflater.inflate(layout, parent, false);
			TextView tvStockTgl = (TextView) rowView.findViewById(R.id.tvStockTgl);
			TextView tvStockTipe = (TextView) rowView.findViewById(R.id.tvStockTipe);
			TextView tvStockTotal = (TextView) rowView.findViewById(R.id.tvStockTotal);

			// If parsing or a key lookup fails, the cells set before the failure keep their values
			// and the rest keep their layout text. For example, a missing "total" still shows date
			// and type.
			try
	        {
	            JSONObject jObject = new JSONObject(data);
	            JSONArray jArray = new JSONArray(jObject.getString("result"));
	            tvStockTgl.setText(jArray.getJSONObject(pos).getString("tgl"));
	            tvStockTipe.setText(jArray.getJSONObject(pos).getString("tipe"));
	            tvStockTotal.setText(jArray.getJSONObject(pos).getString("total"));
	        }
	        catch (JSONException e) {}

			return rowView;
	}
	

	
	/**
	 * Only asks attached views to redraw from the current `data`.
	 */
	public void remove(int position) {
		super.notifyDataSetChanged();
	}
}
