package com.dalsarix.garden.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.ServerTest;
import com.dalsarix.garden.model.JadwalModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportAdaptersTest extends ServerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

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

    @Test
    public void roadshowNotStartedIsDeletedAfterItsConfirmation() throws Exception {
        loginAs("se@garden.example", "se123");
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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonYes).performClick();

        waitFor(() -> adapter.getCount() == before - 1);
        assertEquals("Hapus Event Berhasil", ShadowToast.getTextOfLatestToast());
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
        day.setTgl(String.valueOf(today.getDayOfMonth()));
        day.setWarna("nowarna");
        ArrayList<JadwalModel> days = new ArrayList<>();
        days.add(day);
        JadwalViewAdapter adapter = new JadwalViewAdapter(activity, days, data, bulan, tahun, "SE001");

        View cell = adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("1", text(cell, R.id.txTotal));
        assertEquals(Color.GREEN, ((ColorDrawable) cell.findViewById(R.id.layGridAbsen).getBackground()).getColor());
        cell.findViewById(R.id.layGridAbsen).performClick();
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
        assertEquals(3, report.getCount());

        report.listSales("SM001", "ttlpro");
        toko.listSales("TK001", "SM001");
        investigate.listSales("TK001", "SM001");
        waitFor(() -> report.getCount() == 2 && toko.getCount() == 2 && investigate.getCount() == 1);
        assertEquals("SL001", ((JSONObject) report.getItem(0)).getString("kode"));
        assertEquals("SL003", ((JSONObject) report.getItem(1)).getString("kode"));
        assertEquals("SL002", ((JSONObject) toko.getItem(1)).getString("kode"));
        assertEquals("investigasi", ((JSONObject) investigate.getItem(0)).getString("status"));
    }
}
