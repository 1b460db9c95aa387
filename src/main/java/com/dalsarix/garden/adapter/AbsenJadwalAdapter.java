/*
 * Fills a grid with one schedule day per cell from AbsenJadwalModel items, using the item_absen
 * cell layout and a GridViewHolder cached as each cell's tag. getView clears the cell and then
 * reads tglcreatedss. An empty value leaves the cell blank, and holiday and absen are markers. Any
 * other text is treated as newline-separated entries, whose count is shown in the cell.
 * updateAdapter swaps the list and triggers a redraw.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.model.AbsenJadwalModel;

import java.util.ArrayList;

public class AbsenJadwalAdapter extends BaseAdapter {

    public static final String TAG = AbsenJadwalAdapter.class.getName();
    private Context context;
    private ArrayList<AbsenJadwalModel> mItems;
    /**
     * Reassigned on every getView, so it only ever holds the holder of the cell being bound.
     */
    private GridViewHolder viewHolder;

    public AbsenJadwalAdapter(Context context, ArrayList<AbsenJadwalModel> mItems) {
        this.context = context;
        this.mItems = mItems;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged; a null list gives an empty grid
     * because getCount then returns 0.
     */
    public void updateAdapter(ArrayList<AbsenJadwalModel> mItems) {
        this.mItems = mItems;
        this.notifyDataSetChanged();
    }

    /**
     * Throws on a bad position or null list, unlike getItem, which returns null.
     */
    public AbsenJadwalModel getItemAt(int position) {
        return mItems.get(position);

    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        try {
            // A new cell inflates item_absen and finds its children once; a reused cell takes its
            // holder from the tag.
            if (vi == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                vi = inflater.inflate(R.layout.item_absen, parent, false);
                viewHolder = new GridViewHolder();
                viewHolder.frameLayout = (LinearLayout) vi.findViewById(R.id.layGridAbsen);
                viewHolder.tglabsen = (TextView) vi.findViewById(R.id.tglabsen);
                viewHolder.inOut = (TextView) vi.findViewById(R.id.inOut);
                viewHolder.late = (ImageView) vi.findViewById(R.id.late);
                viewHolder.mess = (ImageView) vi.findViewById(R.id.message);

                vi.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) vi.getTag();
            }

            // A recycled cell first drops the day, colour, label and note icon it showed before.
            viewHolder.frameLayout.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tglabsen.setText("");
            viewHolder.inOut.setText("");
            viewHolder.mess.setVisibility(View.INVISIBLE);
            AbsenJadwalModel task = mItems.get(position);
            // An empty tglcreatedss marks a cell with no day.
            if (!task.getTglcreatedss().equalsIgnoreCase("")) {
                String sp = task.getTglcreatedss();
                // Splitting on newline counts the entries: a value with two line breaks gives
                // three parts and shows 3, and text without any gives 1.
                String[] ss = sp.split("\n");
                // holiday shows the day number on yellow; absen shows only the day number.
                if (task.getTglcreatedss().equalsIgnoreCase("holiday")) {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                    viewHolder.frameLayout.setBackgroundColor(Color.YELLOW);
                } else if (task.getTglcreatedss().equalsIgnoreCase("absen")) {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                } else {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                    if (!task.getTglcreatedss().equalsIgnoreCase("")) {
                        // In this branch tglcreatedss is non-empty, so every other value gets the
                        // #00ff00 background and the entry count.
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#00ff00"));
                        viewHolder.inOut.setText(String.valueOf(ss.length));
                    } else if (!task.getTglcreatedss().equalsIgnoreCase("")) {
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#CC3300"));
                        viewHolder.inOut.setText(String.valueOf(ss.length));
                    }

                    // The note icon follows catatanss alone: non-empty shows it, empty hides it.
                    if (!task.getCatatanss().equalsIgnoreCase("")) {
                        viewHolder.mess.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mess.setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                viewHolder.frameLayout.setBackgroundColor(Color.TRANSPARENT);
            }

        } catch (Exception e) {

        }

        return vi;
    }

    /**
     * Caches the child views of item_absen so a reused cell is filled without searching its view
     * tree again.
     */
    class GridViewHolder {
        LinearLayout frameLayout;
        TextView tglabsen, inOut;
        ImageView late, mess;
    }
}
