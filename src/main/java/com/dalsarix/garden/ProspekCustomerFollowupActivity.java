/*
 * Shows one customer's follow-up history for one event, taking the customer's details from the
 * launching intent's extras. The user can open the edit screen with those same extras.
 * listFollowUp sends kodeusers, kodecustomer and kodeevent in a multipart request on a worker
 * thread, then parses the reply on the UI thread into arrFollowUpCustomer. For SM and GM users
 * kodeusers is the first line of the idse extra; other users send their own kode. The adapter is
 * given layoutImage, laySales, prevImage and fab, so it shares those views with onBackPressed,
 * which switches from the image preview back to the list.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jsibbold.zoomage.ZoomageView;
import com.dalsarix.garden.adapter.FollowUpProspekCustomerAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.FollowUpProspekCustomerModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProspekCustomerFollowupActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_customer_followup;
    }

    private Context ctx;

    private DatabaseHandler db;
    private RegisterModel rm;

    /**
     * Static and shared across instances. It is set to false at the end of onCreate, before
     * onResume unboxes it, since a null Boolean would throw there.
     */
    public static Boolean ref;

    private FloatingActionButton fab;

    private RecyclerView recyclerView;

    /**
     * Raw reply of the last request. An empty string marks failure.
     */
    private String data = "";

    private ArrayList<FollowUpProspekCustomerModel> arrFollowUpCustomer;
    private FollowUpProspekCustomerAdapter adapterFollowUpCustomer;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Of these views, only txAdd gets a click listener in this class.
     */
    private TextView txAdd, txA, txB, txC, txD, txE, txF, txG, txH, txI, txJ, txK, txL, txM, txN, txO, txP, txQ, txR, txS, txT, txU, txV, txW, txX, txY, txZ;
    private TextView kodeevent;
    private TextView namacustomer;
    private TextView alamatcustomer;

    private RelativeLayout layoutImage;
    private LinearLayout laySales;

    private ZoomageView prevImage;

    /**
     * These customer fields are copied from the intent and sent unchanged to the edit screen.
     */
    private String kode;
    private String idx;
    private String nama;
    private String gender;
    private String umur;
    private String tlp;
    private String alamat;
    private String kodepos;
    private String email;
    private String jabatan;
    private String pekerjaan;
    private String keterangan;
    private String event;
    private String produk;
    private String ktp;

    /**
     * Passed through as a string to the edit screen. It is never parsed here.
     */
    private String eventarray;
    private String propinsi;
    private String kota;
    private String detailkota;
    /**
     * For SM and GM users this is trimmed to its first line in onCreate, and then used both as
     * kodeusers and as the edit-screen extra.
     */
    private String idse;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        db = new DatabaseHandler(ctx);

        rm = db.getRegisterItem();

        layoutImage = (RelativeLayout) findViewById(R.id.layoutImage);
        laySales = (LinearLayout) findViewById(R.id.laySales);

        prevImage = (ZoomageView) findViewById(R.id.prevImage);

        // The screen starts in list mode. onBackPressed relies on laySales being visible to decide
        // whether to close.
        layoutImage.setVisibility(View.GONE);
        laySales.setVisibility(View.VISIBLE);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        txAdd = (TextView) findViewById(R.id.buttonAdd);
        txA = (TextView) findViewById(R.id.buttonA);
        txB = (TextView) findViewById(R.id.buttonB);
        txC = (TextView) findViewById(R.id.buttonC);
        txD = (TextView) findViewById(R.id.buttonD);
        txE = (TextView) findViewById(R.id.buttonE);
        txF = (TextView) findViewById(R.id.buttonF);
        txG = (TextView) findViewById(R.id.buttonG);
        txH = (TextView) findViewById(R.id.buttonH);
        txI = (TextView) findViewById(R.id.buttonI);
        txJ = (TextView) findViewById(R.id.buttonJ);
        txK = (TextView) findViewById(R.id.buttonK);
        txL = (TextView) findViewById(R.id.buttonL);
        txM = (TextView) findViewById(R.id.buttonM);
        txN = (TextView) findViewById(R.id.buttonN);
        txO = (TextView) findViewById(R.id.buttonO);
        txP = (TextView) findViewById(R.id.buttonP);
        txQ = (TextView) findViewById(R.id.buttonQ);
        txR = (TextView) findViewById(R.id.buttonR);
        txS = (TextView) findViewById(R.id.buttonS);
        txT = (TextView) findViewById(R.id.buttonT);
        txU = (TextView) findViewById(R.id.buttonU);
        txV = (TextView) findViewById(R.id.buttonV);
        txW = (TextView) findViewById(R.id.buttonW);
        txX = (TextView) findViewById(R.id.buttonX);
        txY = (TextView) findViewById(R.id.buttonY);
        txZ = (TextView) findViewById(R.id.buttonZ);

        kodeevent = (TextView) findViewById(R.id.kodeevent);
        namacustomer = (TextView) findViewById(R.id.namacustomer);
        alamatcustomer = (TextView) findViewById(R.id.alamatcustomer);

        // getStringExtra returns null for any key the caller did not set.
        Intent bundle = getIntent();
        idx = bundle.getStringExtra("id");
        kode = bundle.getStringExtra("kode");
        nama = bundle.getStringExtra("nama");
        gender = bundle.getStringExtra("gender");
        umur = bundle.getStringExtra("umur");
        pekerjaan = bundle.getStringExtra("pekerjaan");
        tlp = bundle.getStringExtra("tlp");
        alamat = bundle.getStringExtra("alamat");
        kodepos = bundle.getStringExtra("kodepos");
        email = bundle.getStringExtra("email");
        jabatan = bundle.getStringExtra("jabatan");
        keterangan = bundle.getStringExtra("keterangan");
        event = bundle.getStringExtra("event");
        produk = bundle.getStringExtra("produk");
        ktp = bundle.getStringExtra("ktp");
        eventarray = bundle.getStringExtra("eventarray");
        propinsi = bundle.getStringExtra("propinsi");
        kota = bundle.getStringExtra("kota");
        detailkota = bundle.getStringExtra("detailkota");
        idse = bundle.getStringExtra("idse");
        if (rm.getJabatan().equalsIgnoreCase("SM")) {
            // split on a newline keeps the text before the first line break, so "abc\ndef" becomes
            // "abc", and a value with no newline is kept whole.
            idse = idse.split("\\n")[0];
        } else if (rm.getJabatan().equalsIgnoreCase("GM")) {
            idse = idse.split("\\n")[0];
            // GM users cannot open the edit screen. onBackPressed also keeps the button hidden for
            // them.
            fab.setVisibility(View.GONE);
        }

        kodeevent.setText(event);
        namacustomer.setText(nama);
        alamatcustomer.setText(alamat);

        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listFollowUp();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.blue_light, R.color.green_light,
                R.color.orange_light, R.color.red_light);
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
                // Swipe stays disabled during the first load, so no second request can start until
                // handlerRunnable re-enables it.
                swipeContainer.setEnabled(false);
                listFollowUp();
            }
        });

        // Looks up the same view ids again, which yields the same objects found earlier in
        // onCreate.
        layoutImage = (RelativeLayout) findViewById(R.id.layoutImage);
        laySales = (LinearLayout) findViewById(R.id.laySales);

        prevImage = (ZoomageView) findViewById(R.id.prevImage);

        arrFollowUpCustomer = new ArrayList<FollowUpProspekCustomerModel>();
        // The adapter receives the preview views and fab, so a row can switch the screen into
        // image mode. onBackPressed then undoes that switch.
        adapterFollowUpCustomer = new FollowUpProspekCustomerAdapter(this, arrFollowUpCustomer, R.layout.item_customer_followup, rm,
                layoutImage, laySales, prevImage, fab);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterFollowUpCustomer);

        // Opens the input screen with only the fromintent extra, without eventarray or se.
        txAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), InputProspekCustomerActivity.class);
                i.putExtra("fromintent", "konsumen");
                startActivity(i);
            }
        });

        // Forwards every intent field. For SM and GM users idse has already been trimmed to its
        // first line.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, EditFollowUpProspekCustomerActivity.class);
                i.putExtra("id", idx);
                i.putExtra("kode", kode);
                i.putExtra("nama", nama);
                i.putExtra("umur", umur);
                i.putExtra("tlp", tlp);
                i.putExtra("gender", gender);
                i.putExtra("pekerjaan", pekerjaan);
                i.putExtra("alamat", alamat);
                i.putExtra("kodepos", kodepos);
                i.putExtra("email", email);
                i.putExtra("jabatan", jabatan);
                i.putExtra("keterangan", keterangan);
                i.putExtra("event", event);
                i.putExtra("produk", produk);
                i.putExtra("ktp", ktp);
                i.putExtra("eventarray", eventarray);
                i.putExtra("propinsi", propinsi);
                i.putExtra("kota", kota);
                i.putExtra("detailkota", detailkota);
                i.putExtra("idse", idse);
                startActivity(i);
            }
        });

        // Cleared so that the first onResume does not start a second load on top of the one posted
        // above.
        ref = false;
    }

    public void listFollowUp() {
        // Created on the calling thread, which is the main thread for every caller here, so
        // handlerRunnable updates the views on the UI thread.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
                swipeContainer.setEnabled(true);


                // Unlike the count screen, a failed request only shows a toast and keeps the
                // current rows.
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared before parsing, so a reply that fails to parse leaves an empty list.
                    arrFollowUpCustomer.clear();
                    adapterFollowUpCustomer.notifyDataSetChanged();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString then new JSONArray accepts either a real JSON array or a
                        // string holding array text.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                        // Each row must carry all thirteen keys. A missing key throws and stops
                        // the loop; earlier rows stay shown and a toast is raised.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FollowUpProspekCustomerModel m = new FollowUpProspekCustomerModel(
                                    jsonArray.getJSONObject(i).getString("id"),
                                    jsonArray.getJSONObject(i).getString("kodecustomer"),
                                    jsonArray.getJSONObject(i).getString("kodesales"),
                                    jsonArray.getJSONObject(i).getString("kodeevent"),
                                    jsonArray.getJSONObject(i).getString("keterangan"),
                                    jsonArray.getJSONObject(i).getString("jenisfollowup"),
                                    jsonArray.getJSONObject(i).getString("tglfollowup"),
                                    jsonArray.getJSONObject(i).getString("tglcreate"),
                                    jsonArray.getJSONObject(i).getString("result"),
                                    jsonArray.getJSONObject(i).getString("tglresult"),
                                    jsonArray.getJSONObject(i).getString("result2"),
                                    jsonArray.getJSONObject(i).getString("tglresult2"),
                                    jsonArray.getJSONObject(i).getString("idfollowup")
                            );
                            arrFollowUpCustomer.add(m);
                            adapterFollowUpCustomer.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        //Process Run
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new HttpClient("http://apps.example/Apirs/getFollowUpCustomerList");
                    httpClient.connectForMultipart();
                    // The SM and GM branches both send the trimmed idse. Any other role sends its
                    // own registration kode.
                    if (rm.getJabatan().equalsIgnoreCase("SM")) {
                        httpClient.addFormPart("kodeusers", idse);
                    } else if (rm.getJabatan().equalsIgnoreCase("GM")) {
                        httpClient.addFormPart("kodeusers", idse);
                    } else {
                        httpClient.addFormPart("kodeusers", rm.getKode());
                    }
                    httpClient.addFormPart("kodecustomer", kode);
                    httpClient.addFormPart("kodeevent", event);
                    httpClient.finishMultipart();
                    data = httpClient.getResponse().toString();
                } catch (Exception e) {
                    // Any exception while connecting, sending or reading becomes the empty-string
                    // failure marker.
                    data = "";
                }
                // Posted in both the success and failure cases; handlerRunnable checks data to
                // tell them apart.
                handler.post(handlerRunnable);
            }
        });
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once per set of the flag, because it is reset before the request starts.
        if (ref) {
            ref = false;
            listFollowUp();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In list mode, back closes the screen. Otherwise the image preview is showing, and back
        // returns to the list instead.
        if(laySales.getVisibility()==View.VISIBLE){
            finish();
        } else {
            layoutImage.setVisibility(View.GONE);
            laySales.setVisibility(View.VISIBLE);
            // Restores the edit button for every role except GM, matching how onCreate hides it
            // for GM.
            if (!rm.getJabatan().equalsIgnoreCase("GM")) {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }
}
