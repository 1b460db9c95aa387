/*
 * Shows one RecyclerView row per ProspekCustomerCountModel in the list given to the constructor.
 * Each row puts the customer's code and name in the first column and six further values in the
 * next six columns. Tapping a row opens ProspekCustomerActivity for that customer.
 * onBindViewHolder reads the list by index and getItemCount reads its size, so after changing the
 * list the caller has to notify the adapter.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.ProspekCustomerActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.ProspekCustomerCountModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class ProspekCustomerCountAdapter extends RecyclerView.Adapter<ProspekCustomerCountAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<ProspekCustomerCountModel> arrCustomer;
    /**
     * It is assigned the same list object as arrCustomer, so both fields see the same contents.
     */
    private ArrayList<ProspekCustomerCountModel> arrCustomerOri;
    private String data = "";
    private int layout;
    private RegisterModel rm;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout actCustomer;
        public TextView tv0,tv1,tv2,tv3,tv4,tv5,tv6;

        public MyViewHolder(View view) {
            super(view);
            tv0 = view.findViewById(R.id.tvKolom0);
            tv1 = view.findViewById(R.id.tvKolom1);
            tv2 = view.findViewById(R.id.tvKolom2);
            tv3 = view.findViewById(R.id.tvKolom3);
            tv4 = view.findViewById(R.id.tvKolom4);
            tv5 = view.findViewById(R.id.tvKolom5);
            tv6 = view.findViewById(R.id.tvKolom6);

            actCustomer = view.findViewById(R.id.actCustomer);
        }
    }


    /**
     * layout is the layout resource inflated for each row. It has to contain the tvKolom0 to
     * tvKolom6 and actCustomer ids that MyViewHolder looks up.
     */
    public ProspekCustomerCountAdapter(Context mContext, ArrayList<ProspekCustomerCountModel> arrCustomer, int layout, RegisterModel rm) {
        this.mContext = mContext;
        this.arrCustomer = arrCustomer;
        this.arrCustomerOri = arrCustomer;
        this.layout = layout;
        this.rm = rm;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position is in the range 0 to getItemCount() - 1, so get() stays inside the list that
        // getItemCount measured.
        final ProspekCustomerCountModel task = arrCustomer.get(position);
        // Any exception while binding ends the binding at that point. The row keeps whatever the
        // earlier setText calls set, plus anything left over from the holder's previous use.
        try {
            // Code and name are joined with a newline, so the first column shows them on two
            // lines.
            holder.tv0.setText(task.getkode()+"\n"+task.getnama());
            holder.tv1.setText(task.getall());
            holder.tv2.setText(task.gethp());
            holder.tv3.setText(task.getnup());
            holder.tv4.setText(task.getbf());
            holder.tv5.setText(task.getcn());
            holder.tv6.setText(task.getnp());

            // The listener is replaced on each bind, so a recycled holder opens the customer now
            // bound to it, not the one bound before.
            holder.actCustomer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProspekCustomerActivity.class);
                    intent.putExtra("kode", task.getkode());
                    intent.putExtra("nama", task.getnama());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return arrCustomer.size();
    }
}
