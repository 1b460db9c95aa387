/*
 * Shows a read-only sales report list with a text filter. Both itemsArrayList (the rows on
 * display) and itemsArrayListOri (the full set) start as the list passed in. The filter builds a
 * new list from the full set and swaps it in as itemsArrayList. getCount, getItem and getView all
 * read itemsArrayList, so a filter result replaces what the list shows without changing the full
 * set.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.SalesModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SalesReportAdapter extends ArrayAdapter<SalesModel> {
    private final Context context;
    private ArrayList<SalesModel> itemsArrayList;
    private ArrayList<SalesModel> itemsArrayListOri;
    private int layout;
    private String email = "";
    private String Top;
    private ItemFilter mFilter;
    private DatabaseHandler db;
    private RegisterModel rm;

    /**
     * Both fields point at the same list until the first filter result arrives.
     */
    public SalesReportAdapter(Context context, int resource, ArrayList<SalesModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.itemsArrayList = objects;
        this.itemsArrayListOri = objects;
        this.layout = resource;
        db = new DatabaseHandler(this.context);
        rm = db.getRegisterItem();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row views are
        // reused.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layout, parent, false);

        TextView tvtglsystem = (TextView) view
                .findViewById(R.id.tvtglsystem);
        TextView tvToko = (TextView) view
                .findViewById(R.id.tvToko);
        TextView tvScanTipe = (TextView) view
                .findViewById(R.id.tvScanTipe);
        TextView tvScanImei1 = (TextView) view
                .findViewById(R.id.tvScanImei1);
        TextView tvScanImei2 = (TextView) view
                .findViewById(R.id.tvScanImei2);
        TextView tvScanPrice = (TextView) view
                .findViewById(R.id.tvScanPrice);
        TextView tvScanSales = (TextView) view
                .findViewById(R.id.tvScanSales);
        TextView tvScanPoin = (TextView) view
                .findViewById(R.id.tvScanPoin);

        tvtglsystem.setText(itemsArrayList.get(position).getTglsystem().replace(" ","\n"));
        tvToko.setText(itemsArrayList.get(position).getNamatoko());
        tvScanTipe.setText(itemsArrayList.get(position).getTipe());
        tvScanTipe.setTextColor(Color.BLUE);
        tvScanImei1.setText(itemsArrayList.get(position).getImei1());
        tvScanImei2.setText(itemsArrayList.get(position).getImei2());
        // A blank line separates the creator's id from the creator's name within a single field.
        tvScanSales.setText(itemsArrayList.get(position).getIdCreated() + "\n\n" + itemsArrayList.get(position).getNamaCreated() );

        RupiahCurrencyFormat rcf = new RupiahCurrencyFormat();
        // Uses the same dot grouping as SalesAdapter, with "Rp. " in front; "250000" shows as "Rp.
        // 250.000".
        tvScanPrice.setText("Rp. " + rcf.toRupiahFormat(itemsArrayList.get(position).getPrice()));
        tvScanPrice.setTextColor(Color.BLUE);
        tvScanPoin.setText(itemsArrayList.get(position).getPoin());

        return view;
    }

    public void remove(int pos) {
        super.notifyDataSetChanged();
    }

    public class RupiahCurrencyFormat {
        Locale locale = null;
        NumberFormat rupiahFormat = null;

        public String toRupiahFormat(String price) {
            String strFormat = "";
            int size = price.length();
            int j=0;
            for (int i=size;i>0;i--){
                if (j == 3){
                    strFormat = price.substring(i-1,i)+"."+strFormat;
                    j=0;
                }else{
                    strFormat = price.substring(i-1,i)  + strFormat ;
                }
                j++;
            }
            return strFormat;
        }
    }

    @Override
    public int getCount() {
        // Counts the filtered list rather than the ArrayAdapter's own list, so the size matches
        // what getView indexes.
        return itemsArrayList.size();
    }

    @Override
    public SalesModel getItem(int position) {
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Filter getFilter() {
        // A single ItemFilter is created on first use and reused after that.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint restores the full list reference, which clears any
            // earlier filter.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<SalesModel> filterList = new ArrayList<SalesModel>();
                for (int i = 0; i < itemsArrayListOri.size(); i++) {
                    // Case-insensitive substring match on store name, either IMEI, or creator
                    // name; for example "ab" matches a store named "Cabang". The first field that
                    // matches is enough.
                    if ((itemsArrayListOri.get(i).getNamatoko().toLowerCase())
                            .contains(constraint.toString().toLowerCase()) || (itemsArrayListOri.get(i).getImei1().toLowerCase())
                            .contains(constraint.toString().toLowerCase()) || (itemsArrayListOri.get(i).getImei2().toLowerCase())
                            .contains(constraint.toString().toLowerCase()) || (itemsArrayListOri.get(i).getNamaCreated().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(itemsArrayListOri.get(i));
                    }

                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                results.values = itemsArrayListOri;
                results.count = itemsArrayListOri.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the UI thread after performFiltering finishes, so swapping the
            // list and notifying here keeps list changes on the UI thread.
            itemsArrayList = (ArrayList<SalesModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
