/*
 * Shows a searchable list of prospect customers fetched from a remote endpoint, with the screen
 * layout, row layout and available filters chosen by the position string of the registered user
 * read from the local database. listCustomer runs the HTTP request on a worker thread, stores the
 * raw response in the shared data field and hands control back to the UI thread, which either
 * closes the screen on failure or calls setList. setList rebuilds arrCustomer from that cached
 * response, keeping only rows that match the SE and status shown in the two selector views,
 * collects the distinct SE ids for the SE dialog, and reapplies the search text through the
 * adapter's filter. Picking a value in showSelectDialog re-runs setList on the cached response
 * without a new request, while pull-to-refresh, the first layout pass and a resume with ref set
 * fetch again.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.adapter.ProspekCustomerAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.ProspekCustomerModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base_rm, read in getLayoutResource, is not declared here and comes from BaseActivity, while rm
 * is loaded again in onCreate from DatabaseHandler; both are expected to carry the same position
 * string.
 */
public class ProspekCustomerBackupActivity extends BaseActivity {
    /**
     * Search box; every text change is pushed through the adapter's filter, and setList reapplies
     * its current text after each rebuild, so a search survives reloads and selector changes.
     */
    private EditText find;
    /**
     * Selector views whose displayed text doubles as filter state: setList compares it with "All
     * SE" and "All Status" and with row values, so the text written here and in showSelectDialog
     * decides which rows appear.
     */
    private TextView selectSE, selectStatus;
    private TextView buttonAdd, buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ,
            buttonK, buttonL, buttonM, buttonN, buttonO, buttonP, buttonQ, buttonR, buttonS, buttonT,
            buttonU, buttonV, buttonW, buttonX, buttonY, buttonZ;
    /**
     * Reload request read by onResume; it is public and static so it can be raised from outside
     * this instance, and onCreate sets it to false before the first onResume, so the Boolean is
     * never null when onResume unboxes it.
     */
    public static Boolean ref;

    private DatabaseHandler db;
    /**
     * Registered user record; its position string (getJabatan) selects the row layout, the
     * filters, the extras sent by the fab and the branch taken in setList, and its code and
     * position are sent with each list request.
     */
    private RegisterModel rm;
    private Context ctx;
    private ProspekCustomerAdapter adapterCustomer;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    /**
     * Last raw response body, written by the worker thread in listCustomer and read on the UI
     * thread by the handler callback and by setList; an empty string marks a failed request, and
     * selector changes re-parse whatever was stored last.
     */
    private String data = "";
    /**
     * Event list and SE list from the last parsed response; both start as empty arrays, so the fab
     * sends "[]" until a response has been parsed, and jSeArray is only refreshed for SM and GM
     * users.
     */
    private JSONArray jEventArray = new JSONArray(), jSeArray = new JSONArray();
    private SwipeRefreshLayout swipeContainer;

    /**
     * Rows backing the adapter; setList clears and refills this same list instance, so the adapter
     * built around it sees each rebuild.
     */
    private ArrayList<ProspekCustomerModel> arrCustomer;
    /**
     * Distinct idse values seen in responses, in first-seen order, feeding the SE dialog; it is
     * never cleared here, so ids from earlier loads stay selectable after a reload.
     */
    private ArrayList<String> arrSE;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any findViewById call below, which needs the content view to be in place
        // already.
        super.onCreate(savedInstanceState);

        // ctx is this activity and is used for the database handler, the toasts and the dialog
        // builder.
        ctx = this;
        db = new DatabaseHandler(ctx);
        // The stored registration is read once; rm is kept for the rest of the activity's life, so
        // a later change to the stored record is not seen until the screen is created again.
        rm = db.getRegisterItem();

        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);

        buttonAdd = findViewById(R.id.buttonAdd);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        buttonE = findViewById(R.id.buttonE);
        buttonF = findViewById(R.id.buttonF);
        buttonG = findViewById(R.id.buttonG);
        buttonH = findViewById(R.id.buttonH);
        buttonI = findViewById(R.id.buttonI);
        buttonJ = findViewById(R.id.buttonJ);
        buttonK = findViewById(R.id.buttonK);
        buttonL = findViewById(R.id.buttonL);
        buttonM = findViewById(R.id.buttonM);
        buttonN = findViewById(R.id.buttonN);
        buttonO = findViewById(R.id.buttonO);
        buttonP = findViewById(R.id.buttonP);
        buttonQ = findViewById(R.id.buttonQ);
        buttonR = findViewById(R.id.buttonR);
        buttonS = findViewById(R.id.buttonS);
        buttonT = findViewById(R.id.buttonT);
        buttonU = findViewById(R.id.buttonU);
        buttonV = findViewById(R.id.buttonV);
        buttonW = findViewById(R.id.buttonW);
        buttonX = findViewById(R.id.buttonX);
        buttonY = findViewById(R.id.buttonY);
        buttonZ = findViewById(R.id.buttonZ);
        find = findViewById(R.id.find);

        swipeContainer = findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a full refetch; the handler callback in listCustomer turns the
                // spinner off again whether the request worked or not.
                listCustomer();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.blue_light, R.color.green_light,
                R.color.orange_light, R.color.red_light);

        // Both lists exist before the adapter is built, so the adapter is constructed around the
        // arrCustomer instance that setList later refills.
        arrCustomer = new ArrayList<>();
        arrSE = new ArrayList<>();

        // item layout and filters depend on the user's position
        if (rm.getJabatan().equalsIgnoreCase("SM")) {
            // SM users get the SM row layout and can filter by both SE and status.
            adapterCustomer = new ProspekCustomerAdapter(this, arrCustomer, R.layout.item_customer_sm, rm);
            // selectSE and selectStatus are looked up in every branch because setList reads their
            // text for every position.
            selectSE = findViewById(R.id.selectSE);
            selectSE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SE dialog lists the ids gathered by setList, so until a response has
                    // been parsed it offers only All SE.
                    showSelectDialog(0, "selectSE");
                }
            });
            selectStatus = findViewById(R.id.selectStatus);
            selectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(0, "selectStatus");
                }
            });
        } else if (rm.getJabatan().equalsIgnoreCase("GM")) {
            // GM users cannot add through the fab since it is hidden; apart from that and the row
            // layout, the GM setup matches SM.
            fab.setVisibility(View.GONE);
            adapterCustomer = new ProspekCustomerAdapter(this, arrCustomer, R.layout.item_customer_gm, rm);
            selectSE = findViewById(R.id.selectSE);
            selectSE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(0, "selectSE");
                }
            });
            selectStatus = findViewById(R.id.selectStatus);
            selectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(0, "selectStatus");
                }
            });
        } else {
            // Any other position gets the plain row layout and no SE dialog; the SE view just
            // shows the user's own code and name.
            adapterCustomer = new ProspekCustomerAdapter(this, arrCustomer, R.layout.item_customer, rm);
            selectSE = findViewById(R.id.selectSE);
            // Because this text is neither "All SE" nor compared with rows, the SE filter never
            // applies to these users; setList's last branch only looks at the status.
            selectSE.setText(rm.getKode() + " " + rm.getNama());
            selectStatus = findViewById(R.id.selectStatus);
            selectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(0, "selectStatus");
                }
            });
        }
        // Vertical list with the default add, remove and change animations.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterCustomer);

        // Opens the input screen with only the source marker; unlike the fab, no event or SE list
        // is passed.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InputProspekCustomerActivity.class);
                intent.putExtra("fromintent", "konsumen");
                startActivity(intent);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), InputProspekCustomerActivity.class);
                intent.putExtra("fromintent", "konsumen");
                // Sends the event array from the last parsed response as a JSON string; before the
                // first successful load this is "[]".
                intent.putExtra("eventarray", jEventArray.toString());

                // Only SM and GM users get the se extra; for other positions the input screen
                // receives no se key at all.
                if (rm.getJabatan().equalsIgnoreCase("SM")) {
                    intent.putExtra("se", jSeArray.toString());
                }

                if (rm.getJabatan().equalsIgnoreCase("GM")) {
                    intent.putExtra("se", jSeArray.toString());
                }

                startActivity(intent);
            }
        });

        // Reset before the first onResume runs, so onResume does not start a second load on top of
        // the initial load posted below.
        ref = false;
        find.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke narrows the adapter's current rows; the list itself is not
                // refetched or rebuilt here.
                adapterCustomer.getFilter().filter(s);
            }
        });

        // View.post queues this on the UI thread's message queue, so it runs after onCreate
        // returns; it shows the spinner and starts the first load.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                // The spinner shown here is turned off by the callback in listCustomer once the
                // request ends.
                swipeContainer.setRefreshing(true);
                listCustomer();
            }
        });
    }

    /**
     * Fetches the customer list for the current user on a new thread and then, back on the thread
     * that called it, either closes the screen on failure or rebuilds the list via setList. It
     * must be called on a thread with a Looper because the Handler binds to the calling thread;
     * every caller in this class runs on the UI thread.
     */
    public void listCustomer() {
        // Bound to the calling thread's Looper, which is how the result gets back to the UI thread
        // from the worker below.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            public void run() {
                // Stops the spinner and re-enables pull-to-refresh on both outcomes.
                swipeContainer.setRefreshing(false);
                swipeContainer.setEnabled(true);

                // An empty body is how the worker signals failure, so a server that answers with
                // an empty body is handled the same as a thrown exception.
                if (data.equalsIgnoreCase("")) {
                    // The same http_failed message is also used in setList when the body cannot be
                    // parsed.
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    // A failed load closes the screen rather than leaving an empty list, including
                    // when the failure comes from a pull-to-refresh.
                    finish();
                } else {
                    // Reached only with a non-empty body; setList parses the text just stored in
                    // data.
                    setList();
                }
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Network work stays off the UI thread; only data is written here, and views are
                // touched later through the handler.
                try {
                    HttpClient hc = new HttpClient("http://apps.crm-server.example/Apirs/getCustomerList");
                    // Form parts are added between connectForMultipart and finishMultipart, and
                    // the response is read only after the body is finished.
                    hc.connectForMultipart();
                    hc.addFormPart("kodeusers", rm.getKode());
                    hc.addFormPart("jabatan", rm.getJabatan());
                    hc.finishMultipart();
                    // Stores the whole response as text; parsing waits for setList on the UI
                    // thread.
                    data = hc.getResponse().toString();
                } catch (Exception ex) {
                    // Any exception, including one from getResponse, leaves data empty, which the
                    // handler callback reads as failure.
                    data = "";
                }
                // Posting after the try/catch means the callback runs once per request whatever
                // happened inside it.
                handler.post(handlerRunnable);
            }
        });
        // The thread is started and not kept; the posted callback is the only way its result
        // reaches the screen.
        thread.start();
    }

    /**
     * Rebuilds arrCustomer from the cached response in data using the current selector texts,
     * without any network call; it runs after each load and after every dialog choice. Every
     * ProspekCustomerModel below is built from the same 29 values in the same order, with the
     * whole event array string passed as the twentieth.
     */
    private void setList() {
        // Both callers already run on the UI thread, where runOnUiThread runs the block at once;
        // it keeps list and adapter changes on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing and notifying first means a parse error below leaves an empty or partly
                // filled list rather than stale rows.
                arrCustomer.clear();
                adapterCustomer.notifyDataSetChanged();

                try {
                    // The body must be a JSON object; a missing key or a body that is not JSON
                    // throws JSONException and lands in the catch below.
                    JSONObject jobj = new JSONObject(data);
                    // result is read with getString and parsed again into an array of row objects.
                    JSONArray jArray = new JSONArray(jobj.getString("result"));
                    // Kept on the field so the fab and every row model built below see the event
                    // list from this response.
                    jEventArray = new JSONArray(jobj.getString("eventarray"));

                    // The se key is only read for SM and GM, so for other users a response without
                    // it still parses.
                    if (rm.getJabatan().equalsIgnoreCase("SM")) {
                        jSeArray = new JSONArray(jobj.getString("se"));
                    }

                    if (rm.getJabatan().equalsIgnoreCase("GM")) {
                        jSeArray = new JSONArray(jobj.getString("se"));
                    }

                    // Every row is visited regardless of the filters, so arrSE collects SE ids
                    // from all rows, not only from the rows shown.
                    for (int i = 0; i < jArray.length(); i++) {
                        // add se
                        if (arrSE.isEmpty()) {
                            arrSE.add(jArray.getJSONObject(i).getString("idse"));
                        } else {
                            // indexOf compares with equals, so ids that differ only in case or in
                            // newline versus space are kept as separate entries, even though the
                            // dialog later shows them with newlines turned into spaces.
                            if (arrSE.indexOf(jArray.getJSONObject(i).getString("idse")) == -1) {
                                arrSE.add(jArray.getJSONObject(i).getString("idse"));
                            }
                        }

                        // SM filtering has four cases depending on whether each selector still
                        // shows its All value; the SE test uses idse and the status test uses the
                        // row's result field, not its status field.
                        if (rm.getJabatan().equalsIgnoreCase("SM")) {
                            if (selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    selectStatus.getText().toString().equalsIgnoreCase("All Status")) {
                                // Neither filter is active, so every row is added.
                                ProspekCustomerModel u = new ProspekCustomerModel(
                                        jArray.getJSONObject(i).getString("id"),
                                        jArray.getJSONObject(i).getString("kode"),
                                        jArray.getJSONObject(i).getString("nama"),
                                        jArray.getJSONObject(i).getString("alamat"),
                                        jArray.getJSONObject(i).getString("kodepos"),
                                        jArray.getJSONObject(i).getString("ktp"),
                                        jArray.getJSONObject(i).getString("sex"),
                                        jArray.getJSONObject(i).getString("tlp"),
                                        jArray.getJSONObject(i).getString("jabatan"),
                                        jArray.getJSONObject(i).getString("pekerjaan"),
                                        jArray.getJSONObject(i).getString("email"),
                                        jArray.getJSONObject(i).getString("produk"),
                                        jArray.getJSONObject(i).getString("keterangan"),
                                        jArray.getJSONObject(i).getString("tglcreate"),
                                        jArray.getJSONObject(i).getString("idcreate"),
                                        jArray.getJSONObject(i).getString("tglupdate"),
                                        jArray.getJSONObject(i).getString("idupdate"),
                                        jArray.getJSONObject(i).getString("status"),
                                        jArray.getJSONObject(i).getString("umur"),
                                        jEventArray.toString(),
                                        jArray.getJSONObject(i).getString("event"),
                                        jArray.getJSONObject(i).getString("cnt"),
                                        jArray.getJSONObject(i).getString("propinsi"),
                                        jArray.getJSONObject(i).getString("kota"),
                                        jArray.getJSONObject(i).getString("detailkota"),
                                        jArray.getJSONObject(i).getString("result2"),
                                        jArray.getJSONObject(i).getString("tglfollowup"),
                                        jArray.getJSONObject(i).getString("idse"),
                                        jArray.getJSONObject(i).getString("result")
                                );
                                arrCustomer.add(u);
                            } else if (selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    !selectStatus.getText().toString().equalsIgnoreCase("All Status")) {
                                // The compared status comes from result: the text "null" or an
                                // empty value counts as no status, so such a row never matches a
                                // named status. Example: result "Hot" with selector text "hot"
                                // matches, since the comparison ignores case.
                                String status = "";
                                if (!jArray.getJSONObject(i).getString("result").equalsIgnoreCase("null") &&
                                        !jArray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                    status = jArray.getJSONObject(i).getString("result");
                                }

                                // Rows whose status text differs in any other way, spacing
                                // included, are skipped.
                                if (status.equalsIgnoreCase(selectStatus.getText().toString())) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            } else if (!selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    selectStatus.getText().toString().equalsIgnoreCase("All Status")) {

                                // Newlines in both idse and the selector text become spaces before
                                // a case-insensitive compare, matching how the dialog shows ids.
                                // Example: idse "A1\nB2" becomes "A1 B2" and matches the dialog
                                // entry "A1 B2".
                                if (jArray.getJSONObject(i).getString("idse").replaceAll("\\n", " ").
                                        equalsIgnoreCase(selectSE.getText().toString().replaceAll("\\n", " "))) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            } else {
                                // Both filters are set: a row needs the matching idse and the
                                // matching result at once.
                                String status = "";
                                if (!jArray.getJSONObject(i).getString("result").equalsIgnoreCase("null") &&
                                        !jArray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                    status = jArray.getJSONObject(i).getString("result");
                                }

                                // Each half uses the same normalization as the single-filter cases
                                // above.
                                if (jArray.getJSONObject(i).getString("idse").replaceAll("\\n", " ").
                                        equalsIgnoreCase(selectSE.getText().toString().replaceAll("\\n", " ")) &&
                                        status.equalsIgnoreCase(selectStatus.getText().toString())) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            }
                        } else if (rm.getJabatan().equalsIgnoreCase("GM")) {
                            // GM filtering repeats the SM rules exactly; a change to one branch
                            // has to be made in the other for the two positions to behave alike.
                            if (selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    selectStatus.getText().toString().equalsIgnoreCase("All Status")) {
                                ProspekCustomerModel u = new ProspekCustomerModel(
                                        jArray.getJSONObject(i).getString("id"),
                                        jArray.getJSONObject(i).getString("kode"),
                                        jArray.getJSONObject(i).getString("nama"),
                                        jArray.getJSONObject(i).getString("alamat"),
                                        jArray.getJSONObject(i).getString("kodepos"),
                                        jArray.getJSONObject(i).getString("ktp"),
                                        jArray.getJSONObject(i).getString("sex"),
                                        jArray.getJSONObject(i).getString("tlp"),
                                        jArray.getJSONObject(i).getString("jabatan"),
                                        jArray.getJSONObject(i).getString("pekerjaan"),
                                        jArray.getJSONObject(i).getString("email"),
                                        jArray.getJSONObject(i).getString("produk"),
                                        jArray.getJSONObject(i).getString("keterangan"),
                                        jArray.getJSONObject(i).getString("tglcreate"),
                                        jArray.getJSONObject(i).getString("idcreate"),
                                        jArray.getJSONObject(i).getString("tglupdate"),
                                        jArray.getJSONObject(i).getString("idupdate"),
                                        jArray.getJSONObject(i).getString("status"),
                                        jArray.getJSONObject(i).getString("umur"),
                                        jEventArray.toString(),
                                        jArray.getJSONObject(i).getString("event"),
                                        jArray.getJSONObject(i).getString("cnt"),
                                        jArray.getJSONObject(i).getString("propinsi"),
                                        jArray.getJSONObject(i).getString("kota"),
                                        jArray.getJSONObject(i).getString("detailkota"),
                                        jArray.getJSONObject(i).getString("result2"),
                                        jArray.getJSONObject(i).getString("tglfollowup"),
                                        jArray.getJSONObject(i).getString("idse"),
                                        jArray.getJSONObject(i).getString("result")
                                );
                                arrCustomer.add(u);
                            } else if (selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    !selectStatus.getText().toString().equalsIgnoreCase("All Status")) {
                                // The same empty-or-"null" rule as the SM branch turns result into
                                // the compared status.
                                String status = "";
                                if (!jArray.getJSONObject(i).getString("result").equalsIgnoreCase("null") &&
                                        !jArray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                    status = jArray.getJSONObject(i).getString("result");
                                }

                                if (status.equalsIgnoreCase(selectStatus.getText().toString())) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            } else if (!selectSE.getText().toString().equalsIgnoreCase("All SE") &&
                                    selectStatus.getText().toString().equalsIgnoreCase("All Status")) {

                                // Same newline-to-space, case-insensitive idse match as in the SM
                                // branch.
                                if (jArray.getJSONObject(i).getString("idse").replaceAll("\\n", " ").
                                        equalsIgnoreCase(selectSE.getText().toString().replaceAll("\\n", " "))) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            } else {
                                String status = "";
                                if (!jArray.getJSONObject(i).getString("result").equalsIgnoreCase("null") &&
                                        !jArray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                    status = jArray.getJSONObject(i).getString("result");
                                }

                                // A GM row shows here only when both its idse and its result match
                                // the two selectors.
                                if (jArray.getJSONObject(i).getString("idse").replaceAll("\\n", " ").
                                        equalsIgnoreCase(selectSE.getText().toString().replaceAll("\\n", " ")) &&
                                        status.equalsIgnoreCase(selectStatus.getText().toString())) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            }
                        } else {
                            // Other positions only filter on status; the SE view holds the user's
                            // own code and name and is never compared.
                            if (selectStatus.getText().toString().equalsIgnoreCase("All Status")) {
                                ProspekCustomerModel u = new ProspekCustomerModel(
                                        jArray.getJSONObject(i).getString("id"),
                                        jArray.getJSONObject(i).getString("kode"),
                                        jArray.getJSONObject(i).getString("nama"),
                                        jArray.getJSONObject(i).getString("alamat"),
                                        jArray.getJSONObject(i).getString("kodepos"),
                                        jArray.getJSONObject(i).getString("ktp"),
                                        jArray.getJSONObject(i).getString("sex"),
                                        jArray.getJSONObject(i).getString("tlp"),
                                        jArray.getJSONObject(i).getString("jabatan"),
                                        jArray.getJSONObject(i).getString("pekerjaan"),
                                        jArray.getJSONObject(i).getString("email"),
                                        jArray.getJSONObject(i).getString("produk"),
                                        jArray.getJSONObject(i).getString("keterangan"),
                                        jArray.getJSONObject(i).getString("tglcreate"),
                                        jArray.getJSONObject(i).getString("idcreate"),
                                        jArray.getJSONObject(i).getString("tglupdate"),
                                        jArray.getJSONObject(i).getString("idupdate"),
                                        jArray.getJSONObject(i).getString("status"),
                                        jArray.getJSONObject(i).getString("umur"),
                                        jEventArray.toString(),
                                        jArray.getJSONObject(i).getString("event"),
                                        jArray.getJSONObject(i).getString("cnt"),
                                        jArray.getJSONObject(i).getString("propinsi"),
                                        jArray.getJSONObject(i).getString("kota"),
                                        jArray.getJSONObject(i).getString("detailkota"),
                                        jArray.getJSONObject(i).getString("result2"),
                                        jArray.getJSONObject(i).getString("tglfollowup"),
                                        jArray.getJSONObject(i).getString("idse"),
                                        jArray.getJSONObject(i).getString("result")
                                );
                                arrCustomer.add(u);
                            } else {
                                // A row with no result is left out whenever a named status is
                                // picked.
                                String status = "";
                                if (!jArray.getJSONObject(i).getString("result").equalsIgnoreCase("null") &&
                                        !jArray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                    status = jArray.getJSONObject(i).getString("result");
                                }

                                if (status.equalsIgnoreCase(selectStatus.getText().toString())) {
                                    ProspekCustomerModel u = new ProspekCustomerModel(
                                            jArray.getJSONObject(i).getString("id"),
                                            jArray.getJSONObject(i).getString("kode"),
                                            jArray.getJSONObject(i).getString("nama"),
                                            jArray.getJSONObject(i).getString("alamat"),
                                            jArray.getJSONObject(i).getString("kodepos"),
                                            jArray.getJSONObject(i).getString("ktp"),
                                            jArray.getJSONObject(i).getString("sex"),
                                            jArray.getJSONObject(i).getString("tlp"),
                                            jArray.getJSONObject(i).getString("jabatan"),
                                            jArray.getJSONObject(i).getString("pekerjaan"),
                                            jArray.getJSONObject(i).getString("email"),
                                            jArray.getJSONObject(i).getString("produk"),
                                            jArray.getJSONObject(i).getString("keterangan"),
                                            jArray.getJSONObject(i).getString("tglcreate"),
                                            jArray.getJSONObject(i).getString("idcreate"),
                                            jArray.getJSONObject(i).getString("tglupdate"),
                                            jArray.getJSONObject(i).getString("idupdate"),
                                            jArray.getJSONObject(i).getString("status"),
                                            jArray.getJSONObject(i).getString("umur"),
                                            jEventArray.toString(),
                                            jArray.getJSONObject(i).getString("event"),
                                            jArray.getJSONObject(i).getString("cnt"),
                                            jArray.getJSONObject(i).getString("propinsi"),
                                            jArray.getJSONObject(i).getString("kota"),
                                            jArray.getJSONObject(i).getString("detailkota"),
                                            jArray.getJSONObject(i).getString("result2"),
                                            jArray.getJSONObject(i).getString("tglfollowup"),
                                            jArray.getJSONObject(i).getString("idse"),
                                            jArray.getJSONObject(i).getString("result")
                                    );
                                    arrCustomer.add(u);
                                }
                            }
                        }
                        // Notifies once per row inside the loop, so the adapter is told of a
                        // change after every added or skipped row, not only when the rebuild ends.
                        adapterCustomer.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A malformed body or a row missing any key read above ends the loop early;
                    // rows added before the error stay listed, and unlike a network failure the
                    // screen stays open.
                    e.printStackTrace();
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                // Reapplies the current search text to the rebuilt rows, so a search typed before
                // a reload or filter change still narrows the new list.
                adapterCustomer.getFilter().filter(find.getText());
            }
        });
    }

    /**
     * Builds a list dialog for the selector named by tag; choosing an entry writes it into that
     * selector view, clears any error shown on it and re-runs setList on the cached response.
     */
    private void showSelectDialog(int mode, String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        if (tag.equalsIgnoreCase("selectSE")) {
            // One slot more than arrSE for the leading All SE entry. Example: arrSE of ["A1",
            // "B2"] gives ["All SE", "A1", "B2"], and which = 2 selects "B2".
            final String kodeArr[] = new String[arrSE.size() + 1];
            kodeArr[0] = "All SE";
            for (int i = 1; i < arrSE.size() + 1; i++) {
                // Newlines become spaces here, which is why setList normalizes idse the same way
                // before comparing it with the chosen text.
                kodeArr[i] = arrSE.get(i - 1).replaceAll("\\n", " ");
            }
            builder.setTitle(R.string.select).setItems(kodeArr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes the same kodeArr the dialog shows, so the chosen text is
                    // exactly the displayed entry.
                    selectSE.setText(kodeArr[which]);
                    selectSE.setError(null);
                    setList();
                }
            });
        }

        if (tag.equalsIgnoreCase("selectStatus")) {
            // The same array resource feeds both the dialog items and itemArr, so which maps
            // straight to the shown text; setList only lifts the status filter on the text All
            // Status, so that entry has to be among these items for the filter to be cleared
            // again.
            final String itemArr[] = getResources().getStringArray(R.array.result_arrays2);
            builder.setTitle(R.string.select).setItems(R.array.result_arrays2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    selectStatus.setText(itemArr[which]);
                    selectStatus.setError(null);
                    setList();
                }
            });
        }

        // The builder holds whatever title and items the matching branch set before it is shown.
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when ref was raised since the last reload; clearing it first means one
        // raise triggers one fetch.
        if (ref) {
            ref = false;
            listCustomer();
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
        // The toolbar home action closes the screen; the call still goes on to the superclass,
        // whose result is returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of going through the superclass handling.
        finish();
    }

    /**
     * Returns the screen layout for the user's position; its SM, GM and other cases line up with
     * the three branches in onCreate, which look up selectSE, selectStatus and fab in whichever
     * layout is in use.
     */
    @Override
    protected int getLayoutResource() {
        if (base_rm.getJabatan().equalsIgnoreCase("SM")) {
            return R.layout.activity_customer_sm;
        } else if (base_rm.getJabatan().equalsIgnoreCase("GM")) {
            return R.layout.activity_customer_gm;
        } else {
            return R.layout.activity_customer;
        }
    }
}
