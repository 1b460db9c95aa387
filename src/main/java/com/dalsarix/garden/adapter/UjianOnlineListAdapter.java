/*
 * Binds a list of question rows to an item layout, each showing a number, a text, four choice
 * labels A to D, a status line and an image. The caller supplies rows through updateAdapter, and
 * getView reuses recycled row views through a holder stored in the view's tag. On each bind every
 * choice is first reset to the regular black style, then the one matching the row's answer letter
 * is set bold and orange. The image comes from a local file named after the row's code when that
 * file exists, otherwise from a remote path.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsarix.garden.Globals;
import com.dalsarix.garden.R;
import com.dalsarix.garden.model.UjianModel;

import java.io.File;
import java.util.List;

public class UjianOnlineListAdapter extends BaseAdapter {
    public static final String TAG = UjianOnlineListAdapter.class.getName();

    /**
     * Reassigned on every getView call, so it only ever points at the holder of the row being
     * bound at that moment.
     */
    private GridViewHolder viewHolder;
    private Context context;
    private boolean downloaded = false;
    private List<UjianModel> mItems = null;
    /**
     * Loaded only when a new row view is inflated. The first getView always inflates, because the
     * list has no views to recycle yet, so these are set before any bind uses them.
     */
    private Typeface tf,tfbold;

    public UjianOnlineListAdapter(Context context) {
        this.context = context;
    }

    public void updateAdapter(List<UjianModel> mItems) {
        // Keeps the caller's list reference, so later changes to that list appear only after
        // another notifyDataSetChanged.
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that is not set yet counts as zero rows, so getView is not asked for rows before
        // updateAdapter runs.
        return this.mItems == null ? 0 : this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if(this.mItems != null && this.mItems.size()>position) {
            return this.mItems.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is built only when there is nothing to recycle. Recycled views bring
        // their holder back through the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ujian,parent,false);
            viewHolder = new GridViewHolder();
            //kolom
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imgUjian);
            viewHolder.noDna = (TextView)convertView.findViewById(R.id.noDna);
            viewHolder.soalDna = (TextView)convertView.findViewById(R.id.soalDna);
            viewHolder.pilDnaA = (TextView)convertView.findViewById(R.id.pilDnaA);
            viewHolder.pilDnaB = (TextView)convertView.findViewById(R.id.pilDnaB);
            viewHolder.pilDnaC = (TextView)convertView.findViewById(R.id.pilDnaC);
            viewHolder.pilDnaD = (TextView)convertView.findViewById(R.id.pilDnaD);
            viewHolder.raguDna = (TextView)convertView.findViewById(R.id.raguDna);

            tf = Typeface.createFromAsset(context.getAssets(), Globals.fontPath);
            tfbold = Typeface.createFromAsset(context.getAssets(), Globals.fontPathBold);

            viewHolder.noDna.setTypeface(tfbold);
            viewHolder.soalDna.setTypeface(tfbold);
            viewHolder.pilDnaA.setTypeface(tf);
            viewHolder.pilDnaB.setTypeface(tf);
            viewHolder.pilDnaC.setTypeface(tf);
            viewHolder.pilDnaD.setTypeface(tf);
            viewHolder.raguDna.setTypeface(tfbold);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        // Reads the list directly and relies on position being below getCount.
        UjianModel m = this.mItems.get(position);

        // A null entry skips binding, so a recycled row keeps whatever it last showed.
        if (m != null) {
            //set data
            try {
                // Any exception in this block ends binding for the row silently; the catch clears the
                // label and image a recycled row last showed. Number 3 shows as "3. ".
                viewHolder.noDna.setText(m.getNo() + ". ");
                viewHolder.soalDna.setText(m.getSoal());
                viewHolder.pilDnaA.setText(m.getPila());
                viewHolder.pilDnaB.setText(m.getPilb());
                viewHolder.pilDnaC.setText(m.getPilc());
                viewHolder.pilDnaD.setText(m.getPild());

                // Every choice is reset before highlighting because a recycled row may still carry
                // the highlight from an earlier item. For example, a row that showed answer "B"
                // and is reused for an item with no answer would otherwise keep B orange.
                viewHolder.pilDnaA.setTypeface(tf);
                viewHolder.pilDnaB.setTypeface(tf);
                viewHolder.pilDnaC.setTypeface(tf);
                viewHolder.pilDnaD.setTypeface(tf);

                viewHolder.pilDnaA.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.pilDnaB.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.pilDnaC.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.pilDnaD.setTextColor(context.getResources().getColor(R.color.black));

                // The answer letter is compared ignoring case, so "c" highlights choice C. Any
                // other value, including an empty one, leaves all four choices plain.
                if(m.getJawaban().equalsIgnoreCase("A")) {
                    viewHolder.pilDnaA.setTypeface(tfbold);
                    viewHolder.pilDnaA.setTextColor(context.getResources().getColor(R.color.button_orange));
                }
                else if(m.getJawaban().equalsIgnoreCase("B")) {
                    viewHolder.pilDnaB.setTypeface(tfbold);
                    viewHolder.pilDnaB.setTextColor(context.getResources().getColor(R.color.button_orange));
                }
                else if(m.getJawaban().equalsIgnoreCase("C")) {
                    viewHolder.pilDnaC.setTypeface(tfbold);
                    viewHolder.pilDnaC.setTextColor(context.getResources().getColor(R.color.button_orange));
                }
                else if(m.getJawaban().equalsIgnoreCase("D")) {
                    viewHolder.pilDnaD.setTypeface(tfbold);
                    viewHolder.pilDnaD.setTextColor(context.getResources().getColor(R.color.button_orange));
                }
                else {
                    viewHolder.pilDnaA.setTypeface(tf);
                    viewHolder.pilDnaB.setTypeface(tf);
                    viewHolder.pilDnaC.setTypeface(tf);
                    viewHolder.pilDnaD.setTypeface(tf);

                    viewHolder.pilDnaA.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.pilDnaB.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.pilDnaC.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.pilDnaD.setTextColor(context.getResources().getColor(R.color.black));
                }

                // The status text maps "yakin" and "ragu", in any case, to fixed labels. Any other
                // value clears the line so recycled rows do not keep an old label.
                if(m.getJwbragu().equalsIgnoreCase("yakin")) {
                    viewHolder.raguDna.setText("Yakin");
                }
                else if(m.getJwbragu().equalsIgnoreCase("ragu")) {
                    viewHolder.raguDna.setText("Ragu-ragu");
                }
                else {
                    viewHolder.raguDna.setText("");
                }

                //gambar
                File folder = Environment.getExternalStorageDirectory();
                // Images are cached under a fixed folder at the external storage root, and the
                // folder is created if it is missing.
                final File dir = new File(folder.getAbsolutePath()+"/pustaka/Ujian");

                if(!(dir.exists() && dir.isDirectory())){
                    dir.mkdirs();
                }

                // The local file name is "ft" followed by the row's code, so code "17" looks for
                // ft17 in that folder.
                String names = "ft"+m.getKodesoal();
                final File file = new File(dir, names);

                // A local copy is preferred. Only when it is absent is the remote path built from
                // getPicurl. Both loads show the not_available drawable while loading and on
                // error.
                if (file.exists()){
                    Glide.with(context)
                            .load(file)
                            .placeholder(R.drawable.not_available)
                            .error(R.drawable.not_available)
                            .into(viewHolder.imageView);

                } else {
                    Glide.with(context)
                            .load("http://portal.example/"+m.getPicurl())
                            .placeholder(R.drawable.not_available)
                            .error(R.drawable.not_available)
                            .into(viewHolder.imageView);
                }
            } catch (Exception e) {
                viewHolder.raguDna.setText("");
                Glide.clear(viewHolder.imageView);
                viewHolder.imageView.setImageResource(R.drawable.not_available);
            }

        }
        return convertView;
    }

    class GridViewHolder {
        TextView noDna,soalDna,pilDnaA,pilDnaB,pilDnaC,pilDnaD,raguDna;
        ImageView imageView;
    }

}
