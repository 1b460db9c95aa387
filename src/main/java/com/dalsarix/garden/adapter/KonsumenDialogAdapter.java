/*
 * Lists KonsumenModel entries inside a dialog for starting a new visit. Tapping either column
 * closes the dialog and opens InputVisitActivity with the customer's details filled in and every
 * visit-specific extra set to an empty string.
 */
package com.dalsarix.garden.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsarix.garden.InputVisitActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class KonsumenDialogAdapter extends RecyclerView.Adapter<KonsumenDialogAdapter.MyViewHolder>{

    private Context mContext;
    private ArrayList<KonsumenModel> arrKonsumen;
    private String data = "";
    private int layout;
    private RegisterModel rm;
    private Dialog dialogKonsumen;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2;

        public MyViewHolder(View view) {
            super(view);



            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
        }
    }


    /**
     * The dialog passed in is the one this list sits in; each pick dismisses it.
     */
    public KonsumenDialogAdapter(Context mContext, ArrayList<KonsumenModel> arrKonsumen, int layout, RegisterModel rm, Dialog dialogKonsumen) {
        this.mContext = mContext;
        this.arrKonsumen = arrKonsumen;
        this.layout = layout;
        this.rm = rm;
        this.dialogKonsumen = dialogKonsumen;
    }

    @Override
    public KonsumenDialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new KonsumenDialogAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KonsumenDialogAdapter.MyViewHolder holder, int position) {

        // task is captured by both listeners, so each tap sends the entry bound at that position.
        final KonsumenModel task = arrKonsumen.get(position);

        holder.tv1.setText(task.getnama());
        holder.tv2.setText(task.gettglupdated());
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed on every pick, before the activity starts.
                dialogKonsumen.dismiss();

                Intent intent = new Intent(mContext, InputVisitActivity.class);
                // Visit fields are passed as empty strings rather than left out, so getStringExtra
                // returns "" instead of null for idvisit, the times, the coordinates and catatan.
                intent.putExtra("idvisit", "");
                intent.putExtra("id", task.getid());
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("umur", task.getumur());
                // "alamat" is included here along with the other fields, and "gender" carries
                // getjeniskelamin.
                intent.putExtra("alamat", task.getalamat());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                intent.putExtra("jamawal","");
                intent.putExtra("jamakhir","");
                intent.putExtra("koordinatawal","");
                intent.putExtra("koordinatakhir","");
                intent.putExtra("catatan","");
                mContext.startActivity(intent);

            }
        });

        // Sends the same extras as the tv1 listener, with alamat and umur in a different order,
        // which makes no difference to an Intent. Any change has to be made in both listeners.
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogKonsumen.dismiss();

                Intent intent = new Intent(mContext, InputVisitActivity.class);
                intent.putExtra("idvisit", "");
                intent.putExtra("id", task.getid());
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("alamat", task.getalamat());
                intent.putExtra("umur", task.getumur());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                intent.putExtra("jamawal","");
                intent.putExtra("jamakhir","");
                intent.putExtra("koordinatawal","");
                intent.putExtra("koordinatakhir","");
                intent.putExtra("catatan","");
                // No FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity context.
                mContext.startActivity(intent);

            }
        });

    }








    @Override
    public int getItemCount() {
        // arrKonsumen must not be null, because it is dereferenced without a check.
        return arrKonsumen.size();
    }

}
