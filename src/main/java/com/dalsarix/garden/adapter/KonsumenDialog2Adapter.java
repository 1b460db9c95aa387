/*
 * Lists KonsumenModel entries inside a dialog so one can be attached to the visit idvisit. Tapping
 * either column calls go, which shows a blocking progress dialog and posts idvisit and the entry's
 * kode as a multipart request on a worker thread. The raw reply is stored in `data`, and a Handler
 * brings control back to the calling thread. There the reply is checked, static refresh flags are
 * set, and the selection dialog is closed only when the result is "OK".
 */
package com.dalsarix.garden.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.KonsumenActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.VisitActivity;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import java.util.ArrayList;

public class KonsumenDialog2Adapter extends RecyclerView.Adapter<KonsumenDialog2Adapter.MyViewHolder>{

    private Context mContext;
    private Activity act;
    private ArrayList<KonsumenModel> arrKonsumen;
    /**
     * `data` holds the reply of the most recent go call; the worker writes it before posting and
     * handler_task reads it afterwards. idvisit is the same for every row in this adapter.
     */
    private String data = "",idvisit;
    private int layout;
    private RegisterModel rm;
    /**
     * Dismissed only after the server reports OK, so the user can pick again after an error.
     */
    private Dialog dialogKonsumen;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2;

        public MyViewHolder(View view) {
            super(view);



            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
        }
    }


    public KonsumenDialog2Adapter(Context mContext, ArrayList<KonsumenModel> arrKonsumen, int layout, RegisterModel rm, Dialog dialogKonsumen, String idvisit, Activity act) {
        this.mContext = mContext;
        this.arrKonsumen = arrKonsumen;
        this.layout = layout;
        this.rm = rm;
        this.dialogKonsumen = dialogKonsumen;
        this.idvisit = idvisit;
        this.act = act;
    }

    @Override
    public KonsumenDialog2Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new KonsumenDialog2Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KonsumenDialog2Adapter.MyViewHolder holder, int position) {

        final KonsumenModel task = arrKonsumen.get(position);

        holder.tv1.setText(task.getnama());
        holder.tv2.setText(task.gettglupdated());
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both columns send the same kode and idvisit, so a tap anywhere on the row has
                // the same effect.
                go(dialogKonsumen,task.getkode(),idvisit);


            }
        });

        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(dialogKonsumen,task.getkode(),idvisit);

            }
        });

    }

    /**
     * The Handler binds to the calling thread, so go must run on a Looper thread; click listeners
     * call it from the UI thread.
     */
    public void go(final Dialog dialogKonsumen, final String kode, final String idvisit) {

        final ProgressDialog dlgwait;
        dlgwait = new ProgressDialog(mContext);

        dlgwait.setMessage("Proses ...");
        dlgwait.setCancelable(false);
        dlgwait.show();

        final Handler mHandler = new Handler();
        final Runnable handler_task = new Runnable()
        {
            @Override
            public void run() {

                dlgwait.dismiss();

                // Any exception in the worker leaves `data` empty, which shows the login_failed
                // toast and keeps the dialog open.
                if (data.equalsIgnoreCase("")) {

                    Toast.makeText(mContext, R.string.login_failed,
                            Toast.LENGTH_SHORT).show();
                }else{


                    // Set for every non-empty reply, whether or not it is "OK". VisitActivity.ref
                    // is set only on "OK".
                    KonsumenActivity.ref = true;


                    JsonObjectParse j= new JsonObjectParse();
                    // On failure, getResult is evaluated a second time to build the toast text, so
                    // the toast shows whatever result string came back.
                    if(j.getResult(data).equalsIgnoreCase("OK")){

                        Toast.makeText(mContext, "Sukses", Toast.LENGTH_LONG).show();
                        VisitActivity.ref = true;
                        dialogKonsumen.dismiss();

                    }else{

                        Toast.makeText(mContext, j.getResult(data), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        };

        // links the chosen customer to the visit in the background
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {




                try {

                    HttpClient client = new HttpClient(
                            "https://apps.shopfront.example/Apirs/updateVisitKonsumen");

                    client.connectForMultipart();

                    // Exactly two form parts are sent, the visit id and the customer's kode, and
                    // they are added before finishMultipart.
                    client.addFormPart("idvisit", idvisit);
                    client.addFormPart("kode", kode);

                    client.finishMultipart();

                    data = client.getResponse().toString();


                } catch (Exception e) {
                    data = "";
                }

                // Posted after the try/catch, so the progress dialog is dismissed on success and
                // on a caught failure.
                mHandler.post(handler_task);
            }

        });

        t.start();


    }




    @Override
    public int getItemCount() {
        // arrKonsumen must not be null, because it is dereferenced without a check.
        return arrKonsumen.size();
    }

}
