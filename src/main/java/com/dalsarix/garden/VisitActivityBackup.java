/*
 * Shows visits for a chosen month and year in a ListView, fetched from a remote service using the
 * user's code, the month and the year. Tapping the month label opens a date picker with its day
 * column hidden; choosing a date stores the new month and year and reloads. Each load runs on a
 * background thread, stores the response in data, and posts parsing back to the main thread while
 * a progress dialog blocks input. The three filter buttons parse the last stored response again
 * without sending a new request. onResume loads on every return to the screen, including the
 * first.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.adapter.TokoAdapter;
import com.dalsarix.garden.adapter.UserTokoRegisterAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.TokoModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VisitActivityBackup extends BaseActivity {
    private Context ctx;
    private Button btEvent;
    private TextView tvMonth, buttonAllVerif, buttonNoverif, buttonVerif;
    public ListView LVroadshow;
    private ArrayList<TokoModel> arrToko;
    /**
     * Last response text; empty means no response yet or a failed request. The filter buttons read
     * whatever is stored here.
     */
    private String data = "";
    /**
     * bulan holds the month as an unpadded number from 1 to 12, tahun the year, and bulans the
     * zero-padded month that is sent to the server.
     */
    private String bulan, tahun, bulans;
    /**
     * Month names indexed 0 to 11, so a month number m is shown with arrBulan[m - 1].
     */
    private String[] arrBulan;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        btEvent = (Button) findViewById(R.id.buttonEvent);
        LVroadshow = (ListView) findViewById(R.id.listViewRoadShow);
        tvMonth = (TextView) findViewById(R.id.textMonth);
        buttonAllVerif = (TextView) findViewById(R.id.buttonAllVerif);
        buttonNoverif = (TextView) findViewById(R.id.buttonNoverif);
        buttonVerif = (TextView) findViewById(R.id.buttonVerif);

        DatabaseHandler db = new DatabaseHandler(ctx);
        RegisterModel rm = db.getRegisterItem();
        //User pengguna login
        rm = db.getRegisterItem();

        // The current month and year are read through format strings and parsed back to ints; for
        // example, a date in March formats as "03", which becomes 3 and is stored as "3".
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("MM");
        int year = Integer.parseInt(df1.format(date));
        int month = Integer.parseInt(df2.format(date));
        bulan = String.valueOf(month);
        tahun = String.valueOf(year);
        arrBulan = new String[12];
        arrBulan[0] = "Januari";
        arrBulan[1] = "Februari";
        arrBulan[2] = "Maret";
        arrBulan[3] = "April";
        arrBulan[4] = "Mei";
        arrBulan[5] = "Juni";
        arrBulan[6] = "Juli";
        arrBulan[7] = "Agustus";
        arrBulan[8] = "September";
        arrBulan[9] = "Oktober";
        arrBulan[10] = "November";
        arrBulan[11] = "Desember";

        // month - 1 turns the 1-based month into an array index; month 3 shows "Maret" followed by
        // the year.
        tvMonth.setText(arrBulan[month - 1] + " " + String.valueOf(year));
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialogWithoutDateField().show();
            }
        });

        buttonAllVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is parsed into arrToko, but this adapter is built from the raw data
                // string together with bulan and tahun.
                JsonObjectParse json = new JsonObjectParse();
                arrToko = json.retriveTokoList(data);
                UserTokoRegisterAdapter adapter = new UserTokoRegisterAdapter(ctx, R.layout.item_tokoregister,
                        data, bulan, tahun);

                LVroadshow.setAdapter(adapter);
            }
        });

        buttonNoverif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObjectParse json = new JsonObjectParse();
                // Passes false, where the Verif button passes true; the adapter is set only when
                // parsing returns a non-null list.
                arrToko = json.retriveTokoListRegister(data, false);
                TokoAdapter adapter = new TokoAdapter(ctx, R.layout.item_visit, arrToko);

                if (arrToko != null) {
                    LVroadshow.setAdapter(adapter);
                }
            }
        });

        buttonVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JsonObjectParse json = new JsonObjectParse();
                arrToko = json.retriveTokoListRegister(data, true);
                TokoAdapter adapter = new TokoAdapter(ctx, R.layout.item_visit, arrToko);

                if (arrToko != null) {
                    LVroadshow.setAdapter(adapter);
                }
            }
        });

        btEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the visit input screen with empty kode, start time and end time extras.
                Intent i = new Intent(getApplicationContext(), InputVisitActivity.class);
                i.putExtra("kode", "");
                i.putExtra("jamawal", "");
                i.putExtra("jamakhir", "");
                startActivity(i);
            }
        });

        LVroadshow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Opens on day 1 of the stored month; DatePickerDialog takes a 0-based month, so bulan "3"
     * becomes 2. Reflection looks up the dialog's mDatePicker field and that picker's mDaySpinner
     * field by name and hides the spinner. If either field is absent or any exception occurs, the
     * dialog simply shows the full date.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        DatePickerDialog dpd = new DatePickerDialog(this, myDateListener, Integer.parseInt(tahun), Integer.parseInt(bulan) - 1, 1);

        try {
            java.lang.reflect.Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    java.lang.reflect.Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();

                    for (java.lang.reflect.Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);

                            View dayPicker = (View) datePickerField.get(datePicker);
                            dayPicker.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return dpd;
    }

    /**
     * monthOfYear is 0-based: a value of 0 stores bulan as "1" and shows "Januari"; the list is
     * then reloaded for the new month.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            bulan = String.valueOf(monthOfYear+1);
            tahun = String.valueOf(year);
            tvMonth.setText(arrBulan[monthOfYear] + " " + String.valueOf(year));
            listRoadshow();
        }
    };

    public void listRoadshow() {
        // Pads single-digit months for the request, so "3" becomes "03" while "11" is sent
        // unchanged.
        if (bulan.length() == 1) bulans = "0" + bulan;
        else bulans = bulan;

        final DatabaseHandler db = new DatabaseHandler(ctx);
        final RegisterModel rm = db.getRegisterItem();

        // The non-cancelable progress dialog blocks input until the posted runnable dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Proses Cari Event...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Handler handler = new Handler();

        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                progressDialog.dismiss();
                // On an empty response a toast is shown and the old list stays; otherwise the list
                // is replaced only if the parser returns non-null.
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else {
                    JsonObjectParse json = new JsonObjectParse();
                    arrToko = json.retriveTokoList(data);
                    if (arrToko != null) {
                        TokoAdapter adapter = new TokoAdapter(ctx, R.layout.item_visit, arrToko);
                        LVroadshow.setAdapter(adapter);
                    }
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client;

                try {
                    // The form carries the padded month, the year and the user's code. Any
                    // exception leaves data empty, and the runnable is posted either way, so the
                    // progress dialog always closes.
                    client = new HttpClient("https://apps.visits-api.example/Apirs/getVisitList");
                    client.connectForMultipart();
                    client.addFormPart("bulan", bulans);
                    client.addFormPart("tahun", tahun);
                    client.addFormPart("idcreated", rm.getKode());
                    client.finishMultipart();
                    data = client.getResponse().toString();
                } catch (Exception e) {
                    data = "";
                }
                handler.post(handlerRunnable);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which is how the initial
        // list is loaded.
        listRoadshow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_visit;
    }
}
