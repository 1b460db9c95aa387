/*
 * Backs a ListView with the JSON text in data, reading the records under its "result" key on each
 * call to getCount, getItem and getView. Each row shows two capitalized name columns, taken from
 * the keys in jabatan and jabatan2, then attendance, point target, sales, points and daily point
 * achievement. Column 7 is always blanked. If a record is missing any key, the whole row is
 * replaced by a placeholder.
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

public class SalesActivityReportGroupAdapter2 extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();

    private Context context;
    private int layOut;
    private DatabaseHandler db;
    private JSONObject jObj;
    private JSONArray jArray;
    private int total;
    private String data;
    private String nama = "";
    private RegisterModel rm;
    /**
     * These hold JSON key names, "SPV" for column 1 and "PRO" for column 2, not labels shown to
     * the user.
     */
    private String jabatan;
    private String jabatan2;

    public SalesActivityReportGroupAdapter2(Context context, int layOut, String data, RegisterModel rm){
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
	// A parse failure or a missing "result" gives 0 rows instead of an exception.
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
	// Returns null on the same parse failures that make getCount return 0.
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

        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag.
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

	// If a key is missing, the exception skips the remaining lines and the catch resets all eight
	// columns.
	try {
	    jObj = new JSONObject(data);
	    jArray = new JSONArray(jObj.getString("result"));

	    // capitalize upper-cases the first letter of each space-separated word, e.g. "east team"
	    // becomes "East Team".
	    viewHolder.kolom1.setText(WordUtils.capitalize(jArray.getJSONObject(i).getString(jabatan)));
	    viewHolder.kolom2.setText(WordUtils.capitalize(jArray.getJSONObject(i).getString(jabatan2)));
	    viewHolder.kolom3.setText(jArray.getJSONObject(i).getString("absen"));
	    viewHolder.kolom4.setText(jArray.getJSONObject(i).getString("pointtarget"));
	    viewHolder.kolom5.setText(jArray.getJSONObject(i).getString("sales"));
	    viewHolder.kolom6.setText(jArray.getJSONObject(i).getString("poin"));
	    // Cleared on each bind so a recycled row never keeps an earlier value in this column.
	    viewHolder.kolom7.setText("");
	    viewHolder.kolom8.setText(jArray.getJSONObject(i).getString("pencapaianharianpoint"));
	} catch (JSONException e) {
	    // "N/A" flags an unreadable record. Clearing the rest stops a recycled row from showing
	    // another record's numbers.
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
     * Caches the row's views for reuse. lay is looked up but not otherwise used here.
     */
    class ListViewHolder {
	LinearLayout lay;
	TextView kolom1, kolom2, kolom3, kolom4, kolom5, kolom6, kolom7, kolom8;
    }
}
