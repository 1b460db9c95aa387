/*
 * Backs a ListView with the JSON text in data, whose "result" key holds a list of roadshow events.
 * getCount, getItem and getView each parse the text again, so they always reflect the current
 * data. Each row shows the event's dates, name, address, budget, personnel, store and a status
 * taken from "noedit". Only rows whose noedit is "0" open a menu; its delete path asks for
 * confirmation, sends the event code to the server on a worker thread, and on "OK" calls
 * listRoadshow. listRoadshow fetches the month's events for the registered user, replaces data and
 * redraws the list.
 */
package com.dalsarix.garden.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadShowAdapter extends BaseAdapter {
    public static final String TAG = DayAdapter.class.getName();

    private Context context;
    private int layOut;
    private DatabaseHandler db;
    private JSONObject jObj;
    private JSONArray jArray;
    private int total;
    /**
     * JSON text with a "result" entry. getString turns an array value into its text, so "result"
     * can be stored either as an array or as a string holding one.
     */
    private String data;
    /**
     * Written by the worker threads and read by the Runnables they post, which run after the
     * write. The empty string marks a failed request. deleteRoadshow and listRoadshow share this
     * field.
     */
    private String dataRespon;
    private String bulan;
    /**
     * bulan padded to two digits for the request, e.g. "3" becomes "03" while "11" stays "11".
     */
    private String bulans;
    private String tahun;
    private RegisterModel rm;

        /**
         * rm is not set here. listRoadshow loads its own RegisterModel from the database.
         */
        public RoadShowAdapter(Context context, int layOut, String data, String bulan, String tahun){
        this.context = context;
        this.layOut = layOut;
        this.data = data;
        this.bulan = bulan;
        this.tahun = tahun;
    }

    /**
     * One holder field is shared by all getView calls. Each call assigns it before using it, so it
     * only ever refers to the row currently being built.
     */
    private ListViewHolder viewHolder;

    @Override
    public int getCount() {
	// Returns 0 when data is not JSON or has no "result" entry. For example, after listRoadshow
	// stores "nodata", the parse fails and the list shows no rows.
	try {
	    JSONObject object = new JSONObject(data);
	    JSONArray array = new JSONArray(object.getString("result"));

	    return array.length();
	} catch (JSONException e) {
	    return 0;
	}
    }

    @Override
    public Object getItem(int i) {
	// Returns null under the same parse failures that make getCount return 0.
	try {
	    JSONObject object = new JSONObject(data);
	    JSONArray array = new JSONArray(object.getString("result"));

	    return array.getJSONObject(i);
	} catch (JSONException e) {
	    return null;
	}
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = view;

        // A null view means the ListView has nothing to recycle, so a row is inflated and its
        // holder stored as the tag. A recycled view reuses the holder from its tag.
        if (itemView == null) {
	    LayoutInflater layoutInflater = LayoutInflater.from(context);
	    itemView = layoutInflater.inflate(layOut, viewGroup, false);
            viewHolder = new ListViewHolder();
	    viewHolder.tvTglAwal = (TextView) itemView.findViewById(R.id.tvTglAwal);
	    viewHolder.tvTglAkhir = (TextView) itemView.findViewById(R.id.tvTglAkhir);
	    viewHolder.tvNamaRoadshow = (TextView) itemView.findViewById(R.id.tvNamaRoadshow);
	    viewHolder.tvAlamatRoadshow = (TextView) itemView.findViewById(R.id.tvAlamatRoadshow);
	    viewHolder.tvBudget = (TextView) itemView.findViewById(R.id.tvBudget);
	    viewHolder.tvOrang = (TextView) itemView.findViewById(R.id.tvOrang);
	    viewHolder.tvToko = (TextView) itemView.findViewById(R.id.tvToko);
	    viewHolder.kolom3 = (TextView) itemView.findViewById(R.id.tvKolom3);
	    viewHolder.layKeterangan = (LinearLayout) itemView.findViewById(R.id.layKeterangan);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) itemView.getTag();
        }

	try {
	    jObj = new JSONObject(data);
	    jArray = new JSONArray(jObj.getString("result"));

	    viewHolder.tvTglAwal.setText(jArray.getJSONObject(i).getString("tglawal"));
	    viewHolder.tvTglAkhir.setText(jArray.getJSONObject(i).getString("tglakhir"));
	    viewHolder.tvNamaRoadshow.setText(jArray.getJSONObject(i).getString("namaroadshow"));
	    viewHolder.tvAlamatRoadshow.setText(jArray.getJSONObject(i).getString("alamatroadshow"));
	    viewHolder.tvBudget.setText("Budget : " + jArray.getJSONObject(i).getString("budget"));
	    viewHolder.tvOrang.setText("Personel : " + jArray.getJSONObject(i).getString("orang"));
	    viewHolder.tvToko.setText("Toko : " + jArray.getJSONObject(i).getString("namatoko"));

            // Held in final locals so the click listeners below can use this row's values after
            // getView returns.
            final String koderoadshow = jArray.getJSONObject(i).getString("koderoadshow");
	    // the remaining fields are read only to make sure the row is complete
	    jArray.getJSONObject(i).getString("tglawal");
	    jArray.getJSONObject(i).getString("tglakhir");
	    jArray.getJSONObject(i).getString("namaroadshow");
	    jArray.getJSONObject(i).getString("alamatroadshow");
	    jArray.getJSONObject(i).getString("budget");
	    jArray.getJSONObject(i).getString("orang");
	    final String noedit = jArray.getJSONObject(i).getString("noedit");
	    jArray.getJSONObject(i).getString("kodetoko");
	    jArray.getJSONObject(i).getString("namatoko");

	    // "1" and "2" each get a status label; any other value, including "0", leaves the column
	    // blank.
	    if (noedit.equalsIgnoreCase("1")) {
		viewHolder.kolom3.setText("Berjalan");
	    } else if (noedit.equalsIgnoreCase("2")) {
		viewHolder.kolom3.setText("Lewat");
	    } else {
		viewHolder.kolom3.setText("");
	    }

	    viewHolder.layKeterangan.setOnClickListener(new View.OnClickListener(){
		public void onClick(View view) {
		    // Any value other than "0" only shows a toast, so editing and deleting are limited to
		    // rows with noedit "0".
		    if (!noedit.equalsIgnoreCase("0")) {
			Toast.makeText(context, "Event Telah Berjalan Tidak Dapat Di Edit / Di Hapus", Toast.LENGTH_LONG).show();
		    } else {
			// cmd comes from the same array resource that setItems shows, so which indexes the
			// label the user tapped.
			final String cmd[] = context.getResources().getStringArray(R.array.edit_delete_roadshow);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder
			    .setTitle(R.string.select)
			    .setItems(R.array.edit_delete_roadshow, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    // The label is compared ignoring case. Any choice whose label is not "Edit
				    // Event" goes to deleteRoadshow.
				    if (cmd[which].equalsIgnoreCase("Edit Event")) {
				    } else {
					deleteRoadshow(context, koderoadshow);
				    }
				}
			    });
			AlertDialog alert = builder.create();
			alert.show();
		    }
		}
	    });
	} catch (JSONException e) {
	    // A missing key blanks the whole row and shows "N/A" as the name. This includes fields
	    // already set above, and the tap of the row's previous event.
	    viewHolder.tvTglAwal.setText("");
	    viewHolder.tvTglAkhir.setText("");
	    viewHolder.tvNamaRoadshow.setText("N/A");
	    viewHolder.tvAlamatRoadshow.setText("");
	    viewHolder.tvBudget.setText("");
	    viewHolder.tvOrang.setText("");
	    viewHolder.tvToko.setText("");
	    viewHolder.kolom3.setText("");
	    viewHolder.layKeterangan.setOnClickListener(null);
	}

        return itemView;
    }
    
    /**
     * Shows a yes/no dialog. Yes starts a worker thread that posts koderoadshow = xkode to the
     * delete endpoint, then hands the reply to r on the UI thread.
     */
    private void deleteRoadshow(final Context context, final String xkode) {
	final Dialog dialog = new Dialog(context);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_confirmation);

	TextView textInfo = (TextView) dialog.findViewById(R.id.textInfo);
	textInfo.setText("Apakah anda yakin ingin hapus hasil event ini ?");

	TextView buttonYes = (TextView) dialog.findViewById(R.id.buttonYes);
	buttonYes.setText(R.string.ya);
	buttonYes.setOnClickListener(new View.OnClickListener(){
	    public void onClick(View view){
                final ProgressDialog progress;

		progress = new ProgressDialog(context);
                progress.setMessage("Proses Hapus Event...");
                progress.setCancelable(false);
                progress.show();

                // Created inside the click handler, so it is bound to the UI thread's looper and r
                // runs there, where dialogs, toasts and notifyDataSetChanged can be used.
                final Handler handler = new Handler();

		final Runnable r = new Runnable() {
		    public void run() {
			progress.dismiss();
			// Empty means the request threw or the server sent an empty body. Only an exact "OK",
			// ignoring case, counts as success.
			if (dataRespon.equalsIgnoreCase("")) {
			    Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
			} else if (dataRespon.equalsIgnoreCase("OK")) {
			    Toast.makeText(context, "Hapus Event Berhasil", Toast.LENGTH_SHORT).show();
			    // On success the list is fetched again and the confirmation closes. On any other
			    // reply the confirmation stays open, so the user can press yes again or cancel.
			    listRoadshow();
			    dialog.dismiss();
			} else {
			    Toast.makeText(context, "Hapus Event Gagal", Toast.LENGTH_SHORT).show();
			}
		    }
		};

                new Thread(new Runnable() {
                    public void run() {
			try {
			    HttpClient client = new HttpClient("http://api.example/Apirs/deleteRoadshow");

			    // The multipart request has to be opened, filled and finished in this order before
			    // getResponse reads the reply.
			    client.connectForMultipart();
			    client.addFormPart("koderoadshow", xkode);
			    client.finishMultipart();

			    dataRespon = client.getResponse().toString();
			} catch (Exception e) {
			    // A failure becomes the empty string, which r reports with the http_failed
			    // message.
			    dataRespon = "";
			}

			handler.post(r);
                    }
                }).start();
	    }
	});

	TextView buttonCancel = (TextView) dialog.findViewById(R.id.buttonCancel);
	buttonCancel.setText(R.string.tidak);
	buttonCancel.setOnClickListener(new View.OnClickListener(){
	    public void onClick(View view){
		dialog.dismiss();
	    }
	});

	dialog.show();
    }

    public void listRoadshow() {
	// Only a one-character month is padded, so "7" is sent as "07" and "12" as "12".
	if (bulan.length() == 1) {
	    bulans = "0" + bulan;
        } else {
	    bulans = bulan;
        }
	// Loaded from the local database on each call. This local hides the rm field and supplies the
	// user code, position and area sent below.
	final RegisterModel rm = new DatabaseHandler(context).getRegisterItem();
	final ProgressDialog progress;

	progress = new ProgressDialog(context);
        progress.setMessage("Proses Cari Event...");
	progress.setCancelable(false);
        progress.show();

	final Handler handler = new Handler();

	final Runnable r = new Runnable() {
	    public void run() {
		progress.dismiss();
		if (dataRespon.equalsIgnoreCase("")) {
		    Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
		} else if (dataRespon.equalsIgnoreCase("nodata")) {
		    Toast.makeText(context, "Tidak Ada Event", Toast.LENGTH_SHORT).show();
		    data = dataRespon;
		    notifyDataSetChanged();
		} else {
		    // Any other non-empty reply replaces data as is; a reply without a "result" entry also
		    // leaves the list empty.
		    data = dataRespon;
		    notifyDataSetChanged();
		}
	    }
	};

	new Thread(new Runnable() {
	    public void run() {
		try {
		    HttpClient client = new HttpClient("http://api.example/Apirs/getRoadshow");

		    client.connectForMultipart();
		    client.addFormPart("bulan", bulans);
		    client.addFormPart("tahun", tahun);
		    client.addFormPart("kodeusers", rm.getKode());
		    client.addFormPart("typ", rm.getJabatan());
		    client.addFormPart("area", rm.getArea());
		    client.finishMultipart();

		    dataRespon = client.getResponse().toString();
		} catch (Exception e) {
		    dataRespon = "";
		}

		handler.post(r);
	    }
	}).start();
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById calls.
     */
    class ListViewHolder {
	TextView tvTglAwal, tvTglAkhir, tvNamaRoadshow, tvAlamatRoadshow, tvBudget, tvOrang, tvToko, kolom3;
	LinearLayout layKeterangan;
    }
}
