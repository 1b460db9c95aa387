/*
 * Renders each monthly schedule row as text chosen by the role string given to the constructor.
 * For a row it builds a list of marked days that have not yet passed, using flags A1 to A31 equal
 * to "1", and a day-ordered task list parsed from the tugas field. Role "PRO" shows the month and
 * that day list. Role "ASM", and rows owned by the registered user, show name, address and tasks.
 * Other rows show name, address and target. A row whose day list comes out empty is removed from
 * the backing list while it is being rendered.
 */
package com.dalsarix.garden.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.JadwalListModel;
import com.dalsarix.garden.model.RegisterModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JadwalMyListRoadShowAdapter extends ArrayAdapter<JadwalListModel> {
    private final Context context;
    private final ArrayList<JadwalListModel> itemsArrayList;
    /**
     * Day list such as "15,20," for the row most recently rendered; rebuilt from empty on every
     * getView call.
     */
    private String tgl;
    /**
     * tglx is re-read on each getView and filters the day flags, while itglx is read once at
     * construction and filters task entries, so the two filters can differ if the adapter outlives
     * a day change.
     */
    private int tglx;
    private int itglx;
    private String email = "";
    private int layout;
    private RegisterModel rm;
    private DatabaseHandler db;
    private String jabatan;
    /**
     * Slots are indexed by day minus one (0 to 30) and are cleared at the start of every getView
     * before being filled.
     */
    private String[] tglArray = new String[31];
    private String[] tugasArray = new String[31];

    public JadwalMyListRoadShowAdapter(Context context, int layout,
                                       ArrayList<JadwalListModel> itemsArrayList, String jbt) {
        super(context, layout, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.layout = layout;
        this.jabatan = jbt;

        db = new DatabaseHandler(context);
        // The registered user is read once; its kode is compared with each row's kodeusers for
        // roles other than PRO and ASM.
        rm = db.getRegisterItem();

        Date date = new Date();
        // The "dd" pattern gives "01" to "31", which parseInt turns into 1 to 31.
        itglx = Integer.parseInt(new SimpleDateFormat("dd").format(date));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 2. Get rowView from inflater
        View rowView = inflater.inflate(layout, parent, false);

        // Indexed with bulan minus one, so getBulan must parse to 1 to 12 or the lookup throws.
        String[] arrstr_Bulan = {"Januari", "Februari", "Maret", "April",
                "Mei", "Juni", "Juli", "Agustus", "September", "Oktober",
                "November", "Desember"};

        // 3. Get the views from the rowView
        LinearLayout llMy = (LinearLayout) rowView.findViewById(R.id.jadwalMyAdapter);
        TextView tvNama = (TextView) rowView.findViewById(R.id.tvNama);
        // Hidden right after inflation; nothing below makes it visible again, so text set on
        // tvNama does not show.
        tvNama.setVisibility(View.GONE);
        TextView tvNamaJadwal = (TextView) rowView.findViewById(R.id.tvNamaJadwal);
        TextView tvTglJadwal = (TextView) rowView.findViewById(R.id.tvTglJadwal);

        Date date = new Date();
        tglx = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        tgl = "";

        int int_bln = Integer.parseInt(itemsArrayList.get(position).getBulan());

        // Each test appends day n only if flag An is "1" and n is today or later. For example,
        // with today the 15th and flags on days 10, 15 and 20, tgl becomes "15,20," with the
        // trailing comma kept.
        if (itemsArrayList.get(position).getA1().equalsIgnoreCase("1") && tglx <= 1)
            tgl = tgl + "1,";
        if (itemsArrayList.get(position).getA2().equalsIgnoreCase("1") && tglx <= 2)
            tgl = tgl + "2,";
        if (itemsArrayList.get(position).getA3().equalsIgnoreCase("1") && tglx <= 3)
            tgl = tgl + "3,";
        if (itemsArrayList.get(position).getA4().equalsIgnoreCase("1") && tglx <= 4)
            tgl = tgl + "4,";
        if (itemsArrayList.get(position).getA5().equalsIgnoreCase("1") && tglx <= 5)
            tgl = tgl + "5,";
        if (itemsArrayList.get(position).getA6().equalsIgnoreCase("1") && tglx <= 6)
            tgl = tgl + "6,";
        if (itemsArrayList.get(position).getA7().equalsIgnoreCase("1") && tglx <= 7)
            tgl = tgl + "7,";
        if (itemsArrayList.get(position).getA8().equalsIgnoreCase("1") && tglx <= 8)
            tgl = tgl + "8,";
        if (itemsArrayList.get(position).getA9().equalsIgnoreCase("1") && tglx <= 9)
            tgl = tgl + "9,";
        if (itemsArrayList.get(position).getA10().equalsIgnoreCase("1") && tglx <= 10)
            tgl = tgl + "10,";
        if (itemsArrayList.get(position).getA11().equalsIgnoreCase("1") && tglx <= 11)
            tgl = tgl + "11,";
        if (itemsArrayList.get(position).getA12().equalsIgnoreCase("1") && tglx <= 12)
            tgl = tgl + "12,";
        if (itemsArrayList.get(position).getA13().equalsIgnoreCase("1") && tglx <= 13)
            tgl = tgl + "13,";
        if (itemsArrayList.get(position).getA14().equalsIgnoreCase("1") && tglx <= 14)
            tgl = tgl + "14,";
        if (itemsArrayList.get(position).getA15().equalsIgnoreCase("1") && tglx <= 15)
            tgl = tgl + "15,";
        if (itemsArrayList.get(position).getA16().equalsIgnoreCase("1") && tglx <= 16)
            tgl = tgl + "16,";
        if (itemsArrayList.get(position).getA17().equalsIgnoreCase("1") && tglx <= 17)
            tgl = tgl + "17,";
        if (itemsArrayList.get(position).getA18().equalsIgnoreCase("1") && tglx <= 18)
            tgl = tgl + "18,";
        if (itemsArrayList.get(position).getA19().equalsIgnoreCase("1") && tglx <= 19)
            tgl = tgl + "19,";
        if (itemsArrayList.get(position).getA20().equalsIgnoreCase("1") && tglx <= 20)
            tgl = tgl + "20,";
        if (itemsArrayList.get(position).getA21().equalsIgnoreCase("1") && tglx <= 21)
            tgl = tgl + "21,";
        if (itemsArrayList.get(position).getA22().equalsIgnoreCase("1") && tglx <= 22)
            tgl = tgl + "22,";
        if (itemsArrayList.get(position).getA23().equalsIgnoreCase("1") && tglx <= 23)
            tgl = tgl + "23,";
        if (itemsArrayList.get(position).getA24().equalsIgnoreCase("1") && tglx <= 24)
            tgl = tgl + "24,";
        if (itemsArrayList.get(position).getA25().equalsIgnoreCase("1") && tglx <= 25)
            tgl = tgl + "25,";
        if (itemsArrayList.get(position).getA26().equalsIgnoreCase("1") && tglx <= 26)
            tgl = tgl + "26,";
        if (itemsArrayList.get(position).getA27().equalsIgnoreCase("1") && tglx <= 27)
            tgl = tgl + "27,";
        if (itemsArrayList.get(position).getA28().equalsIgnoreCase("1") && tglx <= 28)
            tgl = tgl + "28,";
        if (itemsArrayList.get(position).getA29().equalsIgnoreCase("1") && tglx <= 29)
            tgl = tgl + "29,";
        if (itemsArrayList.get(position).getA30().equalsIgnoreCase("1") && tglx <= 30)
            tgl = tgl + "30,";
        if (itemsArrayList.get(position).getA31().equalsIgnoreCase("1") && tglx <= 31)
            tgl = tgl + "31,";

        String strTugas = "";
        for (int i = 0; i < tglArray.length; i++) {
            tglArray[i] = "";
            tugasArray[i] = "";
        }

        // Tasks in "day~text|day~text" form are parsed only when a pipe is present, so a single
        // entry without one is shown raw, unfiltered and unsorted.
        if (itemsArrayList.get(position).getTugas().indexOf("|") != -1) {
            String cLines[] = itemsArrayList.get(position).getTugas().split("\\|");
            for (int i = 0; i < cLines.length; i++) {
                // The limit -1 keeps a trailing empty field, so "5~" still yields two elements and
                // tgltugas[1] exists.
                String tgltugas[] = cLines[i].split("~", -1);
                // Entries dated before the construction day are dropped, and a later entry for the
                // same day overwrites an earlier one. The day must parse to 1 to 31 or the array
                // index fails.
                if (Integer.parseInt(tgltugas[0]) >= (itglx)) {
                    tglArray[(Integer.parseInt(tgltugas[0]) - 1)] = tgltugas[0];
                    tugasArray[(Integer.parseInt(tgltugas[0]) - 1)] = tgltugas[1];
                }
            }
            // Walking the slots in index order sorts the output by day. For example,
            // "20~call|12~visit|3~old" with itglx 10 gives "12, visit" then "20, call" on separate
            // lines.
            for (int i = 0; i < tglArray.length; i++) {
                if (tglArray[i] != "") {
                    if (strTugas.equalsIgnoreCase("")) {
                        strTugas = tglArray[i] + ", " + tugasArray[i];
                    } else {
                        strTugas = strTugas + "\n" + tglArray[i] + ", " + tugasArray[i];
                    }
                }
            }
        } else {
            strTugas = itemsArrayList.get(position).getTugas();
        }
        // 4. Set the text for textView
        // Jika jabatan adalah PRO tampilkan nama jadwal dan alamatnya
        if (jabatan.equalsIgnoreCase("PRO")) {
            tvNama.setText(itemsArrayList.get(position).getNamajadwal() + "\n" + itemsArrayList.get(position).getAlamatjadwal());
            tvTglJadwal.setText(itemsArrayList.get(position).getTargetunit());
            tvNamaJadwal.setText("Bulan " + arrstr_Bulan[int_bln - 1] + "\n" + tgl);
        } else {
            tvNama.setText(itemsArrayList.get(position).getNamausers());
            if (jabatan.equalsIgnoreCase("ASM")) {
                tvNamaJadwal.setText(itemsArrayList.get(position).getNamajadwal() + "\n" + itemsArrayList.get(position).getAlamatjadwal() + "\n\n" + strTugas);
            } else {
                // Rows belonging to someone other than the registered user show the target instead
                // of the task list.
                if (!rm.getKode().equalsIgnoreCase(itemsArrayList.get(position).getKodeusers())) {
                    tvNamaJadwal.setText(itemsArrayList.get(position).getNamajadwal() + "\n" + itemsArrayList.get(position).getAlamatjadwal() + "\n\nTarget : " + itemsArrayList.get(position).getTargetunit());
                } else {
                    tvNamaJadwal.setText(itemsArrayList.get(position).getNamajadwal() + "\n" + itemsArrayList.get(position).getAlamatjadwal() + "\n\n" + strTugas);
                }
            }
            tvNamaJadwal.setTextColor(Color.BLUE);
            // Shows the day list, then the month name and year on a second line.
            tvTglJadwal.setText(tgl + "\n" + arrstr_Bulan[int_bln - 1] + " " + itemsArrayList.get(position).getTahun());
        }
        // An empty day list means no marked day remains this month. The row is taken out through
        // the int overload below, yet the view built here is still returned for this call.
        if (tgl.equalsIgnoreCase("")) {
            this.remove(position);
            this.notifyDataSetChanged();
        }
        // 5. return rowView
        return rowView;
    }

    /**
     * Removes the row at pos from itemsArrayList and re-notifies the list.
     */
    public void remove(int pos) {
        // itemsArrayList is the list handed to the ArrayAdapter constructor, so removing from it
        // also changes the adapter's count and later positions.
        itemsArrayList.remove(pos);
        notifyDataSetChanged();
    }
}
