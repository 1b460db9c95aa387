/*
 * Shows today's date and the device coordinates, fetches today's attendance record for the
 * logged-in email, and lets the user send a clock-in or clock-out. Both requests run on a worker
 * thread that stores the raw response, or an empty string on an exception, in the shared field
 * data. The thread then posts a Runnable to a Handler made on the UI thread, and that Runnable
 * reads data and updates the views. The text of butAbsen carries the state between calls: getDaily
 * sets it from the server answer, and the click handler and goAbsen read it back to choose between
 * reloading, "masuk" and "pulang".
 */
package com.dalsarix.garden;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.LocationTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's own attendance: clock in, then clock out, with the coordinates and a note. The button
 * label is the state, as in AbsenEventActivity.
 */
public class AbsenActivity extends BaseActivity
{
    private Context                                         ctx;
    private TextView                                        tvDate;
    private TextView                                        tvKoordinat;
    private ImageView                                       refKoordinat;
    private EditText                                        edMasuk;
    private EditText                                        edPulang;
    private EditText                                        edCatatan;
    private Button                                          butAbsen;
    /**
     * Last raw server response, written by the worker threads of goAbsen and getDaily and read by
     * the Runnable each of them posts; an empty string marks a failed request, and each request
     * overwrites it.
     */
    private String                                          data;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_absen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.ctx = this;
        this.tvDate = (TextView) findViewById(R.id.dateAbsen);
        this.tvKoordinat = (TextView) findViewById(R.id.koordinatAbsen);
        this.refKoordinat = (ImageView) findViewById(R.id.refKoordinat);
        this.edMasuk = (EditText) findViewById(R.id.edMasuk);
        this.edPulang = (EditText) findViewById(R.id.edPulang);
        this.edCatatan = (EditText) findViewById(R.id.editCatatan);
        this.butAbsen = (Button) findViewById(R.id.butAbsen);

        // Display only: neither request sends this date.
        tvDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // Coordinates are read once at start so they are visible before the first send; the
        // refKoordinat icon reads them again on demand.
        displayLocation();
        refKoordinat.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                displayLocation();
            }
        });
        butAbsen.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // getDaily sets "Reload" after a failed or unreadable answer, so a click then
                // repeats the fetch instead of sending attendance; any other enabled label sends.
                // "Terima Kasih" cannot reach here because getDaily disables the button together
                // with that label.
                if (butAbsen.getText().toString().equalsIgnoreCase("Reload"))
                {
                    getDaily();
                }
                else
                {
                    goAbsen();
                }
            }
        });
        // The first fetch chooses the first label; its non-cancelable progress dialog covers the
        // screen until the answer arrives.
        getDaily();
    }

    private void displayLocation()
    {
        // A new LocationTracker is built on each call; String.valueOf gives text such as
        // "-6.2,106.8" for latitude -6.2 and longitude 106.8, and 0.0 for both gives "0.0,0.0".
        LocationTracker gps = new LocationTracker(getApplicationContext(), this);
        tvKoordinat.setText(String.valueOf(gps.getLatitude()) + "," + String.valueOf(gps.getLongitude()));
    }

    /**
     * Sends the clock-in ("Absen Masuk") or the clock-out, shows the server's answer and then
     * today's record again.
     */
    private void goAbsen()
    {
        // Coordinates are read again right before sending, so the posted latlon is the current
        // one, not the one shown when the screen opened.
        displayLocation();
        // This compares the formatted text, so only both values exactly 0.0 match; a single zero
        // such as "0.0,106.8" passes.
        if (tvKoordinat.getText().toString().equalsIgnoreCase("0.0,0.0"))
        {
            Toast.makeText(ctx, "Absen Tidak Bisa Dilakukan Jika Koordinat 0.0,0.0 " +
                    "- hidupkan fitur lokasi lalu klik tombol koordinat", Toast.LENGTH_LONG).show();
            return;
        }
        // Any label other than "Absen Masuk", including "Absen Pulang", posts "pulang".
        final String typ = butAbsen.getText().toString().equalsIgnoreCase("Absen Masuk") ? "masuk" : "pulang";
        // The views are read here on the UI thread into finals, which the worker thread then
        // sends.
        final String latlon = tvKoordinat.getText().toString();
        final String catatan = edCatatan.getText().toString();
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Proses Absen Harian...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Created on the UI thread, so Runnables posted to it from the worker run on the UI thread
        // and may touch views.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                pDialog.dismiss();
                // An empty data means the request threw. Otherwise the server's answer, whether
                // success or an error text, is shown through getResult, and today's record is
                // fetched again so the label moves on.
                if (data.equalsIgnoreCase(""))
                {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ctx, new JsonObjectParse().getResult(data), Toast.LENGTH_SHORT).show();
                    getDaily();
                }
            }
        };
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpClient client = new HttpClient("https://apps.attendance.example/Apirs/setAbsenDaily");
                    client.connectForMultipart();
                    client.addFormPart("email", base_rm.getEmail());
                    client.addFormPart("nama", base_rm.getNama());
                    client.addFormPart("typ", typ);
                    client.addFormPart("latlon", latlon);
                    client.addFormPart("catatan", catatan);
                    client.finishMultipart();
                    // Any exception while connecting, adding parts or reading leaves data empty,
                    // which the Runnable treats as failure.
                    data = client.getResponse().toString();
                } catch (Exception e)
                {
                    data = "";
                }
                // Posted after both success and a caught exception, so the progress dialog is
                // dismissed either way.
                handler.post(handlerRunnable);
            }
        }).start();
    }

    /**
     * Asks the server for today's record: "nodata" offers the clock-in, a record shows its times
     * and offers the clock-out until both are done; a failure leaves only "Reload".
     */
    private void getDaily()
    {
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Proses Absen Harian...");
        pDialog.setCancelable(false);
        pDialog.show();
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                pDialog.dismiss();
                // On every answer the note is cleared and the button re-enabled before the new
                // label is chosen, so a note is not sent twice.
                edCatatan.setText("");
                butAbsen.setEnabled(true);
                if (data.equalsIgnoreCase(""))
                {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    butAbsen.setText("Reload");
                }
                else if (data.equalsIgnoreCase("nodata"))
                {
                    edMasuk.setText("");
                    edPulang.setText("");
                    butAbsen.setText("Absen Masuk");
                }
                else
                {
                    try
                    {
                        // The value of "result" is read as text and parsed again as an array, and
                        // only element 0 is used. A missing key, a non-array value or an empty
                        // array throws JSONException and falls back to "Reload".
                        JSONObject abs = new JSONArray(new JSONObject(data).getString("result")).getJSONObject(0);
                        edMasuk.setText(abs.getString("datemasuk"));
                        edPulang.setText(abs.getString("datepulang"));
                        // An empty datepulang means clocked in but not yet out; any other value
                        // ends the day and disables the button.
                        if (abs.getString("datepulang").equalsIgnoreCase(""))
                        {
                            butAbsen.setText("Absen Pulang");
                        }
                        else
                        {
                            butAbsen.setText("Terima Kasih");
                            butAbsen.setEnabled(false);
                        }
                    } catch (JSONException e)
                    {
                        Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                        butAbsen.setText("Reload");
                    }
                }
            }
        };
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpClient client = new HttpClient("https://apps.attendance.example/Apirs/getAbsenDaily");
                    client.connectForMultipart();
                    client.addFormPart("email", base_rm.getEmail());
                    client.finishMultipart();
                    data = client.getResponse().toString();
                } catch (Exception e)
                {
                    data = "";
                }
                handler.post(handlerRunnable);
            }
        }).start();
    }
}
