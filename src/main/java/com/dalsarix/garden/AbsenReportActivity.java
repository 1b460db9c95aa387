/*
 * Builds the current month and year from the device calendar and posts them, with the user's kode
 * and jabatan, to fetch the team's attendance summary. The raw response goes to
 * AbsenReportGroupAdapter for lvGroup. A worker thread stores the response, or an empty string on
 * an exception, in data and posts a Runnable through a Handler made on the UI thread. That
 * Runnable shows the group panel and hides the detail panel. Back from the detail panel fetches
 * the list again instead of closing.
 */
package com.dalsarix.garden;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalsarix.garden.adapter.AbsenReportGroupAdapter;

import java.util.Calendar;

/**
 * The current month's attendance report: one row per member of the logged-in user's team with
 * the days clocked in and not (lyGroup); tapping a name shows that member's days (lyDetail, filled
 * by AbsenReportGroupAdapter). Back from the days shows the group list again.
 */
public class AbsenReportActivity extends BaseActivity
{
    /**
     * bulan is the unpadded month number and bulans its two-digit form; both are static and
     * public, so they can be read without this instance, and are set anew on each onCreate.
     */
    public static String                                    bulan, bulans;
    public static ListView                                  LVAbsen;
    /**
     * Static like LVAbsen, so the detail panel and its list can be reached without this instance;
     * listGroup and onBackPressed switch the two panels.
     */
    public static LinearLayout                              lyDetail, lyGroup;
    private Context                                         ctx;
    private ListView                                        lvGroup;
    private String                                          tahun;
    private String                                          data;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_absen_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.ctx = this;
        lyGroup = (LinearLayout) findViewById(R.id.lyGroup);
        lyDetail = (LinearLayout) findViewById(R.id.lyDetail);
        lvGroup = (ListView) findViewById(R.id.lvGroup);
        LVAbsen = (ListView) findViewById(R.id.lvAbsen);

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: March gives 2 + 1 = 3.
        bulan = String.valueOf(now.get(Calendar.MONTH) + 1);
        // Pads single-digit months, so "3" becomes "03" while "11" stays; this class uses only
        // bulans for the title, the request and the adapter.
        bulans = bulan.length() == 1 ? "0" + bulan : bulan;
        tahun = String.valueOf(now.get(Calendar.YEAR));
        setTitle("Laporan Absen " + bulans + "-" + tahun);
        listGroup();
    }

    private void listGroup()
    {
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Proses Cari Absen...");
        pDialog.setCancelable(false);
        pDialog.show();
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                pDialog.dismiss();
                // On failure only a Toast appears and both panels keep their current visibility.
                if (data.equalsIgnoreCase(""))
                {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The adapter receives the unparsed response text together with the padded
                    // month and the year.
                    lvGroup.setAdapter(new AbsenReportGroupAdapter(ctx, R.layout.item_absen_report, data, bulans, tahun));
                    lyGroup.setVisibility(View.VISIBLE);
                    lyDetail.setVisibility(View.GONE);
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
                    HttpClient client = new HttpClient("http://apps.company.example/Apirs/getAbsenReportGroup");
                    client.connectForMultipart();
                    client.addFormPart("bulan", bulans);
                    client.addFormPart("tahun", tahun);
                    client.addFormPart("kodeusers", base_rm.getKode());
                    client.addFormPart("jabatan", base_rm.getJabatan());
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

    @Override
    public void onBackPressed()
    {
        if (lyDetail.getVisibility() == View.VISIBLE)
        {
            // back from the detail panel, the group list is fetched anew
            listGroup();
        }
        else
        {
            // Back from the group list closes the screen.
            finish();
        }
    }
}
