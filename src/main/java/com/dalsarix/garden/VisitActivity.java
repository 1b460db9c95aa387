/*
 * Shows the registered user's visits in a pull-to-refresh list loaded from a remote service, and
 * offers a floating button for starting a new visit. Each load runs on a background thread that
 * stores the raw response in a string field. It then posts a runnable to the main thread, which
 * parses the JSON "result" array into models and refreshes the adapter. One choice in the button's
 * menu opens a full-screen dialog listing the user's customers, loaded the same way through a
 * second field; the other choices start other screens. The static ref flag lets other code request
 * one reload on the next onResume.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dalsarix.garden.adapter.KonsumenDialogAdapter;
import com.dalsarix.garden.adapter.VisitAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.VisitModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitActivity extends BaseActivity {
    private Context ctx;
    private Activity act;
    private RecyclerView recyclerView;
    private VisitAdapter adapterVisit;
    private ArrayList<VisitModel> arrVisit;
    /**
     * Public and static so other screens can set it to true; onResume then clears it and reloads
     * the list once. onCreate resets it to false, so a new instance starts without a pending
     * reload.
     */
    public static Boolean ref;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Raw response text written by the worker thread in listVisit and read by the runnable it
     * posts; an empty string marks a failed request. Each call of listVisit overwrites it.
     */
    private String data = "";
    /**
     * Same role as data, but for the customer list loaded by listKonsumen2.
     */
    private String data2 = "";
    private Dialog dialogKonsumen;

    private DatabaseHandler db;
    /**
     * Registered user record read once in onCreate; its code is the filter sent with both the
     * visit and the customer requests.
     */
    private RegisterModel rm;
    private FloatingActionButton fab;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        act = this;


        db = new DatabaseHandler(ctx);
        // rm must be set before any fetch starts, because the worker threads call rm.getKode() on
        // it.
        rm = db.getRegisterItem();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // A swipe starts a fresh fetch; the spinner it shows is stopped only by the runnable that
        // listVisit posts back.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                listVisit();
            }
        });
        swipeContainer.setColorSchemeResources(
                R.color.blue_light,
                R.color.green_light,
                R.color.orange_light,
                R.color.red_light);


        // post waits until the view is attached so the spinner can be shown; swiping is disabled
        // until the result runnable re-enables it, so a second manual refresh cannot start
        // meanwhile.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                // Fetching data from server
                swipeContainer.setRefreshing(true);
                swipeContainer.setEnabled(false);
                listVisit();
            }
        });



        // The list and adapter are created after the post above but still inside onCreate. Posted
        // main-thread work cannot run before onCreate returns, so the result runnable always finds
        // them set.
        arrVisit = new ArrayList<VisitModel>();
        // arrVisit is the list that listVisit clears and refills, each time followed by
        // notifyDataSetChanged on this adapter.
        adapterVisit = new VisitAdapter(ctx, arrVisit, R.layout.item_visit, rm, act);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterVisit);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                // cmd comes from the same array resource as the menu items, so which indexes into
                // it. Choices are matched by their text, ignoring case; an entry matching none of
                // the three labels does nothing.
                final String cmd[] = getResources().getStringArray(R.array.kunjungan);
                dialog.setTitle(R.string.select)
                        .setItems(R.array.kunjungan,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (cmd[which].equalsIgnoreCase("Konsumen Terdaftar")) {
                                            KonsumenDialog();

                                        } else if (cmd[which].equalsIgnoreCase("Konsumen Baru")) {
                                            // Opens the customer input screen, passing fromintent
                                            // "visit" to mark where it was started from.
                                            Intent i = new Intent(getApplicationContext(), InputKonsumenActivity.class);
                                            i.putExtra("fromintent", "visit");
                                            startActivity(i);

                                        } else if (cmd[which].equalsIgnoreCase("Lewati Dahulu")) {
                                            // Starts the visit input screen with every extra set
                                            // to an empty string, so no visit and no customer are
                                            // preselected.
                                            Intent i = new Intent(ctx, InputVisitActivity.class);
                                            i.putExtra("idvisit", "");
                                            i.putExtra("id", "");
                                            i.putExtra("kode", "");
                                            i.putExtra("nama", "");
                                            i.putExtra("umur", "");
                                            i.putExtra("tlp", "");
                                            i.putExtra("alamat", "");
                                            i.putExtra("gender", "");
                                            i.putExtra("pekerjaan", "");
                                            i.putExtra("jamawal", "");
                                            i.putExtra("jamakhir", "");
                                            i.putExtra("koordinatawal", "");
                                            i.putExtra("koordinatakhir", "");
                                            i.putExtra("catatan", "");
                                            startActivity(i);
                                        }
                                    }

                                });

                AlertDialog alert = dialog.create();
                alert.show();
            }
        });
        // Cleared here so the first onResume after creation does not request a reload on its own.
        ref = false;
        listVisit();
    }

    /**
     * Returns at once; the list changes later, when the posted runnable runs on the main thread.
     */
    public void listVisit() {

        // A Handler built without arguments binds to the calling thread's looper. Called from the
        // main thread, it makes handlerRunnable run where views may be touched.
        final Handler handler = new Handler();

        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                // The spinner is stopped and swiping re-enabled before the result is checked, so a
                // failed load still leaves the list refreshable.
                swipeContainer.setRefreshing(false);
                swipeContainer.setEnabled(true);

                // An empty response means the request threw; a toast is shown and the current list
                // stays as it was.
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();

                } else {

                    // The list is cleared before parsing, so a response with an empty result array
                    // leaves it empty. If a JSONException occurs partway, the items already added
                    // stay and the rest are dropped.
                    arrVisit.clear();
                    adapterVisit.notifyDataSetChanged();

                    try {
                        JSONObject json = new JSONObject(data);
                        // "result" is read as text and parsed again as an array; getString gives
                        // the array's JSON text when the value is an array.
                        JSONArray jArr = new JSONArray(json.getString("result"));

                        for (int i = 0; i < jArr.length(); i++) {
                            // Every element must carry all fifteen keys. A missing key makes
                            // getString throw, which ends the loop at that element.
                            VisitModel v = new VisitModel(jArr.getJSONObject(i).getString("id")
                                    , jArr.getJSONObject(i).getString("id_konsumen")
                                    , jArr.getJSONObject(i).getString("tglawal")
                                    , jArr.getJSONObject(i).getString("tglakhir")
                                    , jArr.getJSONObject(i).getString("catatan")
                                    , jArr.getJSONObject(i).getString("idcreated")
                                    , jArr.getJSONObject(i).getString("kode")
                                    , jArr.getJSONObject(i).getString("nama")
                                    , jArr.getJSONObject(i).getString("jeniskelamin")
                                    , jArr.getJSONObject(i).getString("pekerjaan")
                                    , jArr.getJSONObject(i).getString("umur")
                                    , jArr.getJSONObject(i).getString("tlp")
                                    , jArr.getJSONObject(i).getString("lokasiawal")
                                    , jArr.getJSONObject(i).getString("lokasiakhir")
                                    , jArr.getJSONObject(i).getString("alamat")
                            );
                            arrVisit.add(v);
                            adapterVisit.notifyDataSetChanged();

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client;

                try {

                    // Sends a multipart form whose idcreated field holds the user's code. Any
                    // exception, including network errors, turns into an empty data string.
                    client = new HttpClient("https://apps.visits-api.example/Apirs/getVisitListNew");
                    client.connectForMultipart();
                    client.addFormPart("idcreated", rm.getKode());
                    client.finishMultipart();
                    data = client.getResponse().toString();
                } catch (Exception e) {
                    data = "";
                }
                // Posted on success and on failure alike, so the spinner is always stopped.
                handler.post(handlerRunnable);
            }
        }).start();
    }

    /**
     * Builds a dialog that cannot be cancelled with the back key; it closes through its close
     * button or through the adapter, which receives the dialog.
     */
    public void KonsumenDialog() {

        dialogKonsumen = new Dialog(ctx);
        dialogKonsumen.setCancelable(false);
        // requestFeature has to run before setContentView below, or the window rejects it.
        dialogKonsumen.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogKonsumen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialogKonsumen.setContentView(R.layout.dialog_choose_konsumen);
        dialogKonsumen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These locals shadow the fields of the same name; the adapter gets the local rm, while
        // listKonsumen2 reads the field rm.
        final DatabaseHandler db = new DatabaseHandler(ctx);
        final RegisterModel rm = db.getRegisterItem();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogKonsumen.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog takes 95% of the display in each direction; for example, a 1080 by 1920
        // display gives 1026 by 1824 pixels.
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.95);
        window.setAttributes(lp);
        Button btnClose = (Button) dialogKonsumen.findViewById(R.id.buttonClose);

        final RecyclerView rv = (RecyclerView) dialogKonsumen.findViewById(R.id.recycler_view);
        // The list, adapter and swipe layout belong to this dialog instance and are passed into
        // every listKonsumen2 call, so each load fills this dialog's own list.
        final ArrayList<KonsumenModel> arrKonsumen2 = new ArrayList<KonsumenModel>();
        final KonsumenDialogAdapter adapterKonsumen2 = new KonsumenDialogAdapter(this, arrKonsumen2, R.layout.item_konsumen, rm, dialogKonsumen);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager2);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapterKonsumen2);
        final SwipeRefreshLayout sc2 = (SwipeRefreshLayout) dialogKonsumen.findViewById(R.id.swipeContainer);

        sc2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                listKonsumen2(sc2, arrKonsumen2, adapterKonsumen2, rv);
            }
        });
        sc2.setColorSchemeResources(
                R.color.blue_light,
                R.color.green_light,
                R.color.orange_light,
                R.color.red_light);


        // Same deferred start as the main list: show the spinner, block swiping, then load.
        sc2.post(new Runnable() {
            @Override
            public void run() {
                // Fetching data from server
                sc2.setRefreshing(true);
                sc2.setEnabled(false);
                listKonsumen2(sc2, arrKonsumen2, adapterKonsumen2, rv);
            }
        });

        listKonsumen2(sc2, arrKonsumen2, adapterKonsumen2, rv);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogKonsumen.dismiss();
            }
        });

        dialogKonsumen.show();

    }

    /**
     * Follows the same fetch-then-post flow as listVisit, but writes data2 and fills the list and
     * adapter passed in rather than the activity's fields.
     */
    public void listKonsumen2(final SwipeRefreshLayout sc2, final ArrayList<KonsumenModel> arrKonsumen2, final KonsumenDialogAdapter adapterKonsumen2, final RecyclerView rv2) {

        final Handler handler = new Handler();

        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                sc2.setRefreshing(false);
                sc2.setEnabled(true);

                // An empty data2 means the request failed; a toast is shown and the dialog's list
                // stays unchanged.
                if (data2.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();

                } else {

                    arrKonsumen2.clear();
                    adapterKonsumen2.notifyDataSetChanged();

                    try {
                        JSONObject json = new JSONObject(data2);
                        JSONArray jArr = new JSONArray(json.getString("result"));

                        for (int i = 0; i < jArr.length(); i++) {
                            // Each element must carry all thirteen keys, or parsing stops at that
                            // element and the customers already added remain.
                            KonsumenModel k = new KonsumenModel(jArr.getJSONObject(i).getString("id")
                                    , jArr.getJSONObject(i).getString("kode")
                                    , jArr.getJSONObject(i).getString("nama")
                                    , jArr.getJSONObject(i).getString("jeniskelamin")
                                    , jArr.getJSONObject(i).getString("pekerjaan")
                                    , jArr.getJSONObject(i).getString("umur")
                                    , jArr.getJSONObject(i).getString("tglcreated")
                                    , jArr.getJSONObject(i).getString("idcreated")
                                    , jArr.getJSONObject(i).getString("tglupdated")
                                    , jArr.getJSONObject(i).getString("idupdated")
                                    , jArr.getJSONObject(i).getString("status")
                                    , jArr.getJSONObject(i).getString("tlp")
                                    , jArr.getJSONObject(i).getString("alamat")
                            );
                            arrKonsumen2.add(k);
                            adapterKonsumen2.notifyDataSetChanged();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client2;

                try {
                    client2 = new HttpClient("https://apps.visits-api.example/Apirs/getKonsumenList");
                    client2.connectForMultipart();
                    // The user's code is sent under the field name kodeusers, not idcreated as in
                    // the visit request.
                    client2.addFormPart("kodeusers", rm.getKode());
                    client2.finishMultipart();
                    data2 = client2.getResponse().toString();
                } catch (Exception e) {
                    data2 = "";
                }
                handler.post(handlerRunnable);
            }
        }).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // ref is cleared before reloading, so each time it is set to true yields exactly one extra
        // request.
        if (ref == true) {
            ref = false;
            listVisit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated; returning true still lets the options menu be displayed.
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item finishes the activity, and the item is still passed on to the
        // superclass afterwards.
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
        // Back closes the activity directly through finish.
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // This screen and VisitActivityBackup return the same layout id.
        return R.layout.activity_visit;
    }
}
