/*
 * Binds hot prospects to rows showing the prospect's id, the name with address and phone, and the
 * follow-up date with two result texts. The first result picks the row's bottom border: "NUP"
 * gives yellow, "Hot Prospek" gives green, and anything else gives no background, each compared
 * without case. Tapping a row opens ProspekCustomerFollowupActivity with the prospect's fields as
 * intent extras.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.ProspekCustomerFollowupActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.HotProspekModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class HotProspekAdapter extends RecyclerView.Adapter<HotProspekAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<HotProspekModel> arrCustomer;
    private int layout;
    private RegisterModel rm;
    private String data = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2,tv3;
        public LinearLayout actCustomer;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            actCustomer = (LinearLayout)view.findViewById(R.id.actCustomer);

        }
    }


    public HotProspekAdapter(Context mContext,ArrayList<HotProspekModel> arrCustomer,int layout,RegisterModel rm) {
        this.mContext = mContext;
        this.arrCustomer = arrCustomer;
        this.layout = layout;
        this.rm = rm;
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
        final HotProspekModel task = arrCustomer.get(position);


        try {


            // The second column reads: name, then "detailkota, kota, propinsi", then "Tlp : " with
            // the phone. It and the id below are set before the count check, so both still show
            // when binding aborts.
            holder.tv2.setText(task.getnama()+"\n" +task.getdetailkota()+", "+task.getkota()+", "+task.getpropinsi()+"\nTlp : " + task.gettlp());

            holder.tv1.setText(task.getidse());
            // a non-numeric count aborts the rest of the binding
            Integer.parseInt(task.getCnt());
            holder.tv3.setText(task.gettglfollowup() +"\n("+task.getresult()+")\n"+task.getresult2());
            // setBackground exists from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable instead.
            int  version    = Build.VERSION.SDK_INT;
            // A null first result throws here and falls to the catch.
            if (task.getresult().equalsIgnoreCase("NUP")){
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                } else {
                    holder.actCustomer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                }
            }else if(task.getresult().equalsIgnoreCase("Hot Prospek")){
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_green));
                } else {
                    holder.actCustomer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_green));
                }
            }else {
                // Clearing the background keeps a recycled row from carrying an earlier row's
                // border.
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(null);
                } else {
                    holder.actCustomer.setBackground(null);
                }
            }

            // task is captured final, so a tap opens the prospect bound to this holder at this
            // bind.
            holder.actCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProspekCustomerFollowupActivity.class);

                    // Each value is stored under the key written here, not under the getter's
                    // name. For example, the sex value travels under "gender", so a reader of the
                    // intent must use these keys.
                    intent.putExtra("id", task.getid());
                    intent.putExtra("kode", task.getkode());
                    intent.putExtra("nama", task.getnama());
                    intent.putExtra("umur", task.getumur());
                    intent.putExtra("tlp", task.gettlp());
                    intent.putExtra("gender", task.getsex());
                    intent.putExtra("pekerjaan", task.getpekerjaan());
                    intent.putExtra("alamat", task.getalamat());
                    intent.putExtra("kodepos", task.getkodepos());
                    intent.putExtra("email", task.getemail());
                    intent.putExtra("jabatan", task.getjabatan());
                    intent.putExtra("keterangan", task.getketerangan());
                    intent.putExtra("event", task.getEvent());
                    intent.putExtra("produk", task.getproduk());
                    intent.putExtra("ktp", task.getktp());
                    intent.putExtra("eventarray", task.getEventarray());
                    intent.putExtra("propinsi", task.getpropinsi());
                    intent.putExtra("kota", task.getkota());
                    intent.putExtra("detailkota", task.getdetailkota());
                    intent.putExtra("idse", task.getidse());
                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){
            // The exception is logged and not rethrown, so one bad row does not crash the list. The
            // rest of the row is cleared so it keeps nothing of the item it showed before.
            Log.d("abcdef" , e.toString()) ;
            holder.tv3.setText("");
            // setBackgroundDrawable is used here on every API level to drop the border.
            holder.actCustomer.setBackgroundDrawable(null);
            holder.actCustomer.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return arrCustomer.size();
    }
}
