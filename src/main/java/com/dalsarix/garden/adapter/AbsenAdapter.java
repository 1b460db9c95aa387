/*
 * Fills a grid with one attendance day per cell. The caller hands over a list of AbsenModel, which
 * getCount and getView read, and updateAdapter swaps in a new list and asks the grid to redraw.
 * getView inflates item_absen only for a new cell, caches its child views in a GridViewHolder
 * stored as the cell's tag, and on reuse takes that holder back instead of searching again. Each
 * bind first clears the cell. It then picks the background, day number, in/out label and note icon
 * from the model's datemasuk, datepulang and two note strings.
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
import com.dalsarix.garden.model.AbsenModel;

import java.util.ArrayList;

public class AbsenAdapter extends BaseAdapter {

    public static final String TAG = AbsenAdapter.class.getName();
    private Context context;
    /**
     * Held by reference, not copied; getCount and getItem accept a null list and then report no
     * rows.
     */
    private ArrayList<AbsenModel> mItems;
    /**
     * Holds the holder of whichever cell getView bound last; every call reassigns it before use,
     * so nothing carries over between calls.
     */
    private GridViewHolder viewHolder;

    public AbsenAdapter(Context context, ArrayList<AbsenModel> mItems) {
        this.context = context;
        this.mItems = mItems;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the grid asks getCount and
     * getView again; passing null empties the grid.
     */
    public void updateAdapter(ArrayList<AbsenModel> mItems) {
        this.mItems = mItems;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike getItem, there is no null or bounds check, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public AbsenModel getItemAt(int position) {
        return mItems.get(position);

    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or position is past its end.
        if (mItems != null && mItems.size() > position) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow positions rather than items after
        // updateAdapter.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        try {
            // A null v means there is no view to reuse, so the layout is inflated and its children
            // are looked up once; a reused view gives back its holder through the tag.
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
            AbsenModel task = mItems.get(position);
            // An empty datemasuk marks a cell with no day.
            if (!task.getDatemasuk().equalsIgnoreCase("")) {
                // The literal markers holiday and absen both show the day number from getOrder;
                // only holiday also paints the cell yellow.
                if (task.getDatemasuk().equalsIgnoreCase("holiday")) {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                    viewHolder.frameLayout.setBackgroundColor(Color.YELLOW);
                } else if (task.getDatemasuk().equalsIgnoreCase("absen")) {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                } else {
                    viewHolder.tglabsen.setText(String.valueOf(task.getOrder()));
                    // For a value laid out as yyyy-MM-dd HH:mm:ss, index 11 starts the time, so a
                    // check-in at exactly 00:00:00 gets the A/L label and takes precedence over
                    // the in/out checks below.
                    if (task.getDatemasuk().substring(11, task.getDatemasuk().length()).equalsIgnoreCase("00:00:00")) {
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#9900cc"));
                        viewHolder.inOut.setText("A/L");
                    } else if (!task.getDatemasuk().equalsIgnoreCase("") && !task.getDatepulang().equalsIgnoreCase("")) {
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#00ff00"));
                        viewHolder.inOut.setText("I/O");
                    } else if (!task.getDatemasuk().equalsIgnoreCase("") && task.getDatepulang().equalsIgnoreCase("")) {
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#CC3300"));
                        viewHolder.inOut.setText("N/O");
                    } else if (task.getDatemasuk().equalsIgnoreCase("") && !task.getDatepulang().equalsIgnoreCase("")) {
                        viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#992600"));
                        viewHolder.inOut.setText("N/I");
                    }

                    // Worked case: catatanmasuk empty and catatanpulang set hides the icon here,
                    // and the next check shows it again.
                    if (!task.getCatatanmasuk().equalsIgnoreCase("")) {
                        viewHolder.mess.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mess.setVisibility(View.INVISIBLE);
                    }

                    // the message icon stays visible if either note is present
                    if (!task.getCatatanpulang().equalsIgnoreCase("")) {
                        viewHolder.mess.setVisibility(View.VISIBLE);
                    } else if (task.getCatatanmasuk().equalsIgnoreCase("")) {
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
     * Caches the five child views of item_absen so a reused cell is filled without searching its
     * view tree again.
     */
    class GridViewHolder {
        LinearLayout frameLayout;
        TextView tglabsen, inOut;
        ImageView late, mess;
    }
}
