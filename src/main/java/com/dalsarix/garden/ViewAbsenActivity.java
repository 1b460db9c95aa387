/*
 * Shows a month of attendance as a calendar grid. onCreate takes the email, month and year from
 * the extras or, for frm "2", from the logged-in user and today's month. listAbsen then posts them
 * on a worker thread and, back on the main thread, builds the cells with setList and hands them to
 * AbsenAdapter. The reply is shared through data, which the worker writes and the Handler runnable
 * reads; the day-name header grid gets its own DayAdapter.
 */
package com.dalsarix.garden;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.adapter.AbsenAdapter;
import com.dalsarix.garden.adapter.DayAdapter;
import com.dalsarix.garden.model.AbsenModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A month's attendance as a calendar: the day names over one cell per day. frm "1" shows the
 * month and user given in the extras email, bulan and tahun; frm "2" the logged-in user's
 * current month.
 */
public class ViewAbsenActivity extends BaseActivity
{
    private Context                                         ctx;
    private TextView                                        tvBulan;
    private GridView                                        gridAbsen;
    private String                                          email, bulan, tahun;
    private String                                          data;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_view_absen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.ctx = this;
        this.tvBulan = (TextView) findViewById(R.id.bulanAbsen);
        this.gridAbsen = (GridView) findViewById(R.id.gridAbsen);
        ((GridView) findViewById(R.id.gridDay)).setAdapter(new DayAdapter(ctx));

        email = getIntent().getStringExtra("email");
        bulan = getIntent().getStringExtra("bulan");
        tahun = getIntent().getStringExtra("tahun");
        // Any frm other than "2", including a missing one, keeps the values from the extras.
        if ("2".equals(getIntent().getStringExtra("frm")))
        {
            Calendar now = Calendar.getInstance();
            email = base_rm.getEmail();
            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, e.g. March becomes "3".
            bulan = String.valueOf(now.get(Calendar.MONTH) + 1);
            tahun = String.valueOf(now.get(Calendar.YEAR));
        }
        tvBulan.setText(email + "\n" + bulan + "-" + tahun);
        listAbsen();
    }

    private void listAbsen()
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
                // data is "" after any failure in the worker, and then no grid is built.
                if (data.equalsIgnoreCase(""))
                {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    gridAbsen.setAdapter(new AbsenAdapter(ctx, setList()));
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
                    HttpClient client = new HttpClient("https://apps.attendance.example/Apirs/getAbsen");
                    client.connectForMultipart();
                    client.addFormPart("email", email);
                    client.addFormPart("bulan", bulan);
                    client.addFormPart("tahun", tahun);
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

    /**
     * One cell per day of the month after empty cells up to its first weekday: the day's record
     * ("tgl" yyyy-MM-dd) when there is one, else "holiday" on Sundays and "absen" on other days.
     */
    private ArrayList<AbsenModel> setList()
    {
        ArrayList<AbsenModel> days = new ArrayList<AbsenModel>();
        JSONArray rows = new JSONArray();
        try
        {
            // The reply is expected to be an object whose "result" holds the rows. Any parse
            // failure leaves rows empty, so each day keeps its default state.
            rows = new JSONArray(new JSONObject(data).getString("result"));
        } catch (JSONException e)
        {
            // "nodata": a month without attendance
        }
        Calendar cal = Calendar.getInstance();
        // clear() resets the time fields, so only the date set next affects the day-of-week
        // lookups.
        cal.clear();
        // The month is turned back to 0-based here. parseInt throws if bulan or tahun is missing
        // or not a number.
        cal.set(Integer.parseInt(tahun), Integer.parseInt(bulan) - 1, 1);
        // Sunday is 1 and Saturday 7, so a month that begins on a Wednesday (4) gets 3 empty cells
        // for Sunday to Tuesday, which puts day 1 under Wednesday in a Sunday-first header.
        for (int i = Calendar.SUNDAY; i < cal.get(Calendar.DAY_OF_WEEK); i++)
        {
            days.add(new AbsenModel());
        }
        // getActualMaximum gives 28 to 31 days, e.g. 29 for February in a leap year.
        for (int d = 1; d <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); d++)
        {
            cal.set(Calendar.DAY_OF_MONTH, d);
            AbsenModel abs = new AbsenModel();
            abs.setOrder(String.valueOf(d));
            // This is the default before the record lookup; a matching record replaces it, on
            // Sundays too.
            abs.setDatemasuk(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "holiday" : "absen");
            // The month is padded to two digits, so bulan "3" and day 5 give tahun followed by
            // "-03-05".
            String tgl = String.format("%s-%02d-%02d", tahun, Integer.parseInt(bulan), d);
            // Every day scans all rows; if several rows share a date, the last one wins.
            for (int i = 0; i < rows.length(); i++)
            {
                JSONObject row = rows.optJSONObject(i);
                if (row.optString("tgl").equals(tgl))
                {
                    abs.setDatemasuk(row.optString("datemasuk"));
                    abs.setDatepulang(row.optString("datepulang"));
                    abs.setCatatanmasuk(row.optString("catatanmasuk"));
                    abs.setCatatanpulang(row.optString("catatanpulang"));
                }
            }
            days.add(abs);
        }
        return days;
    }
}
