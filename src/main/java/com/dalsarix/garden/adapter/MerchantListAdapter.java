/*
 * Shows MerchantListModel entries in a list, one row per merchant, with the name in upper case and
 * its total beside it.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.model.MerchantListModel;

import java.util.ArrayList;

public class MerchantListAdapter extends ArrayAdapter<MerchantListModel>{

    private final Context context;
    private String email = "",Top;
    private int layout;
    private final ArrayList<MerchantListModel> itemsArrayList;

    public MerchantListAdapter(Context context, int layout, ArrayList<MerchantListModel> itemsArrayList) {
        // The superclass receives the same list, so ArrayAdapter's count and items follow it.
        super(context, layout, itemsArrayList);

        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call and does not reuse convertView.
        View rowView = inflater.inflate(layout,
                parent, false);

        TextView tvNama = (TextView) rowView.findViewById(R.id.tvNamaMerchant);
        TextView tvTotal = (TextView) rowView.findViewById(R.id.tvTotalMerchant);

            // toUpperCase uses the default locale, so "abc" becomes "ABC". A null name would throw
            // here.
            tvNama.setText(itemsArrayList.get(position).getNamamerchant().toUpperCase());
            tvTotal.setText(itemsArrayList.get(position).getTotal());

        return rowView;
    }

    public void remove(int position) {

        super.notifyDataSetChanged();
    }

}
