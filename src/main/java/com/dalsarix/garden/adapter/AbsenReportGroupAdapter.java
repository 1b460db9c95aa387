/*
 * Lists attendance groups from one JSON string and, when a group's name is tapped, fetches that
 * group's detail report. Each call to getCount, getItem and getView parses the text under the
 * "result" key of data again, so the string given to the constructor is the only source of rows. A
 * tap on the first column calls listAbsen with the row's "kode". listAbsen shows a blocking
 * progress dialog, sends month, year and code from a worker thread, and stores the reply in
 * dataAbsen. A Handler then runs the result code on the calling thread, which switches
 * AbsenReportActivity's static list and layouts from the group view to the detail view.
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

import com.dalsarix.garden.AbsenReportActivity;
import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenReportGroupAdapter extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();
    private Context context;
    private int layOut;
    private ListViewHolder viewHolder;
    /**
     * Raw JSON reply holding the group rows under "result". It is set once in the constructor and
     * never changed, so every parse of it yields the same rows.
     */
    private String data;
    /**
     * Reply of the last detail request: the response text, or an empty string when the request
     * threw. The worker thread always writes it before posting the result Runnable.
     */
    private String dataAbsen;
    private DatabaseHandler db;
    private RegisterModel rm;
    /**
     * Set by each getView from data. The click listener reads jArray, which holds the same rows
     * because data never changes.
     */
    private JSONObject jObj;
    private JSONArray jArray;
    private String bulans , tahun;
    public AbsenReportGroupAdapter(Context context , int layOut ,  String data , String bulans , String tahun) {
        this.context = context;
        this.layOut = layOut;
        this.data = data;

        db = new DatabaseHandler(context);
        rm = db.getRegisterItem();

        this.bulans = bulans;
        this.tahun = tahun ;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Counts the entries in the "result" array. Data that is not JSON, has no "result", or has
        // a "result" that is not an array gives 0, so the list shows empty instead of failing.
        try {
            JSONObject jObj = new JSONObject(data);
            JSONArray jArr = new JSONArray(jObj.getString("result"));
            count =  jArr.length();
        } catch (JSONException e) {
            count = 0;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        JSONObject jO = null;
        // Returns the row object at position. It returns null when data cannot be parsed or when
        // position is outside the array, since getJSONObject throws JSONException there.
        try {
            JSONObject jObj = new JSONObject(data);
            JSONArray jArr = new JSONArray(jObj.getString("result"));
            jO = jArr.getJSONObject(position);
        } catch (JSONException e) {
            jO = null;
        }

        return jO;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled view is offered. Its three column views are
        // cached in a ListViewHolder tag, so recycled rows skip findViewById.
        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layOut, parent, false);

            viewHolder = new ListViewHolder();
            viewHolder.kolom1 = (TextView)view.findViewById(R.id.tvKolom1);
            viewHolder.kolom2 = (TextView)view.findViewById(R.id.tvKolom2);
            viewHolder.kolom3 = (TextView)view.findViewById(R.id.tvKolom3);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ListViewHolder)view.getTag();
        }

        try {
            jObj = new JSONObject(data);
            jArray = new JSONArray(jObj.getString("result"));

            // The columns show the row's "nama", "ttlin" and "ttlnotin". If any key is missing,
            // the catch writes "N/A" and blanks, so a recycled row keeps none of its earlier
            // values.
            viewHolder.kolom1.setText(jArray.getJSONObject(position).getString("nama"));
            viewHolder.kolom2.setText(jArray.getJSONObject(position).getString("ttlin"));
            viewHolder.kolom3.setText(jArray.getJSONObject(position).getString("ttlnotin"));
        }catch (JSONException e){
            viewHolder.kolom1.setText("N/A");
            viewHolder.kolom2.setText("");
            viewHolder.kolom3.setText("");

        }

        // A new listener is set on every bind, so a tap always uses this call's position. For a
        // row without "kode" the tap does nothing, since the JSONException is swallowed.
        viewHolder.kolom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    listAbsen(jArray.getJSONObject(position).getString("kode"));
                }catch (JSONException e){

                }
            }
        });

        return view;
    }
    /**
     * Fetches the report for one entry on a worker thread. The response is written into
     * dataAbsen, so the group rows in data stay, and the result is then shown on the thread that
     * called this method.
     */
    public void listAbsen(final String kode){
        // Pads the activity's static month to two digits: "3" becomes "03", while "11" is copied
        // as it is.
        if ((AbsenReportActivity.bulan.length()) == 1){
            AbsenReportActivity.bulans = "0"+AbsenReportActivity.bulan;
        }else{
            AbsenReportActivity.bulans = AbsenReportActivity.bulan;
        }
        DatabaseHandler db = new DatabaseHandler(context);

        db.getRegisterItem();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Proses Cari Absen...");
        // The dialog cannot be cancelled, so the screen stays blocked until handlerRunnable
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A Handler built with no arguments binds to the Looper of the calling thread. listAbsen
        // must therefore run on a thread with a Looper, such as the UI thread a click arrives on.
        final Handler updateBarHandler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // An empty reply means the request failed. "nodata", in any case, means no
                // attendance: the list adapter is removed and the detail layout is still shown.
                // Any other reply becomes an AbsenReportAdapter over dataAbsen.
                if (dataAbsen.equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else {
                    if (dataAbsen.equalsIgnoreCase("nodata")){
                        Toast.makeText(context, "Belum Ada Absen", Toast.LENGTH_SHORT).show();
                        AbsenReportActivity.LVAbsen.setAdapter(null);
                        AbsenReportActivity.lyDetail.setVisibility(View.VISIBLE);
                        AbsenReportActivity.lyGroup.setVisibility(View.GONE);
                    }else {

                        if (dataAbsen.equalsIgnoreCase("")) {
                            Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            if (dataAbsen.equalsIgnoreCase("nodata")) {
                                Toast.makeText(context, "Belum Ada Absen", Toast.LENGTH_SHORT).show();
                                AbsenReportActivity.LVAbsen.setAdapter(null);
                            } else {
                                AbsenReportAdapter absenAdapter = new AbsenReportAdapter(context, R.layout.item_absen_report, dataAbsen,bulans,tahun);

                                AbsenReportActivity.LVAbsen.setAdapter(absenAdapter);
                            }
                            AbsenReportActivity.lyDetail.setVisibility(View.VISIBLE);
                            AbsenReportActivity.lyGroup.setVisibility(View.GONE);

                        }
                    }
                }
            }
        };

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                        //REQUEST KE HTTPCLIENT
                        final HttpClient httpClient = new HttpClient("http://apps.company.example/Apirs/getAbsenReport");
                        httpClient.connectForMultipart();
                        // The form fields are the adapter's month and year, the tapped row's code,
                        // and the fixed role value "SPV".
                        httpClient.addFormPart("bulan", bulans);
                        httpClient.addFormPart("tahun", tahun);
                        httpClient.addFormPart("kodeusers", kode);
                        httpClient.addFormPart("jabatan", "SPV");
                        httpClient.finishMultipart();
                        dataAbsen = httpClient.getResponse().toString();

                } catch (final Exception e) {
                    // Any exception, whether on connect, send or read, becomes an empty reply,
                    // which the Runnable reports as a failed request.
                    dataAbsen = "";
                }
                // Posting runs handlerRunnable on the thread that created the Handler, so views
                // are touched only there, and only after dataAbsen has been set.
                updateBarHandler.post(handlerRunnable);
            }
        });
        thread.start();

    }

    /**
     * Caches the three column TextViews of one inflated row.
     */
    class ListViewHolder {
        TextView kolom1;
        TextView kolom2;
        TextView kolom3;
    }

}
