/*
 * Feeds a grid with seven fixed day labels, set in the constructor at indexes 0 to 6, one label
 * per cell, each shown on a cyan header.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;

public class DayAdapter extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();
    private Context context;
    private GridViewHolder viewHolder;
    String day [] = new String[7];
    public DayAdapter(Context context) {
        this.context = context;
        day[0] = "Minggu";
        day[1] = "Senin";
        day[2] = "Selasa";
        day[3] = "Rabu";
        day[4] = "Kamis";
        day[5] = "Jumat";
        day[6] = "Sabtu";
    }

    @Override
    public int getCount() {
        // This is always 7, because the array is created with a fixed length and never replaced.
        return day == null ? 0 : day.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions 7 and above return null instead of throwing.
        return day != null && day.length > position ? day[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_day, parent, false);

            // The holder caches the header layout and the label view, so recycled cells skip
            // findViewById.
            viewHolder = new GridViewHolder();
            viewHolder.frameLayout = (LinearLayout)view.findViewById(R.id.layHeadAbsen);
            viewHolder.tglabsen = (TextView)view.findViewById(R.id.tglabsen);
            view.setTag(viewHolder);
        }else{
            viewHolder = (GridViewHolder)view.getTag();
        }

        viewHolder.tglabsen.setText(day[position]);
        // The colour is set on every bind, so each cell, new or recycled, gets the same cyan
        // header.
        viewHolder.frameLayout.setBackgroundColor(Color.CYAN);


        return view;
    }
    class GridViewHolder {
        LinearLayout frameLayout;
        TextView tglabsen;
    }

}
