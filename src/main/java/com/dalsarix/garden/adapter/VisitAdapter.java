/*
 * Shows visit rows in a RecyclerView with three columns: a customer name and phone, a start time
 * and an end time. Tapping either time opens InputVisitActivity with the visit's fields as extras.
 * Tapping the name column of a row whose name is the text "null" opens a dialog listing customers.
 * The list is fetched over HTTP on a worker thread into the data2 field. A Handler created on the
 * calling thread then parses data2 into the list that KonsumenDialog2Adapter displays.
 */
package com.dalsarix.garden.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.InputVisitActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.VisitModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.MyViewHolder> {
    /**
     * data2 holds the body of the last customer-list response, and an empty string marks a failed
     * request. The worker thread writes it and the handler runnable reads it.
     */
    private String data = "",data2 = "";
    private Context mContext;
    private ArrayList<VisitModel> arrVisit;
    private int layout;
    /**
     * Supplies the kodeusers form value in listKonsumen2. KonsumenDialog reads a separate copy
     * from the database for the dialog adapter.
     */
    private RegisterModel rm;
    /**
     * Replaced each time KonsumenDialog runs, so it refers only to the most recently opened
     * dialog.
     */
    private Dialog dialogKonsumen;
    private Activity act;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2,tv3;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
        }
    }


    public VisitAdapter(Context mContext, ArrayList<VisitModel> arrVisit, int layout, RegisterModel rm, Activity act) {
        this.mContext = mContext;
        this.arrVisit = arrVisit;
        this.layout = layout;
        this.rm = rm;
        this.act = act;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The given layout must contain tvKolom1, tvKolom2 and tvKolom3, which MyViewHolder looks
        // up.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VisitModel task = arrVisit.get(position);

        // The name is compared with the text "null", ignoring case. Such a row shows a prompt
        // instead of the name and phone.
        if(task.getnama().equalsIgnoreCase("null")) {
            holder.tv1.setText("Pilih Konsumen");
        }
        else {
            holder.tv1.setText(task.getnama()+"\n"+task.gettlp());
        }
        holder.tv1.setTextColor(Color.BLUE);
        // Every space becomes a line break, so "x y" shows on two lines.
        holder.tv2.setText(task.gettglawal().replace(" ","\n"));
        holder.tv3.setText(task.gettglakhir().replace(" ","\n"));

        // Each bind sets fresh listeners that capture this row's task, so a recycled holder never
        // acts on the item it showed before.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is repeated at click time, so tapping a row that already has a name
                // does nothing.
                if(task.getnama().equalsIgnoreCase("null")) {
                    KonsumenDialog(task.getid());
                }
            }
        });
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InputVisitActivity.class);
                intent.putExtra("idvisit", task.getid());
                // "id" is always sent empty, while the visit itself is passed as "idvisit".
                intent.putExtra("id", "");
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("umur", task.getumur());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("alamat", task.getalamat());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                intent.putExtra("jamawal", task.gettglawal());
                intent.putExtra("jamakhir", task.gettglakhir());
                intent.putExtra("koordinatawal", task.getlokasiawal());
                intent.putExtra("koordinatakhir", task.getlokasiakhir());
                intent.putExtra("catatan", task.getcatatan());

                mContext.startActivity(intent);
            }
        });
        // Builds the same intent as the start-time column, so both time cells open the same screen
        // with the same extras.
        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InputVisitActivity.class);
                intent.putExtra("idvisit", task.getid());
                intent.putExtra("id", "");
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("umur", task.getumur());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("alamat", task.getalamat());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                intent.putExtra("jamawal", task.gettglawal());
                intent.putExtra("jamakhir", task.gettglakhir());
                intent.putExtra("koordinatawal", task.getlokasiawal());
                intent.putExtra("koordinatakhir", task.getlokasiakhir());
                intent.putExtra("catatan", task.getcatatan());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrVisit.size();
    }

    /**
     * Builds a dialog without a title that cannot be closed by back or an outside tap; its close
     * button calls dismiss. The dialog and idVisit are also handed to the dialog's list adapter.
     */
    public void KonsumenDialog(final String idVisit) {
        dialogKonsumen = new Dialog(mContext);

        dialogKonsumen.setCancelable(false);
        // On Android, requestFeature must run before setContentView, so this order has to stay.
        dialogKonsumen.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogKonsumen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogKonsumen.setContentView(R.layout.dialog_choose_konsumen);
        dialogKonsumen.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DatabaseHandler db = new DatabaseHandler(mContext);
        // This local copy shadows the rm field and is the one handed to the dialog adapter.
        final RegisterModel rm = db.getRegisterItem();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogKonsumen.getWindow();

        // Copying the current attributes first keeps the window's other settings while only the
        // size changes. On a 1080×1920 display the dialog becomes 1026×1824.
        lp.copyFrom(window.getAttributes());

        // Size the dialog to 95% of the screen width and height
        lp.width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        lp.height = (int) (act.getWindowManager().getDefaultDisplay().getHeight() * 0.95);
        window.setAttributes(lp);

        final Button button = (Button)dialogKonsumen.findViewById(R.id.buttonClose);
        final RecyclerView recyclerView2 = (RecyclerView)dialogKonsumen.findViewById(R.id.recycler_view);
        final ArrayList<KonsumenModel> arrKonsumen2 = new ArrayList<>();
        // arrKonsumen2 starts empty and is filled in place by listKonsumen2, so this adapter sees
        // the rows without being given a new list.
        final KonsumenDialog2Adapter adapterKonsumen2 = new KonsumenDialog2Adapter(mContext, arrKonsumen2, R.layout.item_konsumen, rm, dialogKonsumen, idVisit, act);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);

        recyclerView2.setLayoutManager(mLayoutManager);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(adapterKonsumen2);

        final SwipeRefreshLayout swipeContainer2 = (SwipeRefreshLayout) dialogKonsumen.findViewById(R.id.swipeContainer);
        // Pulling down runs the same fetch again with the same list and adapter.
        swipeContainer2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listKonsumen2(swipeContainer2,arrKonsumen2,adapterKonsumen2,recyclerView2);
            }
        });


        // Configure the refreshing colors
        swipeContainer2.setColorSchemeResources(R.color.blue_light, R.color.green_light,
                R.color.orange_light, R.color.red_light);

        // Runs after the view is attached. It shows the spinner, disables pulling until the result
        // handler enables it again, and starts a fetch.
        swipeContainer2.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer2.setRefreshing(true);
                swipeContainer2.setEnabled(false);
                listKonsumen2(swipeContainer2,arrKonsumen2,adapterKonsumen2,recyclerView2);
            }
        });

        // Starts another fetch at once, alongside the one posted above. Each result clears and
        // refills arrKonsumen2, so the list shows whichever finishes last.
        listKonsumen2(swipeContainer2,arrKonsumen2,adapterKonsumen2,recyclerView2);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogKonsumen.dismiss();
            }
        });
        dialogKonsumen.show();
    }

    public void listKonsumen2(final SwipeRefreshLayout swipeContainer2, final ArrayList<KonsumenModel> arrKonsumen2, final KonsumenDialog2Adapter adapterKonsumen2, final RecyclerView recyclerView) {
        // Created on the calling thread, which is the UI thread here, so handlerRunnable touches
        // views and the adapter on that thread.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                // The spinner stops and pulling is enabled again whether the request succeeded or
                // failed.
                swipeContainer2.setRefreshing(false);
                swipeContainer2.setEnabled(true);

                // An empty body means the request failed. A short message is shown and the current
                // list is left untouched.
                if(data2.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, R.string.http_failed, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The list is cleared before parsing, so a malformed response leaves an empty
                    // list rather than old rows.
                    arrKonsumen2.clear();
                    adapterKonsumen2.notifyDataSetChanged();

                    try {
                        JSONObject jObj = new JSONObject(data2);
                        JSONArray jArray = new JSONArray(jObj.getString("result"));

                        for (int x = 0; x < jArray.length(); x++) {
                            // Each element must carry all thirteen keys. A missing key throws,
                            // which ends the loop but keeps the rows already added.
                            KonsumenModel tm = new KonsumenModel(jArray.getJSONObject(x).getString("id"),
                                    jArray.getJSONObject(x).getString("kode"),
                                    jArray.getJSONObject(x).getString("nama"),
                                    jArray.getJSONObject(x).getString("jeniskelamin"),
                                    jArray.getJSONObject(x).getString("pekerjaan"),
                                    jArray.getJSONObject(x).getString("umur"),
                                    jArray.getJSONObject(x).getString("tglcreated"),
                                    jArray.getJSONObject(x).getString("idcreated"),
                                    jArray.getJSONObject(x).getString("tglupdated"),
                                    jArray.getJSONObject(x).getString("idupdated"),
                                    jArray.getJSONObject(x).getString("status"),
                                    jArray.getJSONObject(x).getString("tlp"),
                                    jArray.getJSONObject(x).getString("alamat"));

                            arrKonsumen2.add(tm);
                            adapterKonsumen2.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The request runs off the UI thread because Android forbids network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient client = new HttpClient("https://portal.example/Apirs/getKonsumenList");
                    client.connectForMultipart();
                    // The only form part, kodeusers, comes from the rm field set in the
                    // constructor, not from the database copy read in KonsumenDialog.
                    client.addFormPart("kodeusers", rm.getKode());
                    client.finishMultipart();

                    data2 = client.getResponse().toString();
                }
                catch (Exception e) {
                    // Any failure, including a connection error, is turned into an empty body,
                    // which the handler reports as a failed request.
                    data2 = "";
                }
                // The result is always posted, so the spinner stops even after a failure.
                handler.post(handlerRunnable);
            }
        }).start();
    }
}
