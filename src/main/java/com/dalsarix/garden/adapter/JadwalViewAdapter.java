/*
 * Drives a calendar grid of day cells. Each JadwalModel supplies a day number and a colour key,
 * and the JSON string `data` supplies a per-day count, read from the first object of its "result"
 * array under the key "a" plus the day. Cells with a count other than "0" are painted green, and
 * tapping one calls getJadwal. getJadwal shows a blocking progress dialog and sends a multipart
 * request on a worker thread. It stores the reply in dataQ, then returns to the calling thread
 * through a Handler, which closes the dialog and shows a toast on failure.
 */
package com.dalsarix.garden.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.JadwalModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalViewAdapter extends BaseAdapter {
    public static final String TAG = JadwalViewAdapter.class.getName();
    private Context context;
    /**
     * May be null, in which case getCount reports 0 rows. updateAdapter swaps the whole reference
     * rather than copying or merging entries.
     */
    private ArrayList<JadwalModel> mItems;
    /**
     * Reassigned on every getView call to the holder of the row being bound. It is only meaningful
     * inside that call.
     */
    private GridViewHolder viewHolder;
    /**
     * `data` holds the count JSON; an empty string skips the count overlay. dataQ is written by
     * the worker thread in getJadwal and read by handler_task after the post. bulan and tahun are
     * sent with every tap request, together with IdSpvPromotorPil as "kodeuser".
     */
    private String data, dataQ,IdSpvPromotorPil,bulan,tahun,ttl;

    public JadwalViewAdapter(Context context, ArrayList<JadwalModel> items, String data, String bulan, String tahun, String IdSpvPromotorPil) {
        super();
        this.context = context;
        this.mItems = items;
        this.data = data;
        this.bulan = bulan;
        this.tahun = tahun;
        this.IdSpvPromotorPil = IdSpvPromotorPil;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up on the next
     * redraw.
     */
    public void updateAdapter(ArrayList<JadwalModel> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Unlike getItem, there is no bounds or null check, so an out-of-range position throws instead
     * of returning null.
     */
    public JadwalModel getItemAt(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is null or i is at or beyond its size. For example, i = 3 on
        // a 3-item list gives null.
        if (mItems != null && mItems.size() > i) return mItems.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across updateAdapter.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        try {

            // Inflates and looks up child views only when there is no recycled view. The holder is
            // stored as the view's tag, so recycled rows reuse it without another findViewById.
            if (view == null) {

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(R.layout.item_jadwal_cal, viewGroup, false);

                viewHolder = new GridViewHolder();

                viewHolder.frameLayout = (LinearLayout) view.findViewById(R.id.layGridAbsen);

                viewHolder.tglabsen = (TextView) view.findViewById(R.id.tglabsen);
                viewHolder.txTotal = (TextView) view.findViewById(R.id.txTotal);
                viewHolder.mess = (ImageView) view.findViewById(R.id.message);

                view.setTag(viewHolder);
            } else {

                viewHolder = (GridViewHolder) view.getTag();
            }

            final JadwalModel item = mItems.get(i);

            // Keys are matched case-insensitively and written back in lowercase form, so "YELLOW"
            // paints #ff9900 and is stored as "yellow". An unrecognised key sets no colour, so the
            // recycled view keeps its previous background.
            if (item.getWarna().equalsIgnoreCase("yellow")) {

                viewHolder.frameLayout.setBackgroundColor(Color.parseColor("#ff9900"));
                item.setWarna("yellow");
            } else if (item.getWarna().equalsIgnoreCase("merah")) {
                viewHolder.frameLayout.setBackgroundColor(Color.RED);
                item.setWarna("merah");
            } else if (item.getWarna().equalsIgnoreCase("green")) {
                viewHolder.frameLayout.setBackgroundColor(Color.GREEN);
                item.setWarna("green");
            } else if (item.getWarna().equalsIgnoreCase("nowarna")) {
                viewHolder.frameLayout.setBackgroundColor(Color.TRANSPARENT);
                item.setWarna("nowarna");
            }else if (item.getWarna().equalsIgnoreCase("darkgrey")) {
                viewHolder.frameLayout.setBackgroundColor(Color.DKGRAY);
                item.setWarna("darkgrey");
            }

            viewHolder.tglabsen.setText(String.valueOf(item.getTgl()));

            // Runs after the colour step, so a non-zero count overrides the key with green. For
            // example, data {"result":[{"a5":"3"}]} with day 5 shows "3" and paints the cell
            // green. getString on an array value returns its JSON text, which is parsed again as a
            // JSONArray.
            if (!data.equalsIgnoreCase("")) {

                try {
                    final JSONObject json = new JSONObject(data);
                    final JSONArray res = new JSONArray(json.getString("result"));

                            // A missing "a"+day key throws JSONException, which is caught. The
                            // cell then keeps whatever total text the recycled view last showed.
                            viewHolder.txTotal.setText(res.getJSONObject(0).getString("a" + item.getTgl()));
                            ttl = res.getJSONObject(0).getString("a" + item.getTgl());

                    // days with at least one schedule entry are highlighted
                    if(!res.getJSONObject(0).getString("a" + item.getTgl()).equalsIgnoreCase("0")){

                            viewHolder.frameLayout.setBackgroundColor(Color.GREEN);
                    }

                } catch (JSONException ex) {
                }

            }

            // Parses `data` again at click time. A zero count, an empty or unparsable data string,
            // or a missing key all end in no request.
            viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        final JSONObject json = new JSONObject(data);
                        final JSONArray res = new JSONArray(json.getString("result"));

                        if(!res.getJSONObject(0).getString("a" + item.getTgl()).equalsIgnoreCase("0")){

                            getJadwal(bulan,tahun,item.getTgl());


                        }

                    } catch (JSONException ex) {
                    }


                }
            });

        } catch (Exception ex) {
        }


        return view;
    }

    /**
     * Must be called on a thread with a Looper, because the Handler binds to the calling thread.
     * The click listener calls it from the UI thread. The bulan and tahun parameters shadow the
     * fields of the same name.
     */
    public void getJadwal(String bulan,String tahun,String hari) {

        final ProgressDialog dlgwait;
        dlgwait = new ProgressDialog(context);

        dlgwait.setMessage("Proses Cek Jadwal...");
        dlgwait.setCancelable(false);
        dlgwait.show();

        // handler_task runs on the thread that created this Handler, so dismissing the dialog and
        // showing the toast happen there rather than on the worker.
        final Handler mHandler = new Handler();
        final Runnable handler_task = new Runnable()
        {
            @Override
            public void run() {

                dlgwait.dismiss();

                // An empty dataQ is how the worker signals that any exception occurred inside its
                // try block.
                if (dataQ.equalsIgnoreCase("")) {

                    Toast.makeText(context, R.string.http_failed,
                            Toast.LENGTH_SHORT).show();
                }else{

                    if (dataQ.equalsIgnoreCase("nodata")) {


                    }else{


                    }

                }

            }
        };

        // request runs off the UI thread; the result is handled on the handler
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                DatabaseHandler db=new DatabaseHandler(context);

                // Supplies the "kode" and "jabatan" form parts from the locally stored
                // registration record.
                RegisterModel registerItem=db.getRegisterItem();

                try {

                    HttpClient client = new HttpClient(
                            "http://apps.shopfront.example/Apirs/getJadwal");

                    // Form parts are added between connectForMultipart and finishMultipart, and
                    // the response is read only after finishing.
                    client.connectForMultipart();

                    client.addFormPart("kode", registerItem.getKode());
                    client.addFormPart("kodeuser", IdSpvPromotorPil);
                    client.addFormPart("bulan", bulan);
                    client.addFormPart("tahun", tahun);
                    client.addFormPart("hari", hari);
                    client.addFormPart("jabatan", registerItem.getJabatan());

                    client.finishMultipart();

                    dataQ = client.getResponse().toString();
                } catch (Exception e) {
                    dataQ = "";
                }

                // Posted after the try/catch, so the dialog is dismissed both on success and after
                // a caught failure.
                mHandler.post(handler_task);
            }

        });

        t.start();



    }


    /**
     * Caches the child views of one cell so that recycled cells skip findViewById.
     */
    class GridViewHolder {
        TextView tglabsen, txTotal;
        LinearLayout frameLayout;
        ImageView mess;
    }

}
