/*
 * Binds a RecyclerView of daily attendance rows. Each AbsenDailyModel gives its row a date, event
 * and pc text, a status icon chosen from noabsen, and a bottom border chosen from its today value.
 * Rows are inflated from the layout id passed to the constructor, so one adapter can serve
 * different row layouts. The icon also gets a click listener that opens AbsenActivity or
 * ViewAbsenActivity. The first row is handled apart from the rest, both in which icon it shows and
 * in which screen a click opens.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.AbsenActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.ViewAbsenActivity;
import com.dalsarix.garden.model.AbsenDailyModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class AbsenDailyAdapter extends RecyclerView.Adapter<AbsenDailyAdapter.MyViewHolder> {

    /**
     * Finds the three text columns, the status icon and the container whose background is set per
     * row, once per inflated view; RecyclerView then reuses the holder across positions.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1, tv2, tv3;
        public ImageView img4;
        public LinearLayout actEvent;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            img4 = (ImageView) view.findViewById(R.id.img4);
            actEvent = (LinearLayout) view.findViewById(R.id.actEvent);
        }
    }


    private Context mContext;
    private ArrayList<AbsenDailyModel> arrJadwal;
    /**
     * Layout resource id inflated for every row in onCreateViewHolder.
     */
    private int layout;
    private String data = "";
    private RegisterModel rm;
    private boolean today;

    public AbsenDailyAdapter(Context mContext, ArrayList<AbsenDailyModel> arrJadwal, int layout, RegisterModel rm, boolean today) {
        this.mContext = mContext;
        this.arrJadwal = arrJadwal;
        this.layout = layout;
        this.rm = rm;
        this.today = today;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is final so the click listener below can capture it; each listener keeps the
        // position and model of the bind that created it, and a later bind of the same holder
        // replaces it.
        final AbsenDailyModel task = arrJadwal.get(position);
        holder.tv1.setText(task.gettgl());
        holder.tv3.setText(task.getpc());
        holder.tv2.setText(task.getevent());
        // In the first row noabsen 0 or 1 shows the appointment icon, 4 shows off, 2 check2 and 3
        // warn. Example: noabsen 1 at position 0 gives appointment, but at position 3 it gives
        // check1.
        if (position == 0) {
            if (task.getnoabsen().equalsIgnoreCase("0") || task.getnoabsen().equalsIgnoreCase("1")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.appointment);
            } else if (task.getnoabsen().equalsIgnoreCase("4")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.off);
            } else if (task.getnoabsen().equalsIgnoreCase("0")) {
                holder.img4.setVisibility(View.INVISIBLE);
            } else if (task.getnoabsen().equalsIgnoreCase("1")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check1);
            } else if (task.getnoabsen().equalsIgnoreCase("2")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check2);
            } else if (task.getnoabsen().equalsIgnoreCase("3")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.warn);
            }
        } else {
            // Other rows hide the icon for 0 and map 1, 2, 3 and 4 to check1, check2, warn and
            // off; any other value leaves the icon as the reused holder last had it.
            if (task.getnoabsen().equalsIgnoreCase("0")) {
                holder.img4.setVisibility(View.INVISIBLE);
            } else if (task.getnoabsen().equalsIgnoreCase("4")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.off);
            } else if (task.getnoabsen().equalsIgnoreCase("1")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check1);
            } else if (task.getnoabsen().equalsIgnoreCase("2")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.check2);
            } else if (task.getnoabsen().equalsIgnoreCase("3")) {
                holder.img4.setVisibility(View.VISIBLE);
                holder.img4.setImageResource(R.drawable.warn);
            }

        }
        holder.img4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent add;
                // Only the first row with noabsen 0 or 1 opens AbsenActivity; every other click
                // opens ViewAbsenActivity with empty email, bulan and tahun extras and frm set to
                // 2.
                if (position == 0) {
                    if (task.getnoabsen().equalsIgnoreCase("0") || task.getnoabsen().equalsIgnoreCase("1")) {
                        add = new Intent(mContext, AbsenActivity.class);
                        mContext.startActivity(add);
                    } else {
                        add = new Intent(mContext, ViewAbsenActivity.class);
                        add.putExtra("email", "");
                        add.putExtra("bulan", "");
                        add.putExtra("tahun", "");
                        add.putExtra("frm", "2");
                        mContext.startActivity(add);
                    }
                } else {
                    add = new Intent(mContext, ViewAbsenActivity.class);
                    add.putExtra("email", "");
                    add.putExtra("bulan", "");
                    add.putExtra("tahun", "");
                    add.putExtra("frm", "2");
                    mContext.startActivity(add);
                }
            }
        });

        // View.setBackground exists only from JELLY_BEAN (API 16), so older devices use
        // setBackgroundDrawable for the same effect.
        int sdk = Build.VERSION.SDK_INT;
        // A today value of yes draws the yellow bottom border, min the blue one, and plus clears
        // the background; any other value keeps the background the reused holder already had.
        if (task.gettoday().equalsIgnoreCase("yes")) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.actEvent.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
            } else {
                holder.actEvent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
            }
        } else if (task.gettoday().equalsIgnoreCase("plus")) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.actEvent.setBackgroundDrawable(null);
            } else {
                holder.actEvent.setBackground(null);
            }

        } else if (task.gettoday().equalsIgnoreCase("min")) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.actEvent.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_blue));
            } else {
                holder.actEvent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_blue));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list from the constructor is read without a null check, so it must not be null.
        return arrJadwal.size();
    }

}
