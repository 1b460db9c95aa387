/*
 * Binds scheduled events to rows showing code and name, start and end times, the address, and a
 * check-in icon chosen by the event's masukpulang value. Tapping a row opens AbsenEventActivity
 * for that event. Rows come from the list given to the constructor, whose size getItemCount reads
 * on each call.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.AbsenEventActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.JadwalEventModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class JadwalEventAdapter extends RecyclerView.Adapter<JadwalEventAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<JadwalEventModel> arrJadwal;
    private int layout;
    private RegisterModel rm;
    private boolean today;
    private String data = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2,tv3,tv4;
        public ImageView img4;
        public LinearLayout actEvent;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            tv4 = (TextView) view.findViewById(R.id.tvKolom4);
            img4 = (ImageView) view.findViewById(R.id.img4);
            actEvent = (LinearLayout)view.findViewById(R.id.actEvent);

        }
    }


    public JadwalEventAdapter(Context mContext,ArrayList<JadwalEventModel> arrJadwal,int layout,RegisterModel rm,boolean today) {
        this.mContext = mContext;
        this.arrJadwal = arrJadwal;
        this.layout = layout;
        this.rm = rm;
        this.today = today;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // position comes from the RecyclerView and lies within the range getItemCount reports.
        final JadwalEventModel task = arrJadwal.get(position);


        try {

            // Shown as code, a hyphen, then name; for example, code A1 and name Expo give
            // "A1-Expo".
            holder.tv1.setText(task.getkode()+"-" + task.getnama());

            // Start and end go on separate lines.
            holder.tv2.setText((task.gettglmulai() +"\n"+task.gettglakhir()));
            holder.tv3.setText((task.getalamat()));
            // "0" hides the check icon, "1" shows check1, and "2" shows check2. Any other value,
            // or none, leaves it hidden, whatever the recycled holder showed before.
            holder.img4.setVisibility(View.INVISIBLE);
            if (task.getmasukpulang().equalsIgnoreCase("0")){
                holder.img4.setVisibility(View.INVISIBLE);
            }else if (task.getmasukpulang().equalsIgnoreCase("1")){
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check1);
            }else if (task.getmasukpulang().equalsIgnoreCase("2")){
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check2);
            }

            // A listener is set on every bind, and the final task ties the tap to the event bound
            // here.
            holder.actEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the event code and name are passed, under "kodeevent" and "namaevent".
                    Intent intent = new Intent(mContext, AbsenEventActivity.class);

                    intent.putExtra("kodeevent", task.getkode());
                    intent.putExtra("namaevent", task.getnama());

                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){
            // A row left unbound, e.g. by a null check-in status, keeps no tap of the event the
            // recycled holder showed before.
            holder.actEvent.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return arrJadwal.size();
    }
}
