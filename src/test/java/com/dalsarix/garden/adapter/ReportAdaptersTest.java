/*
 * Robolectric tests of the report, schedule, sales and road-show adapters. Most tests log in
 * through ServerTest, fetch a server reply with post, build an adapter from it, and then drive
 * taps, dialogs or listSales calls until the adapter changes. Change notices are counted with
 * told, which must be attached before the action it counts. One test switches to HTTPS with
 * httpsOnly and holds server.data()'s lock while starting four requests. The sales popup test uses
 * in-memory SalesModel rows and no server.
 */
package com.dalsarix.garden.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.ServerTest;
import com.dalsarix.garden.model.JadwalModel;
import com.dalsarix.garden.model.SalesModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class ReportAdaptersTest extends ServerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * kv holds name and value pairs read two at a time. For example, ("bulan", "5", "tahun",
     * "2026") sends two form parts. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private static String post(String path, String... kv) throws Exception {
        HttpClient client = new HttpClient("http://api.example" + path);
        client.connectForMultipart();
        for (int i = 0; i < kv.length; i += 2) client.addFormPart(kv[i], kv[i + 1]);
        client.finishMultipart();
        return client.getResponse().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Counts the times the adapter tells its list that its data changed. */
    private static int[] told(BaseAdapter adapter) {
        final int[] told = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        return told;
    }

    @Test
    public void roadshowNotStartedIsDeletedAfterItsConfirmation() throws Exception {
        loginAs("se@garden.example", "se123");
        // The road show date is five days ahead, the same rule the adapter's month and year are
        // built from.
        LocalDate start = LocalDate.now().plusDays(5);
        String bulan = String.valueOf(start.getMonthValue()), tahun = String.valueOf(start.getYear());
        String data = post("/Apirs/getRoadshow", "bulan", bulan, "tahun", tahun, "kodeusers", "SE001", "typ", "SE", "area", "A01");
        final RoadShowAdapter adapter = new RoadShowAdapter(activity, R.layout.item_roadshow, data, bulan, tahun);
        final int before = adapter.getCount();
        int pos = 0;
        while (!((JSONObject) adapter.getItem(pos)).getString("koderoadshow").equals("RS001")) pos++;

        View row = adapter.getView(pos, null, new LinearLayout(activity));
        assertEquals("Roadshow Fatmawati", text(row, R.id.tvNamaRoadshow));
        assertEquals("Toko : Toko Sumber Rejeki", text(row, R.id.tvToko));
        row.findViewById(R.id.layKeterangan).performClick();
        // The second item of the list dialog leads to the confirmation dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonYes).performClick();

        // The delete finishes asynchronously, so the test waits for the row count to drop by one
        // before checking the toast and the server.
        waitFor(() -> adapter.getCount() == before - 1);
        assertEquals("Hapus Event Berhasil", ShadowToast.getTextOfLatestToast());
        // RS001 must be gone from the server's road-show table, not only from the adapter.
        assertFalse(server.data().t("roadshows").toString().contains("RS001"));
        assertEquals(before - 1, adapter.getCount());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void scheduleDayShowsItsCountAndIsLookedUp() throws Exception {
        loginAs("se@garden.example", "se123");
        LocalDate today = LocalDate.now();
        String bulan = String.valueOf(today.getMonthValue()), tahun = String.valueOf(today.getYear());
        String data = post("/Apirs/getJadwal", "kode", "SE001", "kodeuser", "SE001", "bulan", bulan, "tahun", tahun, "jabatan", "SE");
        JadwalModel day = new JadwalModel();
        // Today's day number matches the reply fetched for this month; "nowarna" is passed as the
        // colour.
        day.setTgl(String.valueOf(today.getDayOfMonth()));
        day.setWarna("nowarna");
        ArrayList<JadwalModel> days = new ArrayList<>();
        days.add(day);
        JadwalViewAdapter adapter = new JadwalViewAdapter(activity, days, data, bulan, tahun, "SE001");

        View cell = adapter.getView(0, null, new LinearLayout(activity));
        // The reply gives this day a count of 1, and the cell is expected to be green.
        assertEquals("1", text(cell, R.id.txTotal));
        assertEquals(Color.GREEN, ((ColorDrawable) cell.findViewById(R.id.layGridAbsen).getBackground()).getColor());
        cell.findViewById(R.id.layGridAbsen).performClick();
        // Tapping shows a dialog at once; it must be dismissed after the lookup, with no toast.
        final Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void salesGroupsExpandToTheirDetail() throws Exception {
        loginAs("sm@garden.example", "sm123");
        String groups = post("/Apirs/getSalesReportGroup", "kodeusers", "SM001", "typ", "SPV", "idcreated", "Semua Promotor");
        final SalesReportGroupAdapter report = new SalesReportGroupAdapter(activity, 0, groups);
        final SalesTokoReportGroupAdapter toko = new SalesTokoReportGroupAdapter(activity, 0, groups);
        final SalesTokoRegisterInvestigateGroupAdapter investigate = new SalesTokoRegisterInvestigateGroupAdapter(activity, 0, groups);
        // The group reply holds three groups.
        assertEquals(3, report.getCount());

        report.listSales("SM001", "ttlpro");
        toko.listSales("TK001", "SM001");
        investigate.listSales("TK001", "SM001");
        // Each adapter replaces its groups with the detail rows: 2 for report, 2 for toko and 1
        // for investigate.
        waitFor(() -> report.getCount() == 2 && toko.getCount() == 2 && investigate.getCount() == 1);
        assertEquals("SL001", ((JSONObject) report.getItem(0)).getString("kode"));
        assertEquals("SL003", ((JSONObject) report.getItem(1)).getString("kode"));
        assertEquals("SL002", ((JSONObject) toko.getItem(1)).getString("kode"));
        assertEquals("investigasi", ((JSONObject) investigate.getItem(0)).getString("status"));
    }

    @Test
    public void salesDetailComesOverHttpsAndIsHandedToTheListOnTheUiThread() throws Exception {
        loginAs("sm@garden.example", "sm123");
        String groups = post("/Apirs/getSalesReportGroup", "kodeusers", "SM001", "typ", "SPV", "idcreated", "Semua Promotor");
        // The groups are fetched first over plain post; only the listSales requests run after the
        // switch to HTTPS.
        httpsOnly();
        SalesReportGroupAdapter report = new SalesReportGroupAdapter(activity, 0, groups);
        SalesTokoReportGroupAdapter toko = new SalesTokoReportGroupAdapter(activity, 0, groups);
        SalesTokoRegisterInvestigateGroupAdapter investigate = new SalesTokoRegisterInvestigateGroupAdapter(activity, 0, groups);
        SalesTokoRegisterReportGroupAdapter register = new SalesTokoRegisterReportGroupAdapter(activity, 0, groups);
        BaseAdapter[] lists = {report, toko, investigate, register};
        // Counters are attached before any listSales, so no notice can be missed.
        int[][] told = {told(report), told(toko), told(investigate), told(register)};

        synchronized (server.data()) { // the server answers once the progress dialogs are up
            report.listSales("SM001", "ttlpro");
            toko.listSales("TK001", "SM001");
            investigate.listSales("TK001", "SM001");
            register.listSales("TK001", "SE001");
            // Idling while the lock is held runs the UI work posted by the four calls before any
            // reply can exist.
            ShadowLooper.idleMainLooper();
        }
        // Polls up to 200 times, 25 ms apart (about 5 seconds), until the four lists have sent
        // four notices in total.
        for (int i = 0; i < 200 && (told[0][0] + told[1][0] + told[2][0] + told[3][0]) < 4; i++) {
            Thread.sleep(25);
            // until its reply is handed over on the UI thread, each list keeps the three groups it shows
            for (int k = 0; k < lists.length; k++) assertTrue(told[k][0] > 0 || lists[k].getCount() == 3);
            // Runs callbacks posted to the main thread, which is where the replies are handed to
            // the lists.
            ShadowLooper.idleMainLooper();
        }
        // Each list is told exactly once, and no toast appears.
        for (int[] t : told) assertEquals(1, t[0]);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, report.getCount());
        assertEquals(2, toko.getCount());
        assertEquals("investigasi", ((JSONObject) investigate.getItem(0)).getString("status"));
        assertEquals(1, register.getCount());
        assertEquals("SL001", ((JSONObject) register.getItem(0)).getString("kode"));
    }

    @Test
    public void saleDeletedOrRepricedFromItsPopupShowsSoInTheList() throws Exception {
        ArrayList<SalesModel> rows = new ArrayList<>();
        for (String kode : new String[]{"SL001", "SL002"}) {
            SalesModel sale = new SalesModel();
            sale.setKode(kode);
            sale.setPrice("2500000");
            rows.add(sale);
        }
        SalesAdapter adapter = new SalesAdapter(activity, 0, rows);
        int[] told = told(adapter);

        // The second item of SL001's popup removes it: one row is left, SL002, after exactly one
        // notice.
        adapter.popUp("SL001");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, adapter.getCount());
        assertEquals("SL002", adapter.getItem(0).getKode());
        assertEquals(1, told[0]);

        adapter.popUp("SL002");
        // SL002 is now at position 0; the first popup item opens the price dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.editTextPrice)).setText("2750000");
        price.findViewById(R.id.buttonYes).performClick();
        // The new price is stored on the row, the dialog closes, and there is one notice per
        // action, so two in total.
        assertEquals("2750000", adapter.getItem(0).getPrice());
        assertEquals(2, told[0]);
        assertFalse(price.isShowing());
    }
}
