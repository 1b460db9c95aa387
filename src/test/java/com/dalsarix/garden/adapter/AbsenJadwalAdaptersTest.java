/*
 * Robolectric tests that drive the grid, schedule, event, visit and road-show list adapters
 * directly. Most of them bind one item into a row, then bind a different item into that same
 * recycled row, and check that nothing from the first item carries over. Rows come from hand-built
 * models, from a hand-made row view, or from a test-server reply fetched through HttpClient. Some
 * tests then tap the row and check which activity or dialog follows. The last test logs in through
 * ServerTest, deletes a road show through two dialogs, and waits for the adapter's change notice.
 */
package com.dalsarix.garden.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.InputVisitActivity;
import com.dalsarix.garden.R;
import com.dalsarix.garden.ServerTest;
import com.dalsarix.garden.model.AbsenJadwalModel;
import com.dalsarix.garden.model.AbsenModel;
import com.dalsarix.garden.model.JadwalEventModel;
import com.dalsarix.garden.model.JadwalListModel;
import com.dalsarix.garden.model.JadwalNewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Attendance grids, schedules and road shows: recycled rows and the lists' own data. */
@RunWith(RobolectricTestRunner.class)
public class AbsenJadwalAdaptersTest extends ServerTest {

    /**
     * JUnit makes a fresh instance for each test method, so each test gets its own fully set-up
     * Activity. It is also the context whose started intents shadowOf(activity) reports.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads a TextView's text by id. A missing id gives a NullPointerException, and a non-TextView
     * gives a ClassCastException, instead of an assertion failure.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Assumes layGridAbsen's background is a ColorDrawable; any other drawable type fails with a
     * ClassCastException.
     */
    private static int background(View cell) {
        return ((ColorDrawable) cell.findViewById(R.id.layGridAbsen).getBackground()).getColor();
    }

    /** A row view holding the given ids: TextViews, an ImageView for img4, a LinearLayout for actEvent. */
    private View row(int... ids) {
        LinearLayout row = new LinearLayout(activity);
        for (int id : ids) {
            // actEvent and jadwalMyAdapter become LinearLayouts, img4 becomes an ImageView, and
            // every other id becomes a TextView. All are added flat in the given order, so
            // findViewById on the row finds each one.
            View v = id == R.id.img4 ? new ImageView(activity)
                    : id == R.id.actEvent || id == R.id.jadwalMyAdapter ? new LinearLayout(activity) : new TextView(activity);
            v.setId(id);
            row.addView(v);
        }
        return row;
    }

    /**
     * Asks the test server for road shows in the month and year of the date five days ahead, for
     * user SE001, typ SE, area A01, and returns the reply body. For example, on the 28th of a
     * 30-day month the start date is the 3rd, so bulan is next month's number. The calls run in
     * the order connect, parts, finish, read.
     */
    private static String roadshows() throws Exception {
        LocalDate start = LocalDate.now().plusDays(5);
        HttpClient client = new HttpClient("http://api.example/Apirs/getRoadshow");
        client.connectForMultipart();
        client.addFormPart("bulan", String.valueOf(start.getMonthValue()));
        client.addFormPart("tahun", String.valueOf(start.getYear()));
        client.addFormPart("kodeusers", "SE001");
        client.addFormPart("typ", "SE");
        client.addFormPart("area", "A01");
        client.finishMultipart();
        return client.getResponse().toString();
    }

    @Test
    public void attendanceCellsRecycledFromAWorkedDayShowOnlyTheirOwnState() {
        // The last constructor argument is what the test later reads back as the tglabsen text:
        // "4" here, then "5", "6" and "" for the other rows. Only this first row carries times and
        // a location.
        AbsenModel worked = new AbsenModel(1, "1", "Sari", "se@garden.example", "2026-05-04 08:00:00", "2026-05-04 17:00:00", "", "", "Kantor", "", "4");
        AbsenAdapter absen = new AbsenAdapter(activity, new ArrayList<>(List.of(worked,
                new AbsenModel(0, "", "", "", "holiday", "", "", "", "", "", "5"),
                new AbsenModel(0, "", "", "", "absen", "", "", "", "", "", "6"),
                new AbsenModel(0, "", "", "", "", "", "", "", "", "", ""))));
        // Mirrors the AbsenModel rows: order 4 holds two entry times and a note, and orders 5, 6
        // and "" carry "holiday", "absen" and "" in tglcreatedss.
        AbsenJadwalModel entries = new AbsenJadwalModel();
        entries.setOrder("4");
        entries.setTglcreatedss("2026-05-04 08:00\n2026-05-04 10:00");
        entries.setCatatanss("Canvassing");
        ArrayList<AbsenJadwalModel> jadwalDays = new ArrayList<>(List.of(entries));
        for (String[] day : new String[][]{{"5", "holiday"}, {"6", "absen"}, {"", ""}}) {
            AbsenJadwalModel m = new AbsenJadwalModel();
            m.setOrder(day[0]);
            m.setTglcreatedss(day[1]);
            jadwalDays.add(m);
        }
        AbsenJadwalAdapter jadwal = new AbsenJadwalAdapter(activity, jadwalDays);

        LinearLayout grid = new LinearLayout(activity);
        // Both adapters must pass the same checks for the same four days.
        for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[]{absen, jadwal}) {
            View cell = adapter.getView(0, null, grid);
            assertEquals(View.VISIBLE, cell.findViewById(R.id.message).getVisibility());
            for (int pos = 1; pos <= 3; pos++) {
                // Rebinding row 0 before each other row means every check runs on a cell just
                // recycled from the worked day, with its visible message and inOut text. A cell
                // last bound to an empty day would hide leftovers.
                adapter.getView(0, cell, grid);
                // The adapter must hand back the convertView it was given; a freshly inflated view
                // would make the leftover checks meaningless.
                assertEquals(cell, adapter.getView(pos, cell, grid));
                // Worked values: pos 1 gives "5", pos 2 gives "6", pos 3 gives "".
                assertEquals(pos == 3 ? "" : String.valueOf(pos + 4), text(cell, R.id.tglabsen));
                assertEquals("", text(cell, R.id.inOut));
                assertEquals(View.INVISIBLE, cell.findViewById(R.id.message).getVisibility());
                // Only the "holiday" row at pos 1 is yellow. Rows 2 and 3 must be transparent, so
                // a color left from an earlier bind fails here.
                assertEquals(pos == 1 ? Color.YELLOW : Color.TRANSPARENT, background(cell));
            }
        }
    }

    @Test
    public void eventRowWithNoCheckInStatusKeepsNoTapOfTheEventShownBefore() {
        // A status of "1" in masukpulang is the case where the test expects img4 to be visible.
        JadwalEventModel shown = new JadwalEventModel();
        shown.setkode("PM001");
        shown.setnama("Pameran Rumah Mall Selatan");
        shown.setmasukpulang("1");
        JadwalEventModel missing = new JadwalEventModel(), next = new JadwalEventModel();
        missing.setkode("PM002");
        next.setkode("PM002");
        next.setnama("Pameran Rumah Cilandak");
        next.setmasukpulang(null);
        // The last argument is true; the 0 and null arguments are passed as they stand.
        JadwalEventAdapter adapter = new JadwalEventAdapter(activity, new ArrayList<>(List.of(shown, missing, next)), 0, null, true);
        // The holder is built straight from a hand-made row, so it skips onCreateViewHolder and
        // any layout.
        JadwalEventAdapter.MyViewHolder holder = adapter.new MyViewHolder(
                row(R.id.tvKolom1, R.id.tvKolom2, R.id.tvKolom3, R.id.tvKolom4, R.id.img4, R.id.actEvent));

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.img4.getVisibility());
        // An item with only a kode must hide the icon left by item 0.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, holder.img4.getVisibility());
        // Rebinding item 0 first makes the holder carry a visible icon and PM001's tap handling
        // before item 2, whose status is null, is bound.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2);
        // tv1 joins kode and nama with a hyphen.
        assertEquals("PM002-Pameran Rumah Cilandak", holder.tv1.getText().toString());
        assertEquals(View.INVISIBLE, holder.img4.getVisibility());
        // No earlier step taps anything, so any intent found here comes from this tap on the
        // null-status row.
        holder.actEvent.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void visitRowOpensTheVisitWithTheConsumersAddress() {
        // The consumer address and alamat differ, so the checks show which one the row uses.
        JadwalNewModel visit = new JadwalNewModel();
        visit.setkodepk("KS001");
        visit.setnamakonsumen("Budi Santoso");
        visit.setalamatkonsumen("Jl. Melati 5");
        visit.setalamat("Mall Selatan Lt. 1");
        visit.settglawal("");
        visit.settglakhir("");
        JadwalNewAdapter adapter = new JadwalNewAdapter(activity, new ArrayList<>(List.of(visit)), R.layout.item_absen_report, null, true);
        // Going through onCreateViewHolder makes the holder's views come from item_absen_report.
        JadwalNewAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Jl. Melati 5", holder.tv3.getText().toString());

        holder.tv4.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Tapping tv4 must open InputVisitActivity, with the "alamat" extra holding the consumer's
        // address, not "Mall Selatan Lt. 1".
        assertEquals(InputVisitActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Jl. Melati 5", opened.getStringExtra("alamat"));
    }

    @Test
    public void roadshowRowsWithNoDaysLeftGoAndTasksWithNoTextShow() throws Exception {
        // One shared row is returned for every inflate, so the test can read whatever the adapter
        // wrote into it.
        final View shown = row(R.id.jadwalMyAdapter, R.id.tvNama, R.id.tvNamaJadwal, R.id.tvTglJadwal);
        // Only LAYOUT_INFLATER_SERVICE is replaced; every other service request falls through to
        // the activity.
        Context rows = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                if (!LAYOUT_INFLATER_SERVICE.equals(name)) return super.getSystemService(name);
                return new LayoutInflater(activity) {
                    @Override
                    public LayoutInflater cloneInContext(Context newContext) {
                        return this;
                    }

                    @Override
                    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                        return shown;
                    }
                };
            }
        };
        LocalDate today = LocalDate.now();
        JadwalListModel past = new JadwalListModel(), tasks = new JadwalListModel();
        for (JadwalListModel m : new JadwalListModel[]{past, tasks}) {
            m.setBulan(String.valueOf(today.getMonthValue()));
            m.setTahun(String.valueOf(today.getYear()));
            m.setNamajadwal("Roadshow Fatmawati");
        }
        // Marks days 1 through yesterday through the setA1, setA2, … setters. For example, on the
        // 10th it calls setA1 to setA9. On the 1st the loop never runs.
        for (int day = 1; day < today.getDayOfMonth(); day++)
            JadwalListModel.class.getMethod("setA" + day, String.class).invoke(past, "1");
        tasks.setA31("1");
        // Day 30 has a task text, while day 31 is marked but its text after "~" is empty.
        tasks.setTugas("30~Survey|31~");
        JadwalMyListRoadShowAdapter adapter = new JadwalMyListRoadShowAdapter(rows, 0, new ArrayList<>(List.of(past, tasks)), "ASM");

        adapter.getView(0, null, new LinearLayout(activity));
        // After one getView only the tasks row is left, so the row whose marked days all lie
        // before today has been dropped.
        assertEquals(1, adapter.getCount());
        assertEquals(tasks, adapter.getItem(0));
        adapter.getView(0, null, new LinearLayout(activity));
        // Day 31 must still be listed even though its task text is empty. The message argument
        // shows the actual text when this fails.
        assertTrue(text(shown, R.id.tvNamaJadwal), text(shown, R.id.tvNamaJadwal).endsWith("31, "));
        // Showing the tasks row drops nothing more.
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void roadshowRowWithAMissingFieldOffersNoDeleteOfTheRowShownBefore() throws Exception {
        JSONObject data = new JSONObject(roadshows());
        JSONArray result = data.getJSONArray("result");
        int pos = 0;
        while (!result.getJSONObject(pos).getString("koderoadshow").equals("RS001")) pos++;
        // The second row is a deep copy made by reparsing the text, so removing namatoko from it
        // leaves the first row whole.
        JSONArray rows = new JSONArray().put(result.getJSONObject(pos)).put(new JSONObject(result.getJSONObject(pos).toString()));
        rows.getJSONObject(1).remove("namatoko");
        data.put("result", rows);
        RoadShowAdapter adapter = new RoadShowAdapter(activity, R.layout.item_roadshow, data.toString(), "1", "2026");

        View row = adapter.getView(0, null, new LinearLayout(activity));
        // Row 0's view is recycled for row 1, the copy without namatoko.
        adapter.getView(1, row, new LinearLayout(activity));
        assertEquals("N/A", text(row, R.id.tvNamaRoadshow));
        // A tap handler set while row 0 was bound must not survive into row 1, so no alert dialog
        // may appear.
        row.findViewById(R.id.layKeterangan).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void roadshowListIsRefreshedOnTheUiThreadAfterADelete() throws Exception {
        loginAs("se@garden.example", "se123");
        // Uses the same date rule as roadshows(), so the adapter's month and year match the reply.
        LocalDate start = LocalDate.now().plusDays(5);
        final RoadShowAdapter adapter = new RoadShowAdapter(activity, R.layout.item_roadshow, roadshows(),
                String.valueOf(start.getMonthValue()), String.valueOf(start.getYear()));
        final int before = adapter.getCount();
        final int[] changed = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        int pos = 0;
        while (!((JSONObject) adapter.getItem(pos)).getString("koderoadshow").equals("RS001")) pos++;

        adapter.getView(pos, null, new LinearLayout(activity)).findViewById(R.id.layKeterangan).performClick();
        // The second item of the list dialog leads to the confirmation dialog taken next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonYes).performClick();
        // Waits until the observer has been called at least once.
        waitFor(() -> changed[0] > 0);

        // Exactly one change notice, and RS001 is gone from the adapter's rows.
        assertEquals(1, changed[0]);
        assertEquals(before - 1, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++)
            assertFalse(((JSONObject) adapter.getItem(i)).getString("koderoadshow").equals("RS001"));
        assertFalse(confirm.isShowing());
    }
}
