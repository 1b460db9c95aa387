/*
 * Lists entries parsed from a JSON text, each shown as a block with a name, an address with its
 * district, and a phone number. The text must be an object whose "result" member holds a JSON
 * array, either directly or as a string. getCount, getItem and getView each parse the whole text
 * again on every call, and nothing is cached between calls.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTokoRegisterAdapter extends BaseAdapter {
	
	public static final String TAG = DayAdapter.class.getName();
	
	private Context context;
	private ListViewHolder viewHolder;
	private int layOut;
	private String data,bulan,tahun;
	private JSONArray jArray;
	private JSONObject jObj;
	private RegisterModel rm;
	private int total;
	private String bulans;
	private DatabaseHandler db;
	
	public UserTokoRegisterAdapter(Context context, int layOut, String data, String bulan, String tahun) {
		this.context = context;
		this.layOut = layOut;
		this.data = data;
		this.bulan = bulan;
		this.tahun = tahun;
	}
	
	@Override
	public int getCount() {
		try {
		    JSONObject jObj = new JSONObject(this.data);
			// Text that does not parse, or that has no usable "result", counts as zero rows.
			return new JSONArray(jObj.getString("result")).length();
			
		} catch (JSONException e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		try {
			JSONObject jObj = new JSONObject(this.data);
			// A position outside the array throws JSONException here, so the method gives null.
			return new JSONArray(jObj.getString("result")).getJSONObject(position);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout id comes from the caller and must contain a tvNamaToko view.
			convertView = LayoutInflater.from(this.context).inflate(layOut,parent,false);
			viewHolder = new ListViewHolder();
			//kolom
			viewHolder.tvNamaToko = (TextView)convertView.findViewById(R.id.tvNamaToko);
	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}
		
		try {
			
			// These fields are overwritten on every bind and only serve this call.
			this.jObj = new JSONObject(this.data);
			this.jArray = new JSONArray(jObj.getString("result"));
			// The text reads as name, a blank line, address and district separated by a space, a
			// blank line, then "Tlp : " followed by the phone number.
			viewHolder.tvNamaToko.setText(jArray.getJSONObject(position).getString("nama") + "\n\n"
											+jArray.getJSONObject(position).getString("alamat") + " " + jArray.getJSONObject(position).getString("kecamatan")
											+"\n\nTlp : " + jArray.getJSONObject(position).getString("tlp")
											);
			
		} catch (JSONException e) { 
			// Any missing key blanks the row, so a recycled view does not show the previous entry.
			viewHolder.tvNamaToko.setText("");
		}
		return convertView;
	}

	class ListViewHolder {
		TextView tvNamaToko;
	}
}
