/*
 * Binds follow-up records to rows that show the follow-up id and kind, the follow-up time split
 * over lines, the result with its note, and a photo fetched over HTTP. The host screen passes in
 * its own preview panel, sales layout, zoomable image and floating button. Tapping a row's photo
 * shows the panel, hides the sales layout, hides the button for any role except "GM", and loads
 * the same photo at full size. If binding a row throws, the catch clears its two lower texts and
 * its photo so a recycled holder does not show them from an earlier record.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jsibbold.zoomage.ZoomageView;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.FollowUpProspekCustomerModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class FollowUpProspekCustomerAdapter extends RecyclerView.Adapter<FollowUpProspekCustomerAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<FollowUpProspekCustomerModel> arrFollowUpCustomer;
    private int layout;
    private RegisterModel rm;
    /**
     * These views belong to the host screen and are shared by all rows; every photo tap changes
     * them.
     */
    private RelativeLayout layoutImage;
    private LinearLayout laySales;
    private ZoomageView prevImage;
    private FloatingActionButton fab;
    private String data = "";

    /**
     * Holds the views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv1,tv2,tv3;
        public ImageView viewImage;
        public LinearLayout actCustomer;

        public MyViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            viewImage = (ImageView) view.findViewById(R.id.viewImage);
            actCustomer = (LinearLayout)view.findViewById(R.id.actCustomer);

        }
    }


    public FollowUpProspekCustomerAdapter(Context mContext,ArrayList<FollowUpProspekCustomerModel> arrFollowUpCustomer,int layout,RegisterModel rm,RelativeLayout layoutImage,LinearLayout laySales,ZoomageView prevImage,FloatingActionButton fab) {
        this.mContext = mContext;
        this.arrFollowUpCustomer = arrFollowUpCustomer;
        this.layout = layout;
        this.rm = rm;
        this.layoutImage = layoutImage;
        this.laySales = laySales;
        this.prevImage = prevImage;
        this.fab = fab;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final FollowUpProspekCustomerModel task = arrFollowUpCustomer.get(position);


        try {


            holder.tv1.setText(task.getidfollowup() +"\n\n"+ task.getjenisfollowup());
            // Each whitespace character becomes a line break, so a date and a time separated by
            // one space show on two lines.
            holder.tv2.setText(task.gettglfollowup().replaceAll("\\s", "\n"));
            // The result goes on the first line and the note after a "*. " marker on the second.
            holder.tv3.setText(task.getResult()+"\n*. "+task.getketerangan());

            // The photo name joins the record id and the customer, sales and event codes with
            // underscores and adds ".jpg". The row and the preview load this same address.
            final String url = "http://apps.company.example//FollowUpimage/"+task.getid()+"_"+task.getkodecustomer()+"_"+task.getkodesales()+"_"+task.getkodeevent()+".jpg";

            // Memory and disk caches are both skipped, so each bind downloads the photo again and
            // a replaced photo shows at once. The same drawable serves as placeholder and as error
            // image.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.man)
                    .error(R.drawable.man)
                    .into(new BitmapImageViewTarget(holder.viewImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // If setting the bitmap throws, the placeholder drawable is shown
                            // instead.
                            try {
                                holder.viewImage.setImageBitmap(resource);
                            } catch (Exception e) {
                                holder.viewImage.setImageResource(R.drawable.man);
                            }
                        }
                    });

            holder.viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutImage.setVisibility(View.VISIBLE);
                    laySales.setVisibility(View.GONE);
                    // The role check ignores case. For "GM" the button keeps whatever visibility
                    // it already had.
                    if (!rm.getJabatan().equalsIgnoreCase("GM")){
                        fab.setVisibility(View.GONE);
                    }
                    // The preview is reset first, so it never shows the previously tapped photo
                    // while the new one loads.
                    prevImage.setImageResource(R.drawable.man);
                    Glide.with(mContext)
                            .load(url)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.man)
                            .error(R.drawable.man)
                            .into(new BitmapImageViewTarget(prevImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    try {
                                        prevImage.setImageBitmap(resource);
                                    } catch (Exception e) {
                                        prevImage.setImageResource(R.drawable.man);
                                    }
                                }
                            });
                }
            });
        }catch (Exception e){
            holder.tv2.setText("");
            holder.tv3.setText("");
            // Clearing the Glide target cancels any pending load, so a late image from an earlier
            // bind cannot land on this row.
            Glide.clear(holder.viewImage);
            holder.viewImage.setImageResource(R.drawable.man);
            holder.viewImage.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return arrFollowUpCustomer.size();
    }
}
