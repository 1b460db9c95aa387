/*
 * Robolectric tests of the attendance screens, run against the API server and login helpers
 * inherited from ServerTest. Setup grants fine location, gives the GPS provider a fix at
 * -6.2615,106.7942 and makes a camera activity resolvable, so screens that stamp coordinates or
 * take photos work without hardware. The tests drive event clock-in and clock-out with photos,
 * reset and reload, the daily clock-in from the home screen, another user's month grid and the
 * team report. They check both what the screens show and the rows the server stored.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsarix.garden.adapter.JadwalNewAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.AbsenPameranModel;
import com.dalsarix.garden.model.JadwalNewModel;
import com.dalsarix.garden.model.RegisterModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AbsenTest extends ServerTest {
    /**
     * Robolectric's application for the running test; its shadow holds the granted permissions,
     * the location manager and the package manager set up below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void locationAndCamera() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2615);
        here.setLongitude(106.7942);
        // Stamped now so this fix is the newest last known location.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // LocationTracker reads only enabled providers, so the provider is enabled before its last
        // known fix is set.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the capture intent resolves
        // inside Robolectric's package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A photo for a slot as the system camera gives it: "Upload Foto", then the capture's result. */
    private void takePhoto(Activity activity, int slot) {
        activity.findViewById(slot).performClick();
        // Item 3 of the photo dialog is the choice that starts the capture for a result, which the
        // next line picks up.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Returns a 40x30 bitmap in the data extra, the way a camera app hands back a thumbnail
        // when no output file is given.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Two overloads read a TextView's text, one from an activity's layout and one from a list or
     * grid item view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eventClockInThenOutResetAndReload() throws Exception {
        RegisterModel se = loginAs("se@garden.example", "se123");
        // today's schedule row of a seed exhibition, tapped as JadwalNewAdapter shows it
        Map<String, Object> event = server.data().t("events").get(0);
        JadwalNewModel row = new JadwalNewModel();
        row.setkodepk((String) event.get("kode"));
        row.setnamapameran((String) event.get("nama"));
        row.settglawal("");
        row.settglakhir("");
        row.setalamat((String) event.get("alamat"));
        Activity schedule = Robolectric.setupActivity(Activity.class);
        JadwalNewAdapter adapter = new JadwalNewAdapter(schedule, new ArrayList<>(List.of(row)), R.layout.item_absen_report, se, true);
        // The holder is created and bound directly, with no RecyclerView attached; tapping tv4
        // must start AbsenEventActivity, whose intent is then used to build the screen.
        JadwalNewAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(schedule), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.tv4.performClick();
        Intent opened = shadowOf(schedule).getNextStartedActivity();
        assertEquals(AbsenEventActivity.class.getName(), opened.getComponent().getClassName());
        // Stopping the server before the screen loads makes its fetch fail, and the button is
        // expected to turn into Reload.
        server.stop();
        AbsenEventActivity activity = Robolectric.buildActivity(AbsenEventActivity.class, opened).setup().get();
        Button butAbsen = activity.findViewById(R.id.butAbsen);
        waitFor(() -> butAbsen.getText().toString().equals("Reload"));
        assertEquals("Reload", butAbsen.getText().toString());

        // Restarted on the same ports so that the retry behind Reload reaches a live server.
        server = ApiServer.start(80, 443);
        butAbsen.performClick();
        waitFor(() -> butAbsen.getText().toString().equals("Absen Masuk"));
        assertEquals("Absen Masuk", butAbsen.getText().toString());
        butAbsen.performClick();
        // Clock-in without a photo is refused with this toast.
        assertEquals("Masukan Foto Terlebih Dahulu", ShadowToast.getTextOfLatestToast());

        takePhoto(activity, R.id.imgMasuk);
        // Tapping a filled photo slot again offers item 1, which must show the preview layout.
        activity.findViewById(R.id.imgMasuk).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layviewimagetoko).getVisibility());
        ((EditText) activity.findViewById(R.id.editCatatanMasuk)).setText("Buka booth");
        butAbsen.performClick();
        waitFor(() -> butAbsen.getText().toString().equals("Absen Pulang"));
        // The clock-in coordinates are the setup fix written as latitude,longitude.
        assertEquals("-6.2615,106.7942", text(activity, R.id.latlonMasuk));
        takePhoto(activity, R.id.imgPulang);
        butAbsen.performClick();
        waitFor(() -> butAbsen.getText().toString().equals("Terima Kasih"));
        assertFalse(butAbsen.isEnabled());
        // Index 1 of the server's absen table is expected to hold this clock-in with its note.
        Map<String, Object> absen = server.data().t("absen").get(1);
        assertEquals("Buka booth", absen.get("catatanmasuk"));
        // The clock-out photo must have reached the server's file store at absen/2_pulang.jpg.
        assertTrue(server.data().files.containsKey("absen/2_pulang.jpg"));

        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Reset clears the local PM001 record at once, as the next assertion checks before any
        // reload finishes, and the wait after it needs the reload to store the record again from
        // the server.
        activity.onOptionsItemSelected(menu.findItem(R.id.absenReset));
        assertNull(new DatabaseHandler(app).getAbsenEventItem("PM001"));
        waitFor(() -> new DatabaseHandler(app).getAbsenEventItem("PM001") != null);
        // After the reload the button still reads Terima Kasih and edPulang shows the server's
        // clock-out time.
        assertEquals("Terima Kasih", butAbsen.getText().toString());
        assertEquals(absen.get("datepulang"), text(activity, R.id.edPulang));

        activity.onOptionsItemSelected(menu.findItem(R.id.viewAbsen));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewAbsenActivity.class.getName(), view.getComponent().getClassName());
        // The View Absen menu item opens ViewAbsenActivity with frm set to 2.
        assertEquals("2", view.getStringExtra("frm"));
    }

    @Test
    public void eventScreenOpensWithNoGpsFixAndAStoredEmptyClockIn() throws Exception {
        loginAs("se@garden.example", "se123");
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Clearing the GPS fix leaves LocationTracker with no location, so its 0.0,0.0 defaults
        // are what the coordinate refresh shows.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // A stored PM001 record whose fields after the identity ones are all empty must still
        // leave the button at Absen Masuk.
        AbsenPameranModel stored = new AbsenPameranModel(0, "48213377", "Sari Elvina", "se@garden.example", "", "", "", "", "", "", "", "PM001");
        new DatabaseHandler(app).addAbsenEvent(stored);
        AbsenEventActivity activity = Robolectric.buildActivity(AbsenEventActivity.class, new Intent()
                .putExtra("kodeevent", "PM001").putExtra("namaevent", "Pameran Rumah Mall Selatan")).setup().get();

        assertEquals("Absen Masuk", ((Button) activity.findViewById(R.id.butAbsen)).getText().toString());
        activity.findViewById(R.id.refKoordinat).performClick();
        assertEquals("0.0,0.0", text(activity, R.id.koordinatAbsen));
    }

    @Test
    public void dailyClockInThenOutFromHome() throws Exception {
        loginAs("se@garden.example", "se123");
        AbsenActivity activity = fromHome(AbsenActivity.class, "Absen Harian").get();
        Button butAbsen = activity.findViewById(R.id.butAbsen);
        waitFor(() -> butAbsen.getText().toString().equals("Absen Masuk"));

        ((EditText) activity.findViewById(R.id.editCatatan)).setText("Kantor");
        butAbsen.performClick();
        waitFor(() -> butAbsen.getText().toString().equals("Absen Pulang"));
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        butAbsen.performClick();
        waitFor(() -> butAbsen.getText().toString().equals("Terima Kasih"));

        Map<String, Object> absen = server.data().t("absen").get(1);
        assertEquals("", absen.get("kodeevent"));
        assertEquals("Kantor", absen.get("catatanmasuk"));
        assertEquals("-6.2615,106.7942", absen.get("latlonpulang"));
        assertEquals(absen.get("datemasuk"), text(activity, R.id.edMasuk));
        assertEquals(absen.get("datepulang"), text(activity, R.id.edPulang));
    }

    @Test
    public void monthViewOfAnotherUser() throws Exception {
        loginAs("sm@garden.example", "sm123");
        // Yesterday's cell is expected to show I/O; month and year come from that day, so on the
        // first of a month the previous month is shown.
        LocalDate day = LocalDate.now().minusDays(1);
        ViewAbsenActivity activity = Robolectric.buildActivity(ViewAbsenActivity.class, new Intent()
                .putExtra("email", "se@garden.example").putExtra("bulan", String.valueOf(day.getMonthValue()))
                .putExtra("tahun", String.valueOf(day.getYear())).putExtra("frm", "1")).setup().get();
        GridView grid = activity.findViewById(R.id.gridAbsen);
        waitFor(() -> grid.getAdapter() != null);

        // Leading blank cells with weeks starting on Sunday: getValue runs from 1 for Monday to 7
        // for Sunday, so a month starting on Wednesday gives 3 blanks and one starting on Sunday
        // gives 7 % 7 = 0. A 31-day month starting on Wednesday thus has 34 cells.
        int blanks = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + day.lengthOfMonth(), grid.getAdapter().getCount());
        // Day d sits at position blanks + d - 1; day 1 of that Wednesday month is position 3.
        View cell = grid.getAdapter().getView(blanks + day.getDayOfMonth() - 1, null, grid);
        assertEquals(String.valueOf(day.getDayOfMonth()), text(cell, R.id.tglabsen));
        assertEquals("I/O", text(cell, R.id.inOut));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.message).getVisibility());
        // The separate weekday header grid has one cell per day of the week.
        assertEquals(7, ((GridView) activity.findViewById(R.id.gridDay)).getAdapter().getCount());
    }

    @Test
    public void reportOfTheTeamWithATappedRow() throws Exception {
        loginAs("sm@garden.example", "sm123");
        // Adds an open clock-in for today at PM001, with no clock-out, so the report has a row for
        // today.
        server.data().t("absen").add(Map.of("email", "se@garden.example", "kodeevent", "PM001",
                "datemasuk", LocalDate.now() + " 08:00:00", "datepulang", ""));
        AbsenReportActivity activity = fromHome(AbsenReportActivity.class, "Laporan Absen").get();
        ListView group = activity.findViewById(R.id.lvGroup);
        waitFor(() -> group.getAdapter() != null);

        // Three group rows are expected; row 1 is this user, whose count column must not be zero.
        assertEquals(3, group.getAdapter().getCount());
        View se = group.getAdapter().getView(1, null, group);
        assertEquals("Sari Elvina", text(se, R.id.tvKolom1));
        assertFalse(text(se, R.id.tvKolom2).equals("0"));
        // Tapping the name swaps the group list for the detail list, reached through
        // AbsenReportActivity's static views.
        se.findViewById(R.id.tvKolom1).performClick();
        waitFor(() -> AbsenReportActivity.LVAbsen.getAdapter() != null);
        assertEquals(View.VISIBLE, AbsenReportActivity.lyDetail.getVisibility());
        assertEquals(View.GONE, AbsenReportActivity.lyGroup.getVisibility());
        ListAdapter days = AbsenReportActivity.LVAbsen.getAdapter();
        // The added record for today is expected as the last detail row, with its event code shown
        // as the event's name.
        View today = days.getView(days.getCount() - 1, null, AbsenReportActivity.LVAbsen);
        assertEquals(LocalDate.now().toString(), text(today, R.id.tvKolom1));
        assertEquals("Pameran Rumah Mall Selatan", text(today, R.id.tvKolom4));
        // Opening the detail must leave the group adapter and its rows unchanged.
        assertEquals(3, group.getAdapter().getCount());
        assertEquals("Sari Elvina", text(group.getAdapter().getView(1, null, group), R.id.tvKolom1));

        // Back from the detail shows the group list again with the same three rows.
        activity.onBackPressed();
        waitFor(() -> AbsenReportActivity.lyGroup.getVisibility() == View.VISIBLE);
        assertEquals(3, group.getAdapter().getCount());
    }
}
