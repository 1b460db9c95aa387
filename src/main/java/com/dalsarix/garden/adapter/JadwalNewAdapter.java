/*
 * Binds schedule entries to four-column RecyclerView rows and opens an activity when the fourth
 * column is tapped. An entry whose kodepk starts with "PM" (ignoring case) is an exhibition; any
 * other is a customer visit. The status label comes from tglawal and tglakhir. When both are
 * unset, a start label shows. When tglakhir is set, the label is "OK". Otherwise an end label
 * shows. Tapping an exhibition clears its stored attendance and opens AbsenEventActivity. Tapping
 * a visit passes every visit field to InputVisitActivity.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsarix.garden.AbsenEventActivity;
import com.dalsarix.garden.InputVisitActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.JadwalNewModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class JadwalNewAdapter extends RecyclerView.Adapter<JadwalNewAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<JadwalNewModel> arrJadwal;
    private String data = "";
    /**
     * Decides whether the action column (tv4) is shown for every row bound by this adapter.
     */
    private boolean today;
    private int layout;
    private RegisterModel rm;

    public JadwalNewAdapter(Context mContext, ArrayList<JadwalNewModel> arrJadwal, int layout, RegisterModel rm, boolean today) {
        this.mContext = mContext;
        this.arrJadwal = arrJadwal;
        this.layout = layout;
        this.rm = rm;
        this.today = today;
    }

    /**
     * Looks up the four columns once per inflated row: type label, name, address and action or
     * status.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2, tv3, tv4;
        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            tv4 = (TextView) view.findViewById(R.id.tvKolom4);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final JadwalNewModel task = arrJadwal.get(position);
        // INVISIBLE keeps the column's space in the layout, so rows line up whether or not actions
        // are offered.
        if(today) holder.tv4.setVisibility(View.VISIBLE);
        else holder.tv4.setVisibility(View.INVISIBLE);

        // Needs kodepk to have at least two characters, or substring throws.
        if(task.getkodepk().substring(0,2).equalsIgnoreCase("PM")) {
            holder.tv1.setText("Pameran");
            holder.tv2.setText(task.getnamapameran());

            // A time counts as unset when it is empty or equals the zero datetime string. Because
            // the next test looks only at tglakhir, a row with tglakhir set shows "OK" even when
            // tglawal is unset.
            if((task.gettglawal().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglawal().equalsIgnoreCase(""))
                    && (task.gettglakhir().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglakhir().equalsIgnoreCase(""))) {
                holder.tv4.setText("Absen\nPameran\n(Masuk)");
            } else if (!(task.gettglakhir().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglakhir().equalsIgnoreCase(""))) {
                holder.tv4.setText("OK");
            } else {
                holder.tv4.setText("Absen\nPameran\n(Pulang)");
            }
            // The literal text "null" from the data is shown as a blank address.
            if(task.getalamat().equalsIgnoreCase("null")) holder.tv3.setText("");
            else holder.tv3.setText(task.getalamat());
        } else {
            holder.tv1.setText("Konsumen");
            holder.tv2.setText(task.getnamakonsumen());
            if((task.gettglawal().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglawal().equalsIgnoreCase(""))
                    && (task.gettglakhir().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglakhir().equalsIgnoreCase(""))) {
                holder.tv4.setText("Absen\nKunjungan\n(Awal)");
            } else if (!(task.gettglakhir().equalsIgnoreCase("0000-00-00 00:00:00") ||  task.gettglakhir().equalsIgnoreCase(""))) {
                holder.tv4.setText("OK");
            } else {
                holder.tv4.setText("Absen\nKunjungan\n(Akhir)");
            }
            if(task.getalamatkonsumen().equalsIgnoreCase("null")) holder.tv3.setText("");
            else holder.tv3.setText(task.getalamatkonsumen());
        }
        holder.tv4.setTextColor(Color.BLUE);
        // Click listener
        holder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The prefix is tested again at click time against the final task captured for
                 // this binding, so the branch matches the label set above.
                 if(task.getkodepk().substring(0,2).equalsIgnoreCase("PM")) {
                     Intent intent=new Intent(mContext,AbsenEventActivity.class);
                     // The stored exhibition attendance for this code is deleted before
                     // AbsenEventActivity opens. This runs on every tap, including rows already
                     // showing "OK".
                     new DatabaseHandler(mContext).deleteAbsenPameran(task.getkodepk());
                     intent.putExtra("kodeevent", task.getkodepk());
                     intent.putExtra("namaevent", task.getnamapameran());
                     mContext.startActivity(intent);
                 } else {
                     // Visit fields are sent as extras. jamawal and jamakhir carry tglawal and
                     // tglakhir unchanged, so they may be empty or the zero datetime.
                     Intent intent=new Intent(mContext,InputVisitActivity.class);
                     intent.putExtra("idvisit",task.getidabsenvisit());
                     intent.putExtra("id",task.getid());
                     intent.putExtra("kode",task.getkodepk());
                     intent.putExtra("nama",task.getnamakonsumen());
                     intent.putExtra("umur",task.getumur());
                     intent.putExtra("tlp",task.gettlp());
                     intent.putExtra("gender",task.getjeniskelamin());
                     intent.putExtra("pekerjaan",task.getpekerjaan());
                     intent.putExtra("jamawal",task.gettglawal());
                     intent.putExtra("jamakhir",task.gettglakhir());
                     intent.putExtra("alamat",task.getalamatkonsumen());
                     intent.putExtra("koordinatawal",task.getlokasiawal());
                     intent.putExtra("koordinatakhir",task.getlokasiakhir());
                     intent.putExtra("catatan",task.getcatatanvisit());
                     mContext.startActivity(intent);
                 }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the list given to the constructor, so changes to that list show only
        // after the caller notifies the adapter.
        return arrJadwal.size();
    }
}
