/*
 * Adapts a reply string to rows of four columns. getCount, getItem and getView each parse the
 * whole data string again and take its "result" array. Any parse failure gives 0 rows, a null item
 * or a row that reads "N/A".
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

/**
 * One member's attendance days of the month, from the "result" rows of getAbsenReport: the date,
 * clock-in, clock-out and the event.
 */
public class AbsenReportAdapter extends BaseAdapter {

    private Context context;
    private int layOut;
    private String data;
    private ListViewHolder viewHolder;

    public AbsenReportAdapter(Context context, int layOut, String data, String bulans, String tahun) {
        this.context = context;
        this.layOut = layOut;
        this.data = data;
    }

    @Override
    public int getCount() {
        try {
            // A "result" that is not a JSON array, such as a plain message, fails to parse, and
            // the list is then empty.
            return new JSONArray(new JSONObject(data).getString("result")).length();
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return new JSONArray(new JSONObject(data).getString("result")).getJSONObject(position);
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
        // Views are inflated only when none is recycled. The holder is kept in the tag, so
        // findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layOut, parent, false);
            viewHolder = new ListViewHolder();
            viewHolder.kolom1 = (TextView) convertView.findViewById(R.id.tvKolom1);
            viewHolder.kolom2 = (TextView) convertView.findViewById(R.id.tvKolom2);
            viewHolder.kolom3 = (TextView) convertView.findViewById(R.id.tvKolom3);
            viewHolder.kolom4 = (TextView) convertView.findViewById(R.id.tvKolom4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        try {
            // A row missing any of the four keys throws here, and the whole row then shows "N/A"
            // with blank columns, even if some were already set.
            JSONObject row = new JSONArray(new JSONObject(data).getString("result")).getJSONObject(position);
            viewHolder.kolom1.setText(row.getString("tgl"));
            viewHolder.kolom2.setText(row.getString("datemasuk"));
            viewHolder.kolom3.setText(row.getString("datepulang"));
            viewHolder.kolom4.setText(row.getString("namaevent"));
        } catch (JSONException e) {
            viewHolder.kolom1.setText("N/A");
            viewHolder.kolom2.setText("");
            viewHolder.kolom3.setText("");
            viewHolder.kolom4.setText("");
        }
        return convertView;
    }

    class ListViewHolder {
        TextView kolom1;
        TextView kolom2;
        TextView kolom3;
        TextView kolom4;
    }
}
