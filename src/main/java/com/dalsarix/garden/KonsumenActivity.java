/*
 * Fetches a list of KonsumenModel records for the stored RegisterModel on a background thread,
 * parses each element of the response's result array into a model and shows them in a RecyclerView
 * through KonsumenAdapter. onCreate finds the views, wires both add buttons to
 * InputKonsumenActivity and sets up the swipe-to-refresh control, then starts loading. Every load,
 * whether from a swipe, the posted startup runnable, onCreate itself or onResume, goes through
 * listKonsumen. The field data carries the raw response from the worker thread to a runnable on
 * the UI thread, and an empty string there means the request failed. The static flag ref makes
 * onResume reload only when it is true.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.adapter.KonsumenAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonsumenActivity extends BaseActivity {

    private DatabaseHandler db;
    private Context ctx;

    /**
     * Registration record read once from the local database; its getKode() is sent as kodeusers on
     * every request, and the record is also passed to the adapter.
     */
    private RegisterModel rm;

    /**
     * Raw response text, written by the worker thread in listKonsumen and read by handlerRunnable
     * on the UI thread; "" means failure, so a successful but empty body is treated the same way.
     */
    private String data = "";

    private FloatingActionButton fab;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;

    private ArrayList<KonsumenModel> arrKonsumen;
    private KonsumenAdapter adapterKonsumen;

    private TextView txAdd;

    /**
     * One TextView per letter A to Z, each looked up in onCreate from the matching
     * buttonA..buttonZ id.
     */
    private TextView txA,txB,txC,txD,txE,txF,txG,txH,txI,txJ,txK,txL,txM,txN,txO,txP,txQ,txR,txS,txV,txW,txX,txY,txZ,txT,txU;

    /**
     * Static, so one value is shared by every instance; onResume reloads the list only while it is
     * true and clears it first.
     */
    public static Boolean ref;

    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;

        db = new DatabaseHandler(ctx);
        // Read here, before any load starts, because the worker thread in listKonsumen calls
        // rm.getKode() without reading the database again.
        rm = db.getRegisterItem();

        fab = (FloatingActionButton) findViewById(R.id.fab);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // var button
        txAdd = (TextView) findViewById(R.id.buttonAdd);

        // Letter buttons are found one by one in alphabetical id order; the field list declares
        // some of them out of order, but each field still gets its own id.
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
        // var swipe refresh container
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // pengaturan event refresh container
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the same full load; handlerRunnable stops the spinner
                // when the response has been handled.
                listKonsumen();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(
                R.color.blue_light,
                R.color.green_light,
                R.color.orange_light,
                R.color.red_light);
        // panggil data informasi atau pemberitahuan bila sudah dibuka
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs once the layout is attached; it shows the spinner and disables
                // swiping until handlerRunnable re-enables it, so a pull can't start another load
                // during the first one.
                swipeContainer.setRefreshing(true);
                // jangan dihidupkan
                swipeContainer.setEnabled(false);
                // Fetching data from server
                listKonsumen();
            }
        });

        // var arrayList
        arrKonsumen = new ArrayList<>();

        // var adapter
        adapterKonsumen = new KonsumenAdapter (this, arrKonsumen, R.layout.item_konsumen, rm);

        // var layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // A vertical linear list with default add, remove and change animations.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // mengeset recycler view dengan adapter, biar elemen arraylist masuk
        recyclerView.setAdapter(adapterKonsumen);

        // button add
        txAdd.setOnClickListener(new View.OnClickListener() {
            // Opens the input screen with fromintent set to "konsumen"; the floating button below
            // does exactly the same.
            public void onClick(View v) {
                // kirim ke halaman input konsumen
                Intent intent = new Intent(getApplicationContext(), InputKonsumenActivity.class);
                // parameter biasa
                intent.putExtra("fromintent", "konsumen");
                // dan jalankan redirectnya
                startActivity(intent);
            }
        });

        // button add
        fab.setOnClickListener(new View.OnClickListener() {
            // Same action as txAdd, so either control can add an entry.
            public void onClick(View v) {
                // kirim ke halaman input konsumen
                Intent intent = new Intent(getApplicationContext(), InputKonsumenActivity.class);
                // parameter biasa
                intent.putExtra("fromintent", "konsumen");
                // dan jalankan redirectnya
                startActivity(intent);
            }
        });

        // Cleared here so the onResume that follows creation doesn't start an extra load.
        ref = false;
        // Together with the posted runnable above, this starts a second request; each response
        // clears and refills the list, so the last one to arrive decides what is shown.
        listKonsumen();

    }

    /**
     * Runs one request on a new thread and hands the result back through a Handler. The Handler is
     * created on the calling thread, which is the main thread for every caller here, so
     * handlerRunnable touches the adapter and views on the UI thread.
     */
    public void listKonsumen() {

        final Handler handler = new Handler();

        final Runnable handlerRunnable = new Runnable() {
            public void run() {
                // show hide swipe container
                swipeContainer.setRefreshing(false);
                // Runs for success and failure alike, undoing the setEnabled(false) from the
                // startup runnable so pull-to-refresh works after the first load.
                swipeContainer.setEnabled(true);
                // jika data server gagal
                if (data.equalsIgnoreCase("")) {

                    // On failure only a toast is shown, and the items already in the list stay on
                    // screen.
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();

                } else {

                    // kosongkan elemen arraylist
                    arrKonsumen.clear();

                    // set null for NotifyDataSetChanged
                    adapterKonsumen.notifyDataSetChanged();

                    // parse data hasil json server
                    try {
                        // The response is expected as an object whose result value is an array, or
                        // a string holding one, since it is parsed again as a JSONArray. Each
                        // element must have all thirteen keys, because getString throws when a key
                        // is missing.
                        JSONObject dataJson = new JSONObject(data);
                        // parsing result
                        JSONArray dataJsonResult = new JSONArray(dataJson.getString("result"));

                        // proses loading data jsonarray ke arraylist
                        for (int i = 0; i < dataJsonResult.length(); i++) {
                            // tampung ke model dan siapkan untuk dimasukkan ambil datanya
                            KonsumenModel arrM = new KonsumenModel(

                                dataJsonResult.getJSONObject(i).getString("id"),
                                        dataJsonResult.getJSONObject(i).getString("kode"),
                                        dataJsonResult.getJSONObject(i).getString("nama"),
                                        dataJsonResult.getJSONObject(i).getString("jeniskelamin"),
                                        dataJsonResult.getJSONObject(i).getString("pekerjaan"),
                                        dataJsonResult.getJSONObject(i).getString("umur"),
                                        dataJsonResult.getJSONObject(i).getString("tglcreated"),
                                        dataJsonResult.getJSONObject(i).getString("idcreated"),
                                        dataJsonResult.getJSONObject(i).getString("tglupdated"),
                                        dataJsonResult.getJSONObject(i).getString("idupdated"),
                                        dataJsonResult.getJSONObject(i).getString("status"),
                                        dataJsonResult.getJSONObject(i).getString("tlp"),
                                        dataJsonResult.getJSONObject(i).getString("alamat")

                            );
                            // masukkan model ke arraylist
                            arrKonsumen.add(arrM);

                            // pembaruan property datachange
                            adapterKonsumen.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        // The list was cleared before parsing, so a bad element leaves only the
                        // items before it; for example, if the third of five elements lacks tlp,
                        // only the first two are shown, with no toast.
                        e.printStackTrace();
                    }

                }
            }
        };

        // thread
        final Thread thread = new Thread(new Runnable() {
            // Network work runs here, off the main thread; the parsed result returns to the UI
            // thread only through handler.post.
            public void run() {
                // pengaturan url
                try {
                    // The calls go in a fixed order: open the multipart connection, add the single
                    // kodeusers field, finish the body, and only then read the response.
                    HttpClient post = new HttpClient("https://apps.store.example/Apirs/getKonsumenList");
                    post.connectForMultipart();
                    // rm must not be null at this point; if it is, the exception is caught below
                    // and reported as a failed request.
                    post.addFormPart("kodeusers", rm.getKode());
                    post.finishMultipart();
                    data = post.getResponse().toString();
                } catch (Exception e) {
                    // Any exception, whether network, parsing or a null rm, becomes the "" marker,
                    // which makes handlerRunnable show the http_failed toast.
                    data = "";
                }
                // parsing ke handler
                handler.post(handlerRunnable);
            }
        });
        // start thread
        thread.start();
    }

    /**
     * Runs after onCreate and each time the user returns to this screen; a reload happens only
     * when ref was set to true.
     */
    protected void onResume() {
        super.onResume();
        // jika sudah melakukan perubahan
        if (ref == true) {
            // Cleared before reloading, so later resumes don't reload again unless ref is set
            // again.
            ref = false;
            listKonsumen();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) arrow closes the screen; there is no break, so control still reaches
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the screen directly instead of calling super.
     */
    @Override
    public void onBackPressed() {

        // tutup aktifitas ini
        finish();

    }


    /**
     * Returns the activity_konsumen layout id for this screen.
     */
    protected int getLayoutResource() {
        return R.layout.activity_konsumen;
    }

}
