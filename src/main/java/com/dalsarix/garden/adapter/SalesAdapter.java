/*
 * Shows a list of sales scan records, reusing row views through a view holder, and picks each
 * row's status icon from the record's status, kodesystem, type and formatted price. Each row also
 * shows a photo marker when a matching image exists on external storage. popUp lets the user
 * either edit a record's price or delete it. Both actions write to DatabaseHandler first and then
 * update the same in-memory list the adapter displays, so the list refreshes without reloading.
 */
package com.dalsarix.garden.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.SalesModel;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SalesAdapter extends ArrayAdapter<SalesModel> {
    private final Context context;
    private final ArrayList<SalesModel> itemsArrayList;
    private int layout;
    /**
     * Holds the holder of whichever row getView bound last; every getView call overwrites it, so
     * it only means something during that call.
     */
    private ListViewHolder viewHolder;
    private String email = "";
    private String Top;


    /**
     * The same list object goes to ArrayAdapter and into itemsArrayList, so
     * ArrayAdapter.remove(Object) in popUp shrinks the very list getView reads by position.
     */
    public SalesAdapter(Context context, int resource, ArrayList<SalesModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.itemsArrayList = objects;
        this.layout = resource;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; a recycled convertView
        // brings its ListViewHolder back through its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, parent, false);

            viewHolder = new ListViewHolder();
            viewHolder.tvtglscan = (TextView) convertView
                    .findViewById(R.id.tvtglscan);
            viewHolder.tvToko = (TextView) convertView
                    .findViewById(R.id.tvToko);
            viewHolder.tvScanImei1 = (TextView) convertView
                    .findViewById(R.id.tvScanImei1);
            viewHolder.tvScanImei2 = (TextView) convertView
                    .findViewById(R.id.tvScanImei2);
            viewHolder.tvScanTipe = (TextView) convertView
                    .findViewById(R.id.tvScanTipe);
            viewHolder.tvScanPrice = (TextView) convertView
                    .findViewById(R.id.tvScanPrice);
            viewHolder.ketSellby = (TextView) convertView
                    .findViewById(R.id.ketSellby);
            viewHolder.imgScanSend = (ImageView) convertView
                    .findViewById(R.id.imgScanSend);
            viewHolder.imgScanPic = (ImageView) convertView
                    .findViewById(R.id.imgScanPic);
            viewHolder.tvnamauser = (TextView) convertView
                    .findViewById(R.id.namauser);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        // Each space in the scan timestamp becomes a line break, so a date and a time separated by
        // one space show on two lines.
        viewHolder.tvtglscan.setText(itemsArrayList.get(position).getTglscan().replace(" ","\n"));
        viewHolder.tvToko.setText(itemsArrayList.get(position).getNamatoko());
        viewHolder.tvScanImei1.setText(itemsArrayList.get(position).getImei1());
        viewHolder.tvScanImei2.setText(itemsArrayList.get(position).getImei2());

        // A record counts as having a photo when a file named after its kode plus "_sales.jpg"
        // exists in the ".ipm" folder of external storage.
        File uploadFile = new File(Environment.getExternalStorageDirectory()+"/.ipm", itemsArrayList.get(position).getKode()+"_sales.jpg");
        if (uploadFile.exists()){
            viewHolder.imgScanPic.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so rows with and without a
            // photo line up.
            viewHolder.imgScanPic.setVisibility(View.INVISIBLE);
        }

        RupiahCurrencyFormat rcf = new RupiahCurrencyFormat();
        // The price is formatted before the icon is chosen, because the icon check below reads the
        // formatted text; a stored "0" stays "0".
        viewHolder.tvScanPrice.setText(rcf.toRupiahFormat(itemsArrayList.get(position).getPrice()));

        viewHolder.tvScanTipe.setText(itemsArrayList.get(position).getTipe());
        // Hidden by default so a recycled row does not keep an earlier row's report text; only the
        // final "reported" branch shows it again.
        viewHolder.ketSellby.setVisibility(View.GONE);

        viewHolder.tvnamauser.setText(itemsArrayList.get(position).getNamaCreated());

        // With an empty status the icon comes from kodesystem: with "00", an empty type gives
        // badge, a price shown as "0" gives price_tag, and anything else gives smartphone. An
        // empty kodesystem always gives smartphone. Any other kodesystem gives badge for an empty
        // type and check otherwise.
        if (itemsArrayList.get(position).getStatus().equalsIgnoreCase("")){
            if (itemsArrayList.get(position).getKodesystem().equalsIgnoreCase("00")){
                if (viewHolder.tvScanTipe.getText().toString().equalsIgnoreCase("")){
                    viewHolder.imgScanSend.setImageResource(R.drawable.badge);
                }else{
                    // An empty stored price formats to "" rather than "0", so it falls through to
                    // the smartphone icon.
                    if (viewHolder.tvScanPrice.getText().toString().equalsIgnoreCase("0")){
                        viewHolder.imgScanSend.setImageResource(R.drawable.price_tag);
                    }else{
                        viewHolder.imgScanSend.setImageResource(R.drawable.smartphone);
                    }
                }
            }else if(itemsArrayList.get(position).getKodesystem().equalsIgnoreCase("")){
                viewHolder.imgScanSend.setImageResource(R.drawable.smartphone);
            }else{
                if (viewHolder.tvScanTipe.getText().toString().equalsIgnoreCase("")){
                    viewHolder.imgScanSend.setImageResource(R.drawable.badge);
                }else{
                    viewHolder.imgScanSend.setImageResource(R.drawable.check);
                }
            }
        }else{
            // Any non-empty status other than "investigasi" (case ignored) is shown as reported,
            // with the sellby value in the text below.
            if (itemsArrayList.get(position).getStatus().equalsIgnoreCase("investigasi")){
                viewHolder.imgScanSend.setImageResource(R.drawable.detective);
                viewHolder.ketSellby.setText("");
                viewHolder.ketSellby.setVisibility(View.GONE);
            }else{
                viewHolder.imgScanSend.setImageResource(R.drawable.ban);
                viewHolder.ketSellby.setText("Pernah Scan & Di Laporkan Ke Pusat : " + itemsArrayList.get(position).getSellby());
                viewHolder.ketSellby.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void remove(int pos) {
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views so findViewById runs only once per inflated row.
     */
    class ListViewHolder {
        TextView tvtglscan;
        TextView tvToko;
        TextView tvScanImei1;
        TextView tvScanImei2;
        TextView tvScanTipe;
        TextView tvScanPrice;
        TextView ketSellby;
        ImageView imgScanSend;
        ImageView imgScanPic;
        TextView tvnamauser;
    }

    /**
     * Opens a chooser built from the array_sales items for the record whose kode is xkode.
     */
    public void popUp(final String xkode){
        context.getResources().getStringArray(R.array.array_sales);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select)
                .setItems(R.array.array_sales, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first item opens the price editor; every other item deletes the
                        // record.
                        if(which == 0){
                            PriceDialog(xkode);
                        }else{
                            DatabaseHandler db = new DatabaseHandler(context);
                            // The record is removed from the database before the list, so the list
                            // only changes after the delete has been requested.
                            db.deleteSales(xkode);
                            for (SalesModel item : itemsArrayList) {
                                if (xkode.equals(item.getKode())) {
                                    // ArrayAdapter.remove(Object) removes the item and notifies
                                    // the list view; the break stops the for-each before it would
                                    // step on past a list that was just changed.
                                    remove(item);
                                    break;
                                }
                            }
                        }
                    }
                })
        ;
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a full-screen, untitled price entry dialog; confirming stores the typed price for kode
     * in the database and in every matching list item.
     */
    private void PriceDialog(final String kode) {
        final Dialog dialogChange = new Dialog(context);
        // The window feature must be requested before setContentView, or Android rejects the
        // request.
        dialogChange.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogChange.setContentView(R.layout.dialog_price_sales);
        dialogChange.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogChange.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside touch closes the dialog, so only the two buttons end
        // it.
        dialogChange.setCancelable(false);
        dialogChange.setCanceledOnTouchOutside(false);
        dialogChange.show();

        final EditText edPrice = (EditText)dialogChange.findViewById(R.id.editTextPrice);
        edPrice.requestFocus();

        TextView yesButton = (TextView)dialogChange.findViewById(R.id.buttonYes);
        TextView noButton = (TextView)dialogChange.findViewById(R.id.buttonCancel);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler db = new DatabaseHandler(context);
                db.getRegisterItem();

                SalesModel sm = new SalesModel();
                sm.setKode(kode);
                // The text is stored exactly as typed, with no check for digits or an empty field.
                sm.setPrice(edPrice.getText().toString());
                db.updateSales(sm, "price");
                // No break here, so every item that shares the kode gets the new price.
                for (SalesModel item : itemsArrayList) {
                    if (kode.equals(item.getKode())) item.setPrice(sm.getPrice());
                }
                notifyDataSetChanged();
                dialogChange.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChange.dismiss();
            }
        });
    }

    public class RupiahCurrencyFormat {
        Locale locale = null;
        NumberFormat rupiahFormat = null;

        /**
         * Walks the digits from right to left and puts a dot before every fourth digit counted
         * from the right. For "1500000" it builds "000", then "0.000", then "500.000", and finally
         * "1.500.000". A string of three or fewer characters comes back unchanged, and "" returns
         * "".
         */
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
}
