/*
 * Shows rows from a JSON string without keeping any parsed state: getCount, getItem and getView
 * each parse `data` again and index its "result" array. A row shows a name, arranged differently
 * when the viewer's role is ASM or RSM, plus a join date and an end date. Sentinel dates are shown
 * as a dash.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinResignAdapter extends BaseAdapter{

    private final Context context;
    /**
     * Jabatan is the viewer's role code. "ASM" or "RSM", in any case, switches rows to the
     * two-name layout.
     */
    private String data,Jabatan;
    private int layout;
    private String bulan,bulans,hari,tahun;

    public JoinResignAdapter(Context context, int layout,String data,String Jabatan) {

        this.context = context;
        this.layout = layout;
        this.data = data;
        this.Jabatan = Jabatan;

    }

    @Override
    public int getCount() {
        // An unparsable string or a missing "result" key yields 0, so bad data renders as an empty
        // list.
        int count = 0;

        try {

            final JSONObject json = new JSONObject(data);
            final JSONArray res = new JSONArray(json.getString("result"));
            count = res.length();
        } catch (JSONException ex) {

        }

        return count;

    }

    @Override
    public Object getItem(int i) {

        try {

            final JSONObject json = new JSONObject(data);
            final JSONArray res = new JSONArray(json.getString("result"));
            // An index outside the array throws JSONException, which is caught, so the method
            // returns null.
            return res.getJSONObject(i);
        } catch (JSONException ex) {

        }

        return null;


    }

    @Override
    public long getItemId(int i) {

        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call and does not reuse convertView.
        View rowView = inflater.inflate(layout,
                parent, false);

        TextView tv1 = (TextView) rowView.findViewById(R.id.tv1);
        TextView tv11 = (TextView) rowView.findViewById(R.id.tv11);
        TextView tv2 = (TextView) rowView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) rowView.findViewById(R.id.tv3);
        TextView tv4 = (TextView) rowView.findViewById(R.id.tv4);

        try {

            final JSONObject json = new JSONObject(data);
            final JSONArray res = new JSONArray(json.getString("result"));

            // For ASM/RSM viewers, rows whose own jabatan is "PRO" show namaspv in tv1 and nama in
            // tv11. Other rows show nama in tv1 and clear tv11. Names are capitalised word by
            // word, so "ab cd" becomes "Ab Cd".
            if (Jabatan.equalsIgnoreCase("ASM") || Jabatan.equalsIgnoreCase("RSM")){

                if (res.getJSONObject(position).getString("jabatan").equalsIgnoreCase("PRO")){

                    tv1.setText(WordUtils.capitalize(res.getJSONObject(position).getString("namaspv")));
                    tv11.setText(WordUtils.capitalize(res.getJSONObject(position).getString("nama")));

                }else{

                    tv1.setText(WordUtils.capitalize(res.getJSONObject(position).getString("nama")));
                    tv11.setText("");

                }

            }else{

                // For other viewers the name is shown as received, and tv11 keeps its inflated
                // text.
                tv1.setText(res.getJSONObject(position).getString("nama"));
            }


            // placeholder dates mean "not set"
            if (res.getJSONObject(position).getString("joindate").equalsIgnoreCase("0000-00-00")){

                tv2.setText("-");
            }else{

                tv2.setText(res.getJSONObject(position).getString("joindate"));
            }

            // "9999-12-31" is treated as no end date and shown as "-", in the same way as the
            // "0000-00-00" join date.
            if (res.getJSONObject(position).getString("enddate").equalsIgnoreCase("9999-12-31")){

                tv3.setText("-");
            }else{

                tv3.setText(res.getJSONObject(position).getString("enddate"));
            }

            tv4.setText("");

        } catch (JSONException ex) {

        }

        // If a key is missing, the JSONException stops the remaining setText calls, and those
        // fields keep their inflated text.
        return rowView;
    }

    public void remove(int position) {

        super.notifyDataSetChanged();
    }


}
