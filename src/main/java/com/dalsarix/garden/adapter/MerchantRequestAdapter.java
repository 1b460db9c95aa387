/*
 * Turns each MerchantRequestModel into a row showing the merchant name in upper case, the total,
 * and a status block built from the status code plus the supervisor and admin notes. getView reads
 * the item at the requested position from the list given to the constructor and fills a newly
 * inflated row from it.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.model.MerchantRequestModel;

import java.util.ArrayList;

public class MerchantRequestAdapter extends ArrayAdapter<MerchantRequestModel>
{
    private String Top ;
    private final Context context;
    private final ArrayList<MerchantRequestModel> itemsArrayList ;
    private int layout ;
    private String email = "";

    public MerchantRequestAdapter(Context context, int layoutResourceId, ArrayList<MerchantRequestModel> itemsArrayList) {

        super(context, layoutResourceId, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.layout = layoutResourceId ;
    }

    /**
     * convertView is ignored and a new row is inflated on every call, so no background or text
     * from a previously shown item carries over. A status other than "0", "3" or "9" leaves the
     * status view and background as the layout defines them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(layout, parent, false);

        // 3. Get the container & text views from the rowView
        LinearLayout actDock = (LinearLayout) rowView.findViewById(R.id.MerchantAdapter);
        TextView tvKolom1 = (TextView) rowView.findViewById(R.id.tvNamaMerchant);
        TextView tvKolom2 = (TextView) rowView.findViewById(R.id.tvTotalMerchant);
        TextView tvKolom3 = (TextView) rowView.findViewById(R.id.tvStatusMerchant);

        // 4. Set the text for textView
        tvKolom1.setText(itemsArrayList.get(position).getNamamerchant().toUpperCase());
        tvKolom2.setText(itemsArrayList.get(position).getTotal());

        // The status code is compared as text, ignoring case. "0" keeps the layout's background,
        // "3" paints the row cyan and "9" green, and each shows its label followed by the
        // supervisor note and the admin note in separate blocks.
        if (itemsArrayList.get(position).getStatus().equalsIgnoreCase("0")) {
            tvKolom3.setText("Proses\n\nCatatan Spv:\n" + itemsArrayList.get(position).getCatatanspv() + "\n\nCatatan Admin:\n" + itemsArrayList.get(position).getCatatanadmin());
        } else if (itemsArrayList.get(position).getStatus().equalsIgnoreCase("3")) {
            actDock.setBackgroundColor(Color.CYAN);
            tvKolom3.setText("Ditolak\n\nCatatan Spv:\n" + itemsArrayList.get(position).getCatatanspv() + "\n\nCatatan Admin:\n" + itemsArrayList.get(position).getCatatanadmin());
        } else if (itemsArrayList.get(position).getStatus().equalsIgnoreCase("9")) {
            actDock.setBackgroundColor(Color.GREEN);
            tvKolom3.setText("Diterima\n\nCatatan Spv:\n" + itemsArrayList.get(position).getCatatanspv() + "\n\nCatatan Admin:\n" + itemsArrayList.get(position).getCatatanadmin());
        }

        return rowView;
    }

    /**
     * Only calls notifyDataSetChanged, so rows are redrawn from whatever the list holds at that
     * moment.
     */
    public void remove(int position)
    {
        notifyDataSetChanged();
    }
}
