/*
 * Shows grouped sales totals from a raw JSON string, data, which is parsed again on every
 * getCount, getItem and getView call by reading its "result" entry as a JSON array. Rows show a
 * name and an SPV total only when the registered user's jabatan is SPV, and are blank otherwise.
 * listSales fetches new report text on a background thread and posts it back through a Handler. It
 * then replaces data and refreshes the list, and shows a message when the reply is empty or
 * "nodata". listSalesGroup sends a similar request and only closes its progress dialog afterwards.
 */
package com.dalsarix.garden.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesReportGroupAdapter extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();
    private Context context;
    private int layOut;
    private String data;
    private JSONObject jObj;
    private JSONArray jArray;
    private ListViewHolder viewHolder;
    private DatabaseHandler db;
    private RegisterModel rm;
    /**
     * Running sum that getView adds to each time it binds a row, whatever the row's position.
     */
    private int total;

    public SalesReportGroupAdapter(Context context, int layOut, String data){
        this.context = context;
        this.layOut = layOut;
        this.data = data;
        this.db = new DatabaseHandler(this.context);
        this.rm = db.getRegisterItem();
        this.total = 0;
    }

    @Override
    public int getCount() {
        try{
            // Any text that does not parse, such as "" or "nodata", gives zero rows. A "result"
            // given either as an array or as a string holding array text works, because getString
            // returns the array's JSON text.
            JSONObject object = new JSONObject(data);
            return new JSONArray(object.getString("result")).length();
        }catch(JSONException e){
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            JSONObject object = new JSONObject(data);
            // Returns null when data does not parse or position is outside the array.
            return new JSONArray(object.getString("result")).getJSONObject(position);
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
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layOut, parent, false);
            viewHolder = new ListViewHolder();
            viewHolder.kolom1 = (TextView) view.findViewById(R.id.tvKolom1);
            viewHolder.kolom2 = (TextView) view.findViewById(R.id.tvKolom2);
            viewHolder.kolom3 = (TextView) view.findViewById(R.id.tvKolom3);
            view.setTag(viewHolder);
        } else {
            // Reads the holder from the recycled row's tag.
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        try{
            jObj = new JSONObject(data);
            jArray = new JSONArray(jObj.getString("result"));
            // Only the SPV role fills the columns; for any other jabatan the row is left blank but
            // is still counted.
            if (rm.getJabatan().equalsIgnoreCase("SPV")){
                viewHolder.kolom1.setText(jArray.getJSONObject(position).getString("namacreated"));
                viewHolder.kolom2.setText(jArray.getJSONObject(position).getString("ttlspv"));
                viewHolder.kolom3.setText("");
            } else {
                viewHolder.kolom1.setText("");
                viewHolder.kolom2.setText("");
                viewHolder.kolom3.setText("");
            }
            // Adds this row's ttlspv and ttlpro, parsed as integers, to total on every bind; "3"
            // and "4" add 7.
            total += Integer.parseInt(jArray.getJSONObject(position).getString("ttlspv")) + Integer.parseInt(jArray.getJSONObject(position).getString("ttlpro"));
        }catch (JSONException e){
            // A missing key or unparsable data shows "N/A" in the first column.
            viewHolder.kolom1.setText("N/A");
            viewHolder.kolom2.setText("");
            viewHolder.kolom3.setText("");
        }

        viewHolder.kolom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    class ListViewHolder {
        TextView kolom1;
        TextView kolom2;
        TextView kolom3;
    }

    /**
     * Runs the report request for user kode and column kolom, sending the registered user's
     * jabatan and area with it.
     */
    public void listSales(final String kode, final String kolom){
        DatabaseHandler db = new DatabaseHandler(context);
        final RegisterModel rm = db.getRegisterItem();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Proses Cari Penjualan...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // new Handler() binds to the calling thread's looper, so this method must be called from
        // the UI thread for handlerRunnable to run there.
        final android.os.Handler handler = new Handler();
        // A one-element array lets the worker thread hand its result to handlerRunnable through a
        // final variable.
        final String[] hasil = {""};
        final Runnable handlerRunnable = new Runnable(){
            @Override
            public void run() {
                progressDialog.dismiss();
                data = hasil[0];
                // data is replaced before the checks below, so after a failure or "nodata"
                // getCount returns 0 and the list empties.
                notifyDataSetChanged();
                if(data.equalsIgnoreCase("")){
                    Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }else{
                    if(data.equalsIgnoreCase("nodata")){
                        Toast.makeText(context, "Belum Ada Penjualan", Toast.LENGTH_SHORT).show();
                    }else{
                        new JsonObjectParse();
                    }
                }
            }
        };

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {

                try{
                    HttpClient jsonClient = new HttpClient("https://api.store.example/Apirs/getSalesReport");
                    jsonClient.connectForMultipart();
                    jsonClient.addFormPart("kodeusers", kode);
                    jsonClient.addFormPart("jabatan", rm.getJabatan());
                    jsonClient.addFormPart("kolom", kolom);
                    jsonClient.addFormPart("area", rm.getArea());
                    jsonClient.finishMultipart();
                    hasil[0] = jsonClient.getResponse().toString();

                }catch (Exception exception){
                    // Any failure while connecting, sending or reading leaves an empty result,
                    // which shows the http_failed message.
                    hasil[0] = "";
                }
                handler.post(handlerRunnable);
            }
        });
        thread.start();
    }


    /**
     * Sends a group report request for kode with fixed typ and idcreated values, then closes the
     * progress dialog on the UI thread.
     */
    public void listSalesGroup(final String kode){
        new DatabaseHandler(context).getRegisterItem();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Proses Cari Penjualan...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final android.os.Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable(){
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {

                try{
                    HttpClient jsonClient = new HttpClient("https://api.store.example/Apirs/getSalesReportGroup");
                    jsonClient.connectForMultipart();
                    jsonClient.addFormPart("kodeusers", kode);
                    jsonClient.addFormPart("typ", "SPV");
                    jsonClient.addFormPart("idcreated", "Semua Promotor");
                    jsonClient.finishMultipart();

                }catch (Exception exception){
                }
                // Posted even when the request throws, so the progress dialog is always dismissed.
                handler.post(handlerRunnable);
            }
        });
        thread.start();
    }

}
