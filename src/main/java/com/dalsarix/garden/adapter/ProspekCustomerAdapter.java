/*
 * Lists ProspekCustomerModel items in a RecyclerView, lets the user act on each one from a
 * pick-list dialog, deletes a customer through a background HTTP call, and narrows the list with a
 * text filter. Rows are bound from arrCustomer, while arrCustomerOri holds the full list that
 * ItemFilter searches. publishResults swaps arrCustomer, and getItemCount follows it. Tapping a
 * row either starts one of three activities with the customer's fields as extras or, for the
 * creator, opens DeleteDialog. DeleteDialog runs the request on a new Thread, stores the reply in
 * the shared data field, and posts a Runnable back through a Handler to update dialogs, lists and
 * rows.
 */
package com.dalsarix.garden.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.EditFollowUpProspekCustomerActivity;
import com.dalsarix.garden.EditProspekCustomerActivity;
import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.ProspekCustomerFollowupActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.ProspekCustomerModel;
import com.dalsarix.garden.model.RegisterModel;

import java.util.ArrayList;

public class ProspekCustomerAdapter extends RecyclerView.Adapter<ProspekCustomerAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list currently shown. It starts as the constructor's list and is replaced by each filter
     * result.
     */
    private ArrayList<ProspekCustomerModel> arrCustomer;
    /**
     * The unfiltered list searched by ItemFilter. At construction it is the same list object as
     * arrCustomer, so until a filter runs, a change made through one field is seen through the
     * other.
     */
    private ArrayList<ProspekCustomerModel> arrCustomerOri;
    private RegisterModel rm;
    private int layout ;
    /**
     * Reply text written by the delete worker thread and read by the Runnable posted back to the
     * main thread. It starts as an empty string.
     */
    private String data = "";

    /**
     * Created together with the adapter, so getFilter hands out this same instance.
     */
    private ItemFilter mFilter = new ItemFilter();

    /**
     * Holds the row's views, looked up once when the row is inflated. editdelete is restyled on
     * each bind, and actCustomer receives the background and the click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv0, tv1, tv2, tv3, editdelete;
        public LinearLayout actCustomer;

        public MyViewHolder(View view) {
            super(view);
            tv0 = (TextView) view.findViewById(R.id.tvKolom0);
            tv1 = (TextView) view.findViewById(R.id.tvKolom1);
            tv2 = (TextView) view.findViewById(R.id.tvKolom2);
            tv3 = (TextView) view.findViewById(R.id.tvKolom3);
            editdelete = (TextView) view.findViewById(R.id.editdelete);
            actCustomer = (LinearLayout) view.findViewById(R.id.actCustomer);
        }
    }

    /**
     * Both list fields are assigned the same list reference that is passed in; nothing is copied
     * here.
     */
    public ProspekCustomerAdapter(Context mContext, ArrayList<ProspekCustomerModel> arrCustomer, int layoutResourceId, RegisterModel rm) {
        this.mContext = mContext;
        this.arrCustomer = arrCustomer;
        this.arrCustomerOri = arrCustomer;
        this.layout = layoutResourceId ;
        this.rm = rm ;
    }

    /**
     * Inflates the constructor's layout id without attaching it to the parent, leaving attachment
     * to RecyclerView.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item comes from arrCustomer, so binding follows the filtered list. The click
        // handlers below capture this task object rather than relying on the position later.
        final ProspekCustomerModel task = arrCustomer.get(position);

        try
        {
            // Customers created by another user are shown italic and struck through
            if (!task.getidcreate().equalsIgnoreCase(rm.getKode())) {
                holder.editdelete.setTypeface(holder.editdelete.getTypeface(), Typeface.ITALIC);
                holder.editdelete.setPaintFlags(holder.editdelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Holders are reused, so a row created by the current user must undo the italic
                // style and strike-through flag that another user's row may have left on this
                // view.
                holder.editdelete.setTypeface(Typeface.create(holder.editdelete.getTypeface(), Typeface.NORMAL));
                holder.editdelete.setPaintFlags(holder.editdelete.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Builds a multi-line block: the name, then detailkota, kota and propinsi joined by
            // commas, then the phone after "Tlp : ".
            holder.tv1.setText(task.getnama() + "\n" + task.getdetailkota() + ", " + task.getkota() + ", " + task.getpropinsi() + "\nTlp : " + task.gettlp());
            // Each whitespace character becomes a line break, so a value containing one space is
            // shown on two lines.
            holder.tv2.setText(task.gettglupdate().replaceAll("\\s","\n"));
            // A non-numeric cnt makes parseInt throw NumberFormatException, which sends the row to
            // the catch block below.
            int cntfu = Integer.parseInt(task.getCnt()) ;
            // Comparing the text of the parsed int with "0" is the same as testing cntfu == 0, so
            // "00" also counts as zero and shows "0 x". For cnt "2" and result "Hot Prospek", the
            // text is "2 x", the tglfollowup value, "(Hot Prospek)" and result2, each on its own
            // line.
            if (String.valueOf(cntfu).equalsIgnoreCase("0"))
            {
                holder.tv3.setText(String.valueOf(cntfu)+" x");
            }
            else {
                // A result that is empty or is the literal text "null" is left out rather than
                // printed in parentheses.
                if (task.getresult().equalsIgnoreCase("null") || task.getresult().equalsIgnoreCase("")) {
                    holder.tv3.setText(String.valueOf(cntfu) + " x\n" + task.gettglfollowup() + "\n" + task.getresult2());
                }else
                {
                    holder.tv3.setText(String.valueOf(cntfu) + " x\n" + task.gettglfollowup() + "\n(" + task.getresult() +")\n" + task.getresult2());
                }
            }

            // Before JELLY_BEAN only setBackgroundDrawable exists; from then on setBackground is
            // used. The border follows result, compared ignoring case: "NUP" is yellow, "Hot
            // Prospek" green, and anything else gets the plain border, which also resets a reused
            // holder.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (task.getresult().equalsIgnoreCase("NUP")) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                } else {
                    holder.actCustomer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_yellow));
                }
            }else if (task.getresult().equalsIgnoreCase("Hot Prospek")) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_green));
                } else {
                    holder.actCustomer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom_green));
                }
            }else {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.actCustomer.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.border_bottom));
                } else {
                    holder.actCustomer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_bottom));
                }
            }

            // A new listener is attached on every bind, replacing the one left by the holder's
            // previous item.
            holder.actCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The labels are read from the same array the dialog shows, so which indexes
                    // the tapped label. Actions are chosen by comparing that label text, so a
                    // label that matches none of the four branches does nothing.
                    final String[] cmd = mContext.getResources().getStringArray(R.array.edit_followup_delete_arrays);

                    builder.setTitle(R.string.select).setItems(R.array.edit_followup_delete_arrays, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (cmd[which].equalsIgnoreCase("View/Edit Customer")) {
                                Intent intent = new Intent(mContext, EditProspekCustomerActivity.class);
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
                                intent.putExtra("idcreate", task.getidcreate());
                                mContext.startActivity(intent);
                            }else if (cmd[which].equalsIgnoreCase("View/Input Follow Up")) {
                                Intent intent = new Intent(mContext, ProspekCustomerFollowupActivity.class);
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
                                // This branch passes the same extras as the edit branch plus idse.
                                intent.putExtra("idse", task.getidse());
                                intent.putExtra("idcreate", task.getidcreate());
                                mContext.startActivity(intent);
                            }else if (cmd[which].equalsIgnoreCase("Input Follow Up")) {
                                Intent intent = new Intent(mContext, EditFollowUpProspekCustomerActivity.class);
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
                                intent.putExtra("idcreate", task.getidcreate());
                                mContext.startActivity(intent);
                            }else if (cmd[which].equalsIgnoreCase("Delete")) {
                                // Delete goes ahead only when idcreate matches rm.getKode(), the
                                // same test that styles editdelete above. Otherwise a toast is
                                // shown and no request is sent.
                                if (!task.getidcreate().equalsIgnoreCase(rm.getKode())) {
                                    Toast.makeText(mContext, "Data Ini Tidak Boleh Dihapus", Toast.LENGTH_SHORT).show();
                                } else {
                                    DeleteDialog(task, position);
                                }
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        }catch (Exception ex){
            // Any exception while binding, such as a non-numeric cnt, blanks tv3, sets the plain
            // border and removes the click listener, so the row cannot be acted on. tv1 and tv2
            // keep whatever was set before the throw.
            holder.tv3.setText("");
            holder.actCustomer.setBackgroundResource(R.drawable.border_bottom);
            holder.actCustomer.setOnClickListener(null);
        }

    }

    /**
     * Shows a confirmation dialog that needs YA typed before the delete request is sent. The later
     * removal is done by the task object, so it does not depend on the row still being at the same
     * position.
     */
    private void DeleteDialog(final ProspekCustomerModel task, final int position){
        final Dialog dialogChange = new Dialog(mContext);
        // requestFeature must run before setContentView, or the window throws
        // AndroidRuntimeException.
        dialogChange.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogChange.setContentView(R.layout.dialog_confirm_with_text);
        dialogChange.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background leaves only what the dialog layout itself draws.
        dialogChange.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches do not close the dialog; only the two buttons do.
        dialogChange.setCancelable(false);
        dialogChange.setCanceledOnTouchOutside(false);
        dialogChange.show();

        final TextView mMessage = (TextView) dialogChange.findViewById(R.id.TextBody);
        mMessage.setText("Ketik YA untuk menghapus");

        final EditText edConfirm = (EditText) dialogChange.findViewById(R.id.editTextEmail);
        TextView buttonYes = (TextView) dialogChange.findViewById(R.id.buttonYes);
        TextView buttonCancel = (TextView) dialogChange.findViewById(R.id.buttonCancel);
        buttonCancel.setText(R.string.tidak);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case is ignored, so "ya" or "Ya" confirms. Any other text, including empty text,
                // only shows "Ketikan Salah" and leaves the dialog open.
                if (edConfirm.getText().toString().equalsIgnoreCase("YA")) {
                    // The progress dialog cannot be cancelled, so it stays until handlerRunnable
                    // dismisses it in one of its three branches.
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setMessage("Proses ...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The Handler is created in this click callback on the main thread, so
                    // handlerRunnable runs there, where toasts, dialogs and notifyDataSetChanged
                    // must be used.
                    final Handler handler = new Handler();
                    final Runnable handlerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // An empty reply gives the login_failed toast, and "ok" in any case
                            // removes the customer. Anything else gives delete_failed;
                            // e.toString() is never empty, so a thrown exception always lands in
                            // that last branch.
                            if (data.equalsIgnoreCase("")) {
                                progressDialog.dismiss();
                                Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
                            } else if (data.equalsIgnoreCase("ok")) {
                                progressDialog.dismiss();
                                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                // Removing from both lists keeps the shown list and the full list
                                // in step, so clearing the filter later does not bring the deleted
                                // customer back.
                                arrCustomer.remove(task);
                                arrCustomerOri.remove(task);
                                notifyDataSetChanged();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    // The request runs on its own thread because Android throws
                    // NetworkOnMainThreadException for network access on the main thread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Opens a multipart request to the deleteCustomer endpoint, adds
                                // the customer's id and kode as form parts, finishes the body,
                                // then reads the reply.
                                HttpClient hc = new HttpClient("http://api.example/Apirs/deleteCustomer");

                                hc.connectForMultipart();

                                hc.addFormPart("id", task.getid());
                                hc.addFormPart("kode", task.getkode());

                                hc.finishMultipart();

                                // data is written here on the worker thread and read in
                                // handlerRunnable. Posting only after this write means the reply
                                // is set before handlerRunnable runs.
                                data = hc.getResponse().toString();
                            } catch (Exception e) {
                                // Any failure is stored as the exception's text, which the handler
                                // then treats as a failed delete.
                                data = e.toString();
                            }

                            handler.post(handlerRunnable);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();

                    // The confirm dialog closes right away, while the progress dialog opened above
                    // stays until the reply arrives.
                    dialogChange.dismiss();
                } else {
                    Toast.makeText(mContext, "Ketikan Salah", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChange.dismiss();
            }
        });
    }

    /**
     * Per android.widget.Filter, performFiltering runs on a background thread and publishResults
     * on the main thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null or empty constraint returns arrCustomerOri itself, so after the filter is
            // cleared, arrCustomer and arrCustomerOri are again the same list object.
            if (constraint == null || constraint.length() == 0) {
                results.values = arrCustomerOri;
                results.count = arrCustomerOri.size();
            }
            else {
                ArrayList<ProspekCustomerModel> nlist = new ArrayList<ProspekCustomerModel>();

                // Matches case-insensitively on nama, alamat, status, detailkota, event and idse,
                // in that order. The else-if chain stops at the first hit, so each customer is
                // added at most once. For constraint "ari", a customer whose alamat contains "Ari"
                // is kept even if no other field matches.
                for (ProspekCustomerModel p : arrCustomerOri) {
                    if (p.getnama().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    } else if (p.getalamat().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    } else if (p.getstatus().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    } else if (p.getdetailkota().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    } else if (p.getEvent().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    } else if (p.getidse().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(p);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the result. The unchecked cast holds because both
            // branches of performFiltering store an ArrayList of ProspekCustomerModel.
            arrCustomer = (ArrayList<ProspekCustomerModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's single ItemFilter, creating one only if the field is null. Callers
     * narrow the rows with getFilter().filter(text).
     */
    public Filter getFilter() {
        if(mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    /**
     * Counts the shown list, so after filtering this is the number of matches.
     */
    @Override
    public int getItemCount() {
        return arrCustomer.size();
    }
}
