/*
 * Loads per-customer counts for the registered user with a background multipart HTTP request and
 * shows them in a pull-to-refresh RecyclerView. listCustomer runs the request on a worker thread
 * and stores the raw reply in data. It then posts back through a Handler: an empty reply shows a
 * toast and closes the screen, and otherwise setList parses the reply into arrCustomer. setList
 * also keeps the event and se arrays, which the add button forwards to the input screen. The
 * user's jabatan decides whether se is parsed and forwarded and whether the add button is hidden
 * (GM only).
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
import android.widget.Toast;

import com.dalsarix.garden.adapter.ProspekCustomerCountAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.ProspekCustomerCountModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProspekCustomerCountActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_customer_count;
    }

    private Context ctx;

    /**
     * Holds the event array from the last parse that reached it. It starts empty, so a tap on the
     * add button before loading finishes sends "[]".
     */
    private JSONArray jEventArray = new JSONArray();
    /**
     * Filled only for SM or GM users, and only those roles put it into the add-screen intent.
     */
    private JSONArray jSeArray = new JSONArray();

    private DatabaseHandler db;
    private RegisterModel rm;

    /**
     * Static, so it is shared by every instance of this screen. onCreate sets it to false before
     * onResume first unboxes it, because unboxing a null Boolean would throw.
     */
    public static Boolean ref;

    private FloatingActionButton fab;

    private RecyclerView recyclerView;

    /**
     * Raw reply of the last request. The empty string is the failure marker, set whenever the
     * request throws.
     */
    private String data = "";

    private ArrayList<ProspekCustomerCountModel> arrCustomer;
    private ProspekCustomerCountAdapter adapterCustomer;

    private SwipeRefreshLayout swipeContainer;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        db = new DatabaseHandler(ctx);

        // Read once. Its jabatan drives the role checks in onCreate, the add button and setList.
        rm = db.getRegisterItem();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listCustomer();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.blue_light, R.color.green_light,
                R.color.orange_light, R.color.red_light);

        arrCustomer = new ArrayList<ProspekCustomerCountModel>();
        // All three branches build the same adapter; the only difference by role is that GM hides
        // the add button.
        if (rm.getJabatan().equalsIgnoreCase("SM")) {
            adapterCustomer = new ProspekCustomerCountAdapter(this, arrCustomer, R.layout.item_customer_count, rm);
        } else if (rm.getJabatan().equalsIgnoreCase("GM")) {
            fab.setVisibility(View.GONE);
            adapterCustomer = new ProspekCustomerCountAdapter(this, arrCustomer, R.layout.item_customer_count, rm);
        } else {
            adapterCustomer = new ProspekCustomerCountAdapter(this, arrCustomer, R.layout.item_customer_count, rm);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterCustomer);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), InputProspekCustomerActivity.class);
                i.putExtra("fromintent", "konsumen");
                i.putExtra("eventarray", jEventArray.toString());
                // The se extra is added only for SM and GM, mirroring which roles fill jSeArray in
                // setList.
                if (rm.getJabatan().equalsIgnoreCase("SM")) {
                    i.putExtra("se", jSeArray.toString());
                }
                if (rm.getJabatan().equalsIgnoreCase("GM")) {
                    i.putExtra("se", jSeArray.toString());
                }
                startActivity(i);
            }
        });

        // Cleared so that the first onResume after creation does not start a second load on top of
        // the one posted below.
        ref = false;
        // Posting defers the call until the layout is attached, so the refresh spinner is visible
        // while the first load runs.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
                listCustomer();
            }
        });
    }

    public void listCustomer() {
        // The no-argument Handler binds to the calling thread's Looper. Every caller here runs on
        // the main thread, so handlerRunnable touches the views on the UI thread.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
                swipeContainer.setEnabled(true);
                // An empty reply closes the screen. This happens on the first load and also on a
                // failed pull-to-refresh.
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    setList();
                }
            }
        };

        //Process Run
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new HttpClient("http://apps.example/Apirs/getCustomerListCount");
                    // Sends two form parts, kodeusers and jabatan, taken from the stored
                    // registration.
                    httpClient.connectForMultipart();
                    httpClient.addFormPart("kodeusers", rm.getKode());
                    httpClient.addFormPart("jabatan", rm.getJabatan());
                    httpClient.finishMultipart();
                    data = httpClient.getResponse().toString();
                } catch (Exception e) {
                    // Any exception while connecting, sending or reading collapses into the
                    // empty-string failure marker.
                    data = "";
                }
                // Posted whether or not the request succeeded; handlerRunnable tells the cases
                // apart through data.
                handler.post(handlerRunnable);
            }
        });
        thread.start();
    }

    private void setList() {
        // The caller already runs on the UI thread, so runOnUiThread executes this block at once
        // rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before parsing, so a reply that fails to parse leaves an empty list
                // rather than stale rows.
                arrCustomer.clear();
                adapterCustomer.notifyDataSetChanged();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString then new JSONArray accepts either a real JSON array or a string
                    // holding array text.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    // If "result" is missing, the exception fires before this line, and the
                    // previous event and se arrays stay in place.
                    jEventArray = new JSONArray(jsonObject.getString("eventarray"));
                    if (rm.getJabatan().equalsIgnoreCase("SM")) {
                        jSeArray = new JSONArray(jsonObject.getString("se"));
                    }
                    if (rm.getJabatan().equalsIgnoreCase("GM")) {
                        jSeArray = new JSONArray(jsonObject.getString("se"));
                    }
                    // A missing key in any row throws and ends the loop. Rows already added stay
                    // shown, and a toast is raised.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProspekCustomerCountModel m = new ProspekCustomerCountModel(
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("kode"),
                                jsonArray.getJSONObject(i).getString("nama"),
                                jsonArray.getJSONObject(i).getString("all"),
                                jsonArray.getJSONObject(i).getString("hp"),
                                jsonArray.getJSONObject(i).getString("nup"),
                                jsonArray.getJSONObject(i).getString("bf"),
                                jsonArray.getJSONObject(i).getString("cn"),
                                jsonArray.getJSONObject(i).getString("np")
                        );
                        arrCustomer.add(m);
                        adapterCustomer.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only once per set of the flag, because it is reset before the request starts.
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
        // The toolbar home arrow closes the screen; other items fall through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
