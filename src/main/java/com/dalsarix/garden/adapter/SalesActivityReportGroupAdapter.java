/*
 * Backs a ListView with the JSON text in data, whose "result" key holds one record per group.
 * getCount, getItem and getView each parse the text again, so the adapter follows whatever data
 * holds. Each row shows two capitalized name columns, taken from the keys held in jabatan and
 * jabatan2, followed by six report values. If any key is missing, the whole row is replaced by a
 * placeholder.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesActivityReportGroupAdapter extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();

    private Context context;
    private int layOut;
    private DatabaseHandler db;
    private JSONObject jObj;
    private JSONArray jArray;
    private int total;
    /**
     * JSON text with a "result" entry, either as an array or as a string holding one, since
     * getString gives the array's text in both cases.
     */
    private String data;
    private String nama = "";
    private RegisterModel rm;
    /**
     * Used as JSON keys rather than as display text: jabatan selects the "SPV" value for column 1
     * and jabatan2 the "PRO" value for column 2.
     */
    private String jabatan;
    private String jabatan2;

    public SalesActivityReportGroupAdapter(Context context, int layOut, String data, RegisterModel rm){
        this.context = context;
        this.layOut = layOut;
        this.data = data;
        this.rm = rm;
	total = 0;
	jabatan = "SPV";
	jabatan2 = "PRO";
    }

    private ListViewHolder viewHolder;

    @Override
    public int getCount() {
	// Returns 0 when data is not JSON or lacks "result", so bad input shows an empty list rather
	// than failing.
	try {
	    JSONObject object = new JSONObject(data);
	    JSONArray array = new JSONArray(object.getString("result"));

	    return array.length();
	} catch (JSONException e) {
	    return 0;
	}
    }

    @Override
    public Object getItem(int i) {
	// Returns null under the same parse failures that make getCount return 0.
	try {
	    JSONObject object = new JSONObject(data);
	    JSONArray array = new JSONArray(object.getString("result"));

	    return array.getJSONObject(i);
	} catch (JSONException e) {
	    return null;
	}
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = view;

        // A fresh row is inflated only when the ListView has none to recycle; otherwise the holder
        // is read back from the view's tag.
        if (itemView == null) {
	    LayoutInflater layoutInflater = LayoutInflater.from(context);
	    itemView = layoutInflater.inflate(layOut, viewGroup, false);
            viewHolder = new ListViewHolder();
	    viewHolder.lay = (LinearLayout) itemView.findViewById(R.id.actReportGroup);
	    viewHolder.kolom1 = (TextView) itemView.findViewById(R.id.tvKolom1);
	    viewHolder.kolom2 = (TextView) itemView.findViewById(R.id.tvKolom2);
	    viewHolder.kolom3 = (TextView) itemView.findViewById(R.id.tvKolom3);
	    viewHolder.kolom4 = (TextView) itemView.findViewById(R.id.tvKolom4);
	    viewHolder.kolom5 = (TextView) itemView.findViewById(R.id.tvKolom5);
	    viewHolder.kolom6 = (TextView) itemView.findViewById(R.id.tvKolom6);
	    viewHolder.kolom7 = (TextView) itemView.findViewById(R.id.tvKolom7);
	    viewHolder.kolom8 = (TextView) itemView.findViewById(R.id.tvKolom8);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) itemView.getTag();
        }

	// A missing key throws part way through. The catch then rewrites all eight columns, so values
	// set earlier in the row do not survive.
	try {
	    jObj = new JSONObject(data);
	    jArray = new JSONArray(jObj.getString("result"));

	    // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word and
	    // leaves the rest unchanged, e.g. "north area" becomes "North Area".
	    viewHolder.kolom1.setText(WordUtils.capitalize(jArray.getJSONObject(i).getString(jabatan)));
	    viewHolder.kolom2.setText(WordUtils.capitalize(jArray.getJSONObject(i).getString(jabatan2)));
	    viewHolder.kolom3.setText(jArray.getJSONObject(i).getString("absen"));
	    viewHolder.kolom4.setText(jArray.getJSONObject(i).getString("target"));
	    viewHolder.kolom5.setText(jArray.getJSONObject(i).getString("sales"));
	    viewHolder.kolom6.setText(jArray.getJSONObject(i).getString("regular"));
	    viewHolder.kolom7.setText(jArray.getJSONObject(i).getString("focus"));
	    viewHolder.kolom8.setText(jArray.getJSONObject(i).getString("pencapaianharian"));
	} catch (JSONException e) {
	    // "N/A" in the first column marks a record that could not be read. The other columns are
	    // cleared so a recycled row shows none of its old values.
	    viewHolder.kolom1.setText("N/A");
	    viewHolder.kolom2.setText("");
	    viewHolder.kolom3.setText("");
	    viewHolder.kolom4.setText("");
	    viewHolder.kolom5.setText("");
	    viewHolder.kolom6.setText("");
	    viewHolder.kolom7.setText("");
	    viewHolder.kolom8.setText("");
	}

        return itemView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById calls. lay is looked up but
     * not given a listener in this adapter.
     */
    class ListViewHolder {
	LinearLayout lay;
	TextView kolom1, kolom2, kolom3, kolom4, kolom5, kolom6, kolom7, kolom8;
    }
}
