/*
 * Lists prospect customers for the sales code passed in the "kode" intent extra. A background
 * thread fetches the list as JSON, and setList parses it into ProspekCustomerModel rows inside a
 * RecyclerView. The status picker filters rows by their "result" field, and the search box applies
 * the adapter's own filter on top of that. A fetch runs on start through the swipe container, on
 * pull-to-refresh, and on resume whenever the static ref flag is true. An empty or failed response
 * shows a toast and closes the screen.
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

public class ProspekCustomerActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProspekCustomerAdapter adapterCustomer;
    private ArrayList<ProspekCustomerModel> arrCustomer;
    /**
     * Distinct idse values in the order they first appear in responses; they feed the SE picker.
     * The list is never cleared, so values from earlier loads stay in it.
     */
    private ArrayList<String> arrSE;
    private FloatingActionButton fab;
    private EditText find;
    private SwipeRefreshLayout swipeContainer;
    private TextView txA,txB,txC,txD,txE,txF,txG,txH,txI,txJ,txK,txL,txM,txN,txO,txP,txQ,txR,txS,txT,txU,txV,txW,txX,txY,txZ,txAdd,selectSE,selectStatus;
    private DatabaseHandler db;
    private RegisterModel rm;
    private Context ctx;
    /**
     * Static, so any other code can set it to true to ask for a refetch the next time this screen
     * resumes; onResume clears it before fetching.
     */
    public static Boolean ref;
    /**
     * Raw response text. The worker thread writes it, and the main thread reads it once the
     * handler post arrives; an empty string marks a failed fetch.
     */
    private String data = "";
    private String kode,nama;
    /**
     * jEventArray is parsed from the response's "eventarray" value. Its text is passed to every
     * row model and to the input screen opened by the fab.
     */
    private JSONArray jSeArray,jEventArray;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        db = new DatabaseHandler(ctx);
        rm = db.getRegisterItem();
        kode = getIntent().getStringExtra("kode");
        nama = getIntent().getStringExtra("nama");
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
        find = (EditText)findViewById(R.id.find);
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listCustomer();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.blue_light, R.color.green_light, R.color.orange_light, R.color.red_light);
        arrCustomer = new ArrayList<>();
        arrSE = new ArrayList<>();
        fab.setVisibility(View.GONE);
        // The adapter is given the same arrCustomer list object, so setList's clear and add calls
        // followed by notifyDataSetChanged update what is shown.
        adapterCustomer = new ProspekCustomerAdapter(this, arrCustomer,R.layout.item_customer,rm);
        selectSE = (TextView) findViewById(R.id.selectSE);
        selectSE.setText(kode+" "+nama);
        selectStatus = (TextView) findViewById(R.id.selectStatus);
        selectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDialog(0,"selectStatus");
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterCustomer);
        txAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),InputProspekCustomerActivity.class);
                intent.putExtra("fromintent","konsumen");
                startActivity(intent);
            }
        });
        // Reads jEventArray, so it needs a setList run that parsed successfully before it is
        // tapped.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),InputProspekCustomerActivity.class);
                intent.putExtra("fromintent","konsumen");
                intent.putExtra("eventarray", jEventArray.toString());
                startActivity(intent);
            }
        });
        ref = false;
        find.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Each keystroke refilters the rows that are currently loaded through the
                // adapter's filter; no new fetch is made.
                adapterCustomer.getFilter().filter(cs);
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Posted to the swipe container so the refresh indicator is set after the view is
        // attached; this starts the first load.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
                listCustomer();
            }
        });

    }

    /**
     * Fetches the list on a new thread by posting a multipart form with kodeusers set to kode and
     * jabatan set to "SE". The Handler is created on the calling main thread, so handlerRunnable
     * runs there after the fetch.
     */
    public void listCustomer(){

        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
                swipeContainer.setEnabled(true);
                // Any exception during the fetch leaves data empty, and the screen then closes
                // instead of showing an empty list.
                if(data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    setList();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient mClient = new HttpClient("http://apps.sample-host.example/Apirs/getCustomerList");
                    mClient.connectForMultipart();
                    mClient.addFormPart("kodeusers",kode);
                    mClient.addFormPart("jabatan","SE");
                    mClient.finishMultipart();
                    data = mClient.getResponse().toString();
                } catch (Exception e) {
                    // Clearing data here is what sends the failure case into the toast-and-finish
                    // branch.
                    data = "";
                }
                handler.post(handlerRunnable);
            }
        }).start();
    }

    /**
     * Rebuilds the rows from the last response held in data without fetching again, so the status
     * dialog can call it to refilter.
     */
    private void setList(){
        this.runOnUiThread(new Runnable() {
            public void run() {
                // The list is cleared before parsing, so a response that cannot be parsed leaves
                // the list empty, apart from any rows added before the error.
                arrCustomer.clear();
                adapterCustomer.notifyDataSetChanged();
                try {
                    JSONObject collection = new JSONObject(data);
                    JSONArray jarray = new JSONArray(collection.getString("result"));
                    jEventArray = new JSONArray(collection.getString("eventarray"));
                    for (int i = 0; i < jarray.length(); i++) {
                        // Both branches add an idse only when it is not already in the list. For
                        // example, idse values A, B, A give [A, B].
                        if(arrSE.isEmpty()){
                            arrSE.add(jarray.getJSONObject(i).getString("idse"));
                        }else{
                            int idx = arrSE.indexOf(jarray.getJSONObject(i).getString("idse"));
                            if(idx==-1){
                                arrSE.add(jarray.getJSONObject(i).getString("idse"));
                            }
                        }
                        // "All Status", compared without case, keeps every row. Any other label
                        // keeps a row only if its result matches the label; a result of "null" or
                        // "" counts as empty. For example, a row whose result is "null" is dropped
                        // for every non-empty label.
                        if(selectStatus.getText().toString().equalsIgnoreCase("All Status")){
                            // Built from 29 values in a fixed order, with the event array text in
                            // 20th place. A missing key throws JSONException, which ends the loop
                            // and keeps the rows added so far.
                            ProspekCustomerModel mm = new ProspekCustomerModel(jarray.getJSONObject(i).getString("id"),jarray.getJSONObject(i).getString("kode"),jarray.getJSONObject(i).getString("nama"),jarray.getJSONObject(i).getString("alamat"),jarray.getJSONObject(i).getString("kodepos"),jarray.getJSONObject(i).getString("ktp"),jarray.getJSONObject(i).getString("sex"),jarray.getJSONObject(i).getString("tlp"),jarray.getJSONObject(i).getString("jabatan"),jarray.getJSONObject(i).getString("pekerjaan"),jarray.getJSONObject(i).getString("email"),jarray.getJSONObject(i).getString("produk"),jarray.getJSONObject(i).getString("keterangan"),jarray.getJSONObject(i).getString("tglcreate"),jarray.getJSONObject(i).getString("idcreate"),jarray.getJSONObject(i).getString("tglupdate"),jarray.getJSONObject(i).getString("idupdate"),jarray.getJSONObject(i).getString("status"),jarray.getJSONObject(i).getString("umur"),jEventArray.toString(),jarray.getJSONObject(i).getString("event"),jarray.getJSONObject(i).getString("cnt"),jarray.getJSONObject(i).getString("propinsi"),jarray.getJSONObject(i).getString("kota"),jarray.getJSONObject(i).getString("detailkota"),jarray.getJSONObject(i).getString("result2"),jarray.getJSONObject(i).getString("tglfollowup"),jarray.getJSONObject(i).getString("idse"),jarray.getJSONObject(i).getString("result"));
                            arrCustomer.add(mm);
                        }else {
                            String cekstatus="";
                            if (!jarray.getJSONObject(i).getString("result").equalsIgnoreCase("null") && !jarray.getJSONObject(i).getString("result").equalsIgnoreCase("")) {
                                cekstatus = jarray.getJSONObject(i).getString("result");
                            }
                            if (cekstatus.equalsIgnoreCase(selectStatus.getText().toString())) {
                                ProspekCustomerModel mm = new ProspekCustomerModel(jarray.getJSONObject(i).getString("id"), jarray.getJSONObject(i).getString("kode"), jarray.getJSONObject(i).getString("nama"), jarray.getJSONObject(i).getString("alamat"), jarray.getJSONObject(i).getString("kodepos"), jarray.getJSONObject(i).getString("ktp"), jarray.getJSONObject(i).getString("sex"), jarray.getJSONObject(i).getString("tlp"), jarray.getJSONObject(i).getString("jabatan"), jarray.getJSONObject(i).getString("pekerjaan"), jarray.getJSONObject(i).getString("email"), jarray.getJSONObject(i).getString("produk"), jarray.getJSONObject(i).getString("keterangan"), jarray.getJSONObject(i).getString("tglcreate"), jarray.getJSONObject(i).getString("idcreate"), jarray.getJSONObject(i).getString("tglupdate"), jarray.getJSONObject(i).getString("idupdate"), jarray.getJSONObject(i).getString("status"), jarray.getJSONObject(i).getString("umur"), jEventArray.toString(), jarray.getJSONObject(i).getString("event"), jarray.getJSONObject(i).getString("cnt"), jarray.getJSONObject(i).getString("propinsi"), jarray.getJSONObject(i).getString("kota"), jarray.getJSONObject(i).getString("detailkota"), jarray.getJSONObject(i).getString("result2"), jarray.getJSONObject(i).getString("tglfollowup"), jarray.getJSONObject(i).getString("idse"), jarray.getJSONObject(i).getString("result"));
                                arrCustomer.add(mm);
                            }
                        }
                        adapterCustomer.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                // Applies the current search text again after the rebuild so the visible rows
                // still match the box.
                adapterCustomer.getFilter().filter(find.getText());
            }
        });
    }

    /**
     * select chooses which list to show: "selectSE" builds the SE codes, and "selectStatus" uses
     * the result_arrays2 string array.
     */
    private void showSelectDialog(int pos,String select) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if(select.equalsIgnoreCase("selectSE")) {
            // Slot 0 is "All SE" and slot x holds arrSE entry x-1 with line breaks turned into
            // spaces. For example, arrSE [A, B] gives ["All SE", "A", "B"], so which maps straight
            // into itemArr.
            String[] kodeArr = new String[arrSE.size() + 1];
            kodeArr[0] = "All SE";
            for (int x = 1; x < arrSE.size() + 1; x++) {
                kodeArr[x] = arrSE.get(x - 1).replaceAll("\\n", " ");
            }
            final String[] itemArr = kodeArr;
            builder.setTitle(R.string.select).setItems(itemArr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            selectSE.setText(itemArr[which]);
                            selectSE.setError(null);
                            setList();
                        }
                    });
        }
        if(select.equalsIgnoreCase("selectStatus")) {
            // Loads the same array as the dialog items so which indexes the matching label. The
            // chosen text becomes the filter in setList, which shows every row only for "All
            // Status".
            final String[] itemArr = getResources().getStringArray(R.array.result_arrays2);
            builder.setTitle(R.string.select).setItems(R.array.result_arrays2,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            selectStatus.setText(itemArr[which]);
                            selectStatus.setError(null);
                            setList();
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again only when another screen has set ref, and resets it first so one request
        // triggers one fetch.
        if(ref) {
            ref = false;
            listCustomer();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be shown.
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The home button closes the screen the same way back does.
        if(id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // This layout must contain every view id that onCreate looks up, including the letter
        // buttons, find and swipeContainer.
        return R.layout.activity_customer;
    }


}
