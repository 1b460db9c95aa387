/*
 * Binds a three-column list to a JSON response string and reloads that string from the server.
 * `getCount`, `getItem` and `getView` re-parse `data` on every call, so assigning a new reply and
 * calling `notifyDataSetChanged` refreshes every row. `listSales` builds a multipart request that
 * includes the area from the stored register-toko record. It runs the request on a worker thread
 * and posts the result back to the caller's thread. `listSalesGroup` sends a fixed group query and
 * only dismisses its progress dialog afterwards.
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
import com.dalsarix.garden.model.RegisterTokoModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesTokoRegisterReportGroupAdapter extends BaseAdapter
{
	private Context context;
    private int layOut;
    private int total;
    /**
     * Raw reply text. Only a JSON object whose "result" parses as an array produces rows; "" and
     * "nodata" give zero rows.
     */
    private String data;
    private ListViewHolder viewHolder;
    private JSONObject jObj;
    private JSONArray jArray;
    private DatabaseHandler db;
    private RegisterModel rm;

    public static final String TAG = DayAdapter.class.getName();

    public SalesTokoRegisterReportGroupAdapter(Context context,int layOut,
                                               String data) {
        this.context = context;
        this.layOut = layOut;
        this.data = data;
        this.db = new DatabaseHandler(this.context);
        // Loads the register record once at construction; `listSales` reads a different stored
        // record of its own.
        this.rm = this.db.getRegisterItem();
    	
    	total = 0;
    }
    
    @Override
    public int getCount() {
        // Parsing happens on every call, so the cost of each count grows with the reply size.
        // Invalid JSON is reported as 0 rows instead of being thrown.
        try {
            JSONObject jObject = new JSONObject(data);
            JSONArray jArray = new JSONArray(jObject.getString("result"));
            return jArray.length();
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Yields null for unparsable data or an index outside the array, since both raise
        // JSONException.
        try {
            JSONObject jObject = new JSONObject(data);
            JSONArray jArray = new JSONArray(jObject.getString("result"));
            return jArray.getJSONObject(position);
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
    	// A fresh row caches its three TextViews in its tag; a recycled row restores them from
    	// there.
    	if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    this.layOut, parent, false);

            viewHolder = new ListViewHolder();
            viewHolder.kolom1 = (TextView)convertView.findViewById(R.id.tvKolom1);
            viewHolder.kolom2 = (TextView)convertView.findViewById(R.id.tvKolom2);
            viewHolder.kolom3 = (TextView)convertView.findViewById(R.id.tvKolom3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder)convertView.getTag();
        }
    	
    	// If any lookup fails, the fallback replaces all cells, so a partly filled row never
    	// shows. For example, a missing "namacreated" gives "N/A", "" and "".
    	try
        {
            jObj = new JSONObject(data);
            jArray = new JSONArray(jObj.getString("result"));
            viewHolder.kolom1.setText(WordUtils.capitalize(jArray.getJSONObject(position).getString("namatoko")));
            viewHolder.kolom2.setText(WordUtils.capitalize(jArray.getJSONObject(position).getString("namacreated")));
            viewHolder.kolom3.setText(jArray.getJSONObject(position).getString("ttl"));
        }
        catch (JSONException e)
        {
            viewHolder.kolom1.setText("N/A");
            viewHolder.kolom2.setText("");
            viewHolder.kolom3.setText("");
        }
        
        return convertView;
    }
    
    /**
     * Call this from the UI thread: the Handler binds to the calling thread's Looper, and the
     * dialog is shown immediately.
     */
    public void listSales(String kodetoko, final String kode)
    {
    	DatabaseHandler db = new DatabaseHandler(context);
		// The record is read before the thread starts, and it is final so the worker can send its
		// area.
		final RegisterTokoModel rm = db.getRegisterTokoItem();
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Proses Cari Penjualan...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		final Handler handler = new Handler();
		final String[] hasil = {""};
		final Runnable handlerRunnable = new Runnable() 
	    {
			public void run() {
				progressDialog.dismiss();
				// The new reply is stored before notifyDataSetChanged so that the redraw parses
				// it. The message chosen afterwards depends on whether the text is "", "nodata" or
				// anything else.
				data = hasil[0];
				notifyDataSetChanged();

                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(context, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else if(data.equalsIgnoreCase("nodata")) {
                    Toast.makeText(context, "Belum Ada Penjualan", Toast.LENGTH_SHORT).show();
                } else {
                    new JsonObjectParse();
                }
			}
	    };
		
	    // The request runs off the UI thread; its outcome is handed over only through `hasil` and
	    // handler.post.
	    new Thread(new Runnable()
	    {
	        public void run() 
	        {
	            try
	            {
	            	HttpClient httpClient = new HttpClient("https://apps.sales-reports.example/Apirs/getSalesTokoRegisterReportDetail");
                    httpClient.connectForMultipart();
                    httpClient.addFormPart("idcreated", kode );
                    httpClient.addFormPart("kodetoko", kodetoko);
                    httpClient.addFormPart("area", rm.getArea());
                    httpClient.finishMultipart();
                    
                    hasil[0] = httpClient.getResponse().toString();

                    
	            } catch (Exception e) {
                    // Exceptions collapse to "", which the UI step turns into the failed-request
                    // toast.
                    hasil[0] = "";
                }
	            
	            handler.post(handlerRunnable);
	        }
	    }).start();
    }
    
    /**
     * Sends a group query with fixed "typ" and "idcreated" values. The completion step only closes
     * the dialog and leaves `data` as it is.
     */
    public void listSalesGroup(final String kode)
    {
    	DatabaseHandler db = new DatabaseHandler(context);
		db.getRegisterItem();
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Proses Cari Penjualan...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() 
	    {
			public void run() {
				progressDialog.dismiss();
			}
	    };
		
	    new Thread(new Runnable()
	    {
	        public void run() 
	        {
	            try
	            {
	            	HttpClient httpClient = new HttpClient("https://apps.sales-reports.example/Apirs/getSalesReportGroup");
                    httpClient.connectForMultipart();
                    httpClient.addFormPart("kodeusers", kode );
                    httpClient.addFormPart("typ", "SPV");
                    httpClient.addFormPart("idcreated", "Semua Promotor");
                    httpClient.finishMultipart();
	            } catch (Exception e) {
                }
	            
	            handler.post(handlerRunnable);
	        }
	    }).start();
    }
    
    class ListViewHolder {
    	TextView kolom1;
    	TextView kolom2;
    	TextView kolom3;
    }
}
