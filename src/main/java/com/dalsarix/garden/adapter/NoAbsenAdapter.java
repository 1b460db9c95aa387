/*
 * Binds each NoAbsenModel to a RecyclerView row showing its getnama, getdatemasuk, getjam and
 * getstatus values, and gives rows whose today flag is "yes" a yellow bottom border.
 * onCreateViewHolder inflates the layout id given to the constructor, and MyViewHolder looks up
 * the views once, so onBindViewHolder only fills them. Because holders are reused, each bind
 * either sets or clears the background. Tapping a row starts ViewAbsenActivity for that entry.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.ViewAbsenActivity;
import com.dalsarix.garden.model.NoAbsenModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class NoAbsenAdapter extends RecyclerView.Adapter<NoAbsenAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<NoAbsenModel> arrNoAbsen;
    private RegisterModel rm;
    private int layout ;
    private String data = "";
    private boolean today ;

    /**
     * Caches the four text views and the clickable container, so view lookups happen once per
     * inflated row rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2, tv3, tv4;
        public LinearLayout actEvent;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            tv4 = (TextView) view.findViewById(R.id.tvKolom4);
            actEvent = (LinearLayout) view.findViewById(R.id.actEvent);
        }
    }

    /**
     * The list is kept by reference, and binding and getItemCount read it directly. Changes made
     * to it elsewhere show up only after a notify call.
     */
    public NoAbsenAdapter(Context mContext, ArrayList<NoAbsenModel> arrNoAbsen, int layoutResourceId, RegisterModel rmx, boolean todayx) {
        this.mContext = mContext;
        this.arrNoAbsen = arrNoAbsen;
        this.layout = layoutResourceId ;
        this.rm = rmx ;
        this.today = todayx ;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoAbsenAdapter.MyViewHolder holder, int position) {
        final NoAbsenModel task = arrNoAbsen.get(position);

        // Any exception thrown while binding is caught and dropped, which skips the remaining
        // steps for that row only.
        try
        {
            holder.tv1.setText(task.getnama());
            holder.tv2.setText(task.getdatemasuk());
            holder.tv3.setText(task.getjam());
            holder.tv4.setText(task.getstatus());

            // Versions before JELLY_BEAN lack setBackground, so the older setBackgroundDrawable is
            // used there. The else branch clears the background, so a reused holder does not keep
            // the yellow border of an earlier "yes" row.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (task.gettoday().equalsIgnoreCase("yes")) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actEvent.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                } else {
                    holder.actEvent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                }
            } else {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actEvent.setBackgroundDrawable(null);
                } else {
                    holder.actEvent.setBackground(null);
                }
            }

            // The listener captures this row's task, so the intent carries that item's email,
            // bulan and tahun, plus frm set to "1".
            holder.actEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    Intent intent = new Intent(mContext, ViewAbsenActivity.class);
                        intent.putExtra("email", task.getemail());
                        intent.putExtra("bulan", task.getbulan());
                        intent.putExtra("tahun", task.gettahun());
                        intent.putExtra("frm", "1");
                        mContext.startActivity(intent);
                    }
                });

        }catch (Exception ex){}

    }

    @Override
    public int getItemCount() {
        return arrNoAbsen.size();
    }
}
