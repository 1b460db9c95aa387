/*
 * Lists KonsumenModel entries in a RecyclerView, showing the name and the update date in two
 * columns. Tapping either column opens EditKonsumenActivity and passes the entry's fields as
 * intent extras.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsarix.garden.EditKonsumenActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.KonsumenModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class KonsumenAdapter extends RecyclerView.Adapter<KonsumenAdapter.MyViewHolder>{

    private Context mContext;
    private ArrayList<KonsumenModel> arrKonsumen;
    private String data = "";
    private int layout;
    private RegisterModel rm;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
        }
    }


    /**
     * Keeps the caller's list without copying it, so later changes to that list need a notify call
     * before they appear.
     */
    public KonsumenAdapter(Context mContext, ArrayList<KonsumenModel> arrKonsumen, int layout, RegisterModel rm) {
        this.mContext = mContext;
        this.arrKonsumen = arrKonsumen;
        this.layout = layout;
        this.rm = rm;
    }

    @Override
    public KonsumenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id given to the constructor must contain views with the ids tvKolom1 and
        // tvKolom2.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new KonsumenAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KonsumenAdapter.MyViewHolder holder, int position) {

        // task is captured by both listeners. Rebinding a recycled holder installs new listeners
        // for the new position's entry.
        final KonsumenModel task = arrKonsumen.get(position);

        holder.tv1.setText(task.getnama());
        holder.tv2.setText(task.gettglupdated());
        // The "gender" extra carries getjeniskelamin, so extra keys do not always match getter
        // names.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // No FLAG_ACTIVITY_NEW_TASK is added, so mContext has to be an Activity context
                // for startActivity to work from here.
                Intent intent = new Intent(mContext, EditKonsumenActivity.class);
                intent.putExtra("id", task.getid());
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("umur", task.getumur());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                mContext.startActivity(intent);

            }
        });

        // Duplicates the tv1 listener. Any change to the extras has to be made in both places.
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mContext, EditKonsumenActivity.class);
                intent.putExtra("id", task.getid());
                intent.putExtra("kode", task.getkode());
                intent.putExtra("nama", task.getnama());
                intent.putExtra("umur", task.getumur());
                intent.putExtra("tlp", task.gettlp());
                intent.putExtra("gender", task.getjeniskelamin());
                intent.putExtra("pekerjaan", task.getpekerjaan());
                mContext.startActivity(intent);

            }
        });

    }



    @Override
    public int getItemCount() {
        // arrKonsumen must not be null, because this and onBindViewHolder dereference it directly.
        return arrKonsumen.size();
    }

}
