/*
 * Robolectric tests of the customer (konsumen) and visit screens, each run logged in as the same
 * sales user against the inherited API server. They open screens from home, follow each started
 * intent with next, type through fill and read lists through row. Results are checked both in the
 * views and in the server's stored rows, through last and find. Camera and gallery tests cover how
 * a KTP photo reaches the preview and storage; the visit tests cover starting, ending, linking a
 * customer and filtering a month.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KonsumenVisitTest extends ServerTest {

    @Before
    public void login() throws Exception {
        loginAs("se@garden.example", "se123");
    }

    @Test
    public void listsCustomers() throws Exception {
        // The seed data is expected to hold exactly two customers, listed in this order.
        RecyclerView rv = fromHome(KonsumenActivity.class, "Konsumen").get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Rina Wulandari", text(row(rv, 0), R.id.tvKolom1));
        assertEquals("Budi Santoso", text(row(rv, 1), R.id.tvKolom1));
    }

    @Test
    public void addsCustomerWithCameraPhoto() throws Exception {
        httpsOnly();
        Activity list = fromHome(KonsumenActivity.class, "Konsumen").get();
        list.findViewById(R.id.buttonAdd).performClick();
        // The add button must start InputKonsumenActivity, which next builds from that intent.
        ActivityController<InputKonsumenActivity> c = next(list, InputKonsumenActivity.class);
        Activity a = c.get();
        // Saving the empty form is refused with a toast and an error on the name field.
        a.findViewById(R.id.buttonsave).performClick();
        assertEquals("Data tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertEquals("Harus diisi", ((EditText) a.findViewById(R.id.editTextNama)).getError().toString());

        fill(a, R.id.editTextNama, "Dewi Lestari", R.id.editUmur, "27", R.id.editTlp, "0812555", R.id.editTextPekerjaan, "Perawat",
                R.id.editTextAlamat, "Jl. Kamboja 4");
        a.findViewById(R.id.ViewTextSex).performClick();
        // Item 1 of the sex dialog must be stored as Perempuan, as the final assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.findViewById(R.id.imgKtp).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Kamera Kustom
        Activity cam = next(a, CameraCustom.class).get();
        // Capturing finishes the camera screen; pausing and resuming the form then brings it back
        // to the foreground.
        cam.findViewById(R.id.buttonAmbil).performClick();
        assertTrue(cam.isFinishing());
        c.pause().resume();

        a.findViewById(R.id.buttonsave).performClick();
        // Saving asks for confirmation first; the positive button sends the customer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        Map<String, Object> k = last("konsumen");
        // Joined into one string so that name, sex and creator id are checked in a single
        // comparison; the creator id is expected to be SE001.
        assertEquals("Dewi Lestari|Perempuan|SE001", k.get("nama") + "|" + k.get("jeniskelamin") + "|" + k.get("idcreated"));
        // The list screen's static flag must be set after a save.
        assertTrue(KonsumenActivity.ref);
    }

    @Test
    public void galleryPhotoShowsInKtpPreviewScaledToFit() throws Exception {
        // a 1000x600 photo in the device's gallery
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "ktp.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting into MediaStore gives a content Uri whose stream then receives a 1000x600 PNG.
        Uri picked = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = gallery.openOutputStream(picked)) {
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickKtp(picked);
    }

    @Test
    public void galleryItemWithoutFilePathIsReadThroughItsContent() throws Exception {
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A cursor whose path column reads null, so the picked image has to be read from the
        // content stream registered below.
        shadowOf(resolver).setCursor(picked, new BaseCursor() { // the item has no file path
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return null; }
            @Override public void close() { }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The resolver returns these PNG bytes when the Uri is opened.
        shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        pickKtp(picked);
    }

    /** Picks this gallery item for the KTP photo: the preview shows it, stored at most 500 px wide. */
    private void pickKtp(Uri picked) throws Exception {
        Activity a = Robolectric.buildActivity(InputKonsumenActivity.class).setup().get();
        ImageView imgKtp = a.findViewById(R.id.imgKtp);
        imgKtp.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Pilih Foto
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The test waits until the preview's bitmap is no longer 48 px wide.
        waitFor(() -> ((BitmapDrawable) imgKtp.getDrawable()).getBitmap().getWidth() != 48);
        assertNotEquals(48, ((BitmapDrawable) imgKtp.getDrawable()).getBitmap().getWidth());
        // Exactly one file must land in the .ipm folder on external storage; the 1000 px source is
        // stored 500 px wide.
        File[] stored = new File(Environment.getExternalStorageDirectory(), ".ipm").listFiles();
        assertEquals(1, stored.length);
        assertEquals(500, BitmapFactory.decodeFile(stored[0].getPath()).getWidth());
    }

    @Test
    public void cameraWritesItsFile() {
        File des = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ipm/1_ktp.jpg");
        // frtx, go and des are passed as extras; des is the path the capture must be written to.
        Intent i = new Intent().putExtra("frtx", "bck").putExtra("go", "1").putExtra("des", des.getPath());
        Activity cam = Robolectric.buildActivity(CameraCustom.class, i).setup().get();
        cam.findViewById(R.id.buttonAmbil).performClick();
        assertTrue(des.exists());
        assertTrue(cam.isFinishing());
    }

    @Test
    public void editsCustomer() throws Exception {
        httpsOnly();
        ActivityController<KonsumenActivity> c = fromHome(KonsumenActivity.class, "Konsumen");
        RecyclerView rv = c.get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is Budi Santoso, whose sex must show as Laki-laki on the edit screen.
        row(rv, 1).findViewById(R.id.tvKolom1).performClick();
        Activity e = next(c.get(), EditKonsumenActivity.class).get();
        assertEquals("Laki-laki", text(e.getWindow().getDecorView(), R.id.ViewTextSex));
        fill(e, R.id.editTlp, "0899111222");
        e.findViewById(R.id.buttonsave).performClick();
        waitFor(e::isFinishing);
        // The server's KS0001 row must hold the new phone number.
        assertEquals("0899111222", find("konsumen", "kode", "KS0001").get("tlp"));

        // Resuming reloads the list, and the edited customer is then expected in row 0.
        c.pause().resume();
        waitFor(() -> "Budi Santoso".equals(text(row(rv, 0), R.id.tvKolom1)));
        assertEquals("Budi Santoso", text(row(rv, 0), R.id.tvKolom1));
    }

    @Test
    public void listsVisits() throws Exception {
        httpsOnly();
        Activity a = fromHome(VisitActivity.class, "Kunjungan").get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // A visit with a customer shows name and phone on two lines; one without shows Pilih
        // Konsumen.
        assertEquals("Rina Wulandari\n081233300002", text(row(rv, 0), R.id.tvKolom1));
        assertEquals("Pilih Konsumen", text(row(rv, 1), R.id.tvKolom1));
        // ending a visit (third column) opens the form with the customer's address too
        row(rv, 0).findViewById(R.id.tvKolom3).performClick();
        assertEquals("Jl. Dahlia 9", shadowOf(a).getNextStartedActivity().getStringExtra("alamat"));
    }

    @Test
    public void startsThenEndsVisit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-6.25);
        l.setLongitude(106.8);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With fine location granted and a simulated GPS fix at -6.25,106.8, the new visit's start
        // coordinates come from this fix.
        shadowOf(lm).simulateLocation(l);

        ActivityController<VisitActivity> c = fromHome(VisitActivity.class, "Kunjungan");
        RecyclerView rv = c.get().findViewById(R.id.recycler_view);
        c.get().findViewById(R.id.fab).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Lewati Dahulu
        Activity v = next(c.get(), InputVisitActivity.class).get();
        // The form opens with the fix prefilled as latitude,longitude.
        assertEquals("-6.25,106.8", text(v.getWindow().getDecorView(), R.id.editkoordinatawal));
        submitVisit(v, "Kunjungan Awal");
        // The last visits row is the one just created, with its start location and time.
        Map<String, Object> visit = last("visits");
        assertEquals("-6.25,106.8", visit.get("lokasiawal"));
        assertFalse(visit.get("tglawal").toString().isEmpty());

        c.pause().resume();
        // After the reload there are four visits, and the new one, with no customer, is first.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Pilih Konsumen", text(row(rv, 0), R.id.tvKolom1));
        row(rv, 0).findViewById(R.id.tvKolom3).performClick();
        submitVisit(next(c.get(), InputVisitActivity.class).get(), "Kunjungan Akhir");
        // visit is the map read before the visit was ended, so this passes only if the server
        // updated that same row in place.
        assertEquals("-6.25,106.8", visit.get("lokasiakhir"));
        c.pause().resume();
        waitFor(() -> !text(row(rv, 0), R.id.tvKolom3).isEmpty());
        // Column 3 shows the end time with date and time on separate lines.
        assertEquals(visit.get("tglakhir").toString().replace(" ", "\n"), text(row(rv, 0), R.id.tvKolom3));

        // the monthly list shows that visit with no customer blank
        ListView lv = fromHome(VisitActivityBackup.class, "Kunjungan Bulanan").get().findViewById(R.id.listViewRoadShow);
        waitFor(() -> lv.getAdapter() != null);
        View month = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // Columns 1 to 3 of that last item must read empty, a single space and empty.
        assertEquals("| |", text(month, R.id.tvKolom1) + "|" + text(month, R.id.tvKolom2) + "|" + text(month, R.id.tvKolom3));
    }

    @Test
    public void linksCustomerToVisit() throws Exception {
        httpsOnly();
        RecyclerView rv = fromHome(VisitActivity.class, "Kunjungan").get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Row 1 is the seed visit without a customer; tapping its name opens a dialog with its own
        // customer list.
        row(rv, 1).findViewById(R.id.tvKolom1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView choose = d.findViewById(R.id.recycler_view);
        waitFor(() -> choose.getAdapter().getItemCount() == 2);
        row(choose, 1).findViewById(R.id.tvKolom1).performClick(); // Budi Santoso
        waitFor(() -> !d.isShowing());
        // Choosing Budi Santoso must link KS0001 to visit 3 on the server and set the visit list's
        // static flag.
        assertEquals("KS0001", find("visits", "id", "3").get("kode"));
        assertTrue(VisitActivity.ref);
    }

    @Test
    public void listsMonthAndFilters() throws Exception {
        httpsOnly();
        ActivityController<VisitActivityBackup> c = fromHome(VisitActivityBackup.class, "Kunjungan Bulanan");
        ListView lv = c.get().findViewById(R.id.listViewRoadShow);
        LocalDate day = LocalDate.now().minusDays(2); // the month of seed visit 1
        // The first load shows a dialog; the month is changed only after it closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // this month's list
        c.get().findViewById(R.id.textMonth).performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so getMonthValue is reduced by one; the day is
        // set to 1.
        dp.updateDate(day.getYear(), day.getMonthValue() - 1, 1);
        dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        String month = day.toString().substring(0, 7);
        // Expected count: visits whose tglawal starts with that day's year-month prefix.
        long n = server.data().t("visits").stream().filter(x -> x.get("tglawal").toString().startsWith(month)).count();
        // Waits until the list holds that count and its loading dialog has closed.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(n, lv.getAdapter().getCount());
        assertEquals("Budi Santoso", text(lv.getAdapter().getView(0, null, lv), R.id.tvKolom1));

        c.get().findViewById(R.id.buttonAllVerif).performClick();
        assertEquals(n, lv.getAdapter().getCount());
        // The all-visits view shows the customer's name, a blank line and the address in
        // tvNamaToko.
        assertTrue(text(lv.getAdapter().getView(0, null, lv), R.id.tvNamaToko).startsWith("Budi Santoso\n\nJl. Cempaka 5 Cilandak"));
        // verified: the visits that were ended; not verified: the others
        long ended = server.data().t("visits").stream()
                .filter(x -> x.get("tglawal").toString().startsWith(month) && !x.get("tglakhir").toString().isEmpty()).count();
        c.get().findViewById(R.id.buttonVerif).performClick();
        // Verified lists the ended visits and not verified the rest, so the two counts add up to
        // n.
        assertEquals(ended, lv.getAdapter().getCount());
        c.get().findViewById(R.id.buttonNoverif).performClick();
        assertEquals(n - ended, lv.getAdapter().getCount());

        c.get().findViewById(R.id.buttonEvent).performClick();
        // The event button must open the visit form at its first step.
        assertEquals("Kunjungan Awal", text(next(c.get(), InputVisitActivity.class).get().getWindow().getDecorView(), R.id.buttonsave));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Fails unless the next intent started by from targets cls, then builds and sets up that
        // activity from it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    private void submitVisit(Activity v, String step) throws InterruptedException {
        // The save button's label names the step, Kunjungan Awal or Kunjungan Akhir; saving asks
        // for confirmation before the form finishes.
        assertEquals(step, text(v.getWindow().getDecorView(), R.id.buttonsave));
        v.findViewById(R.id.buttonsave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(v::isFinishing);
        assertTrue(v.isFinishing());
    }

    private static void fill(Activity a, Object... idText) {
        // Arguments alternate a view id and its text; an odd count fails when reading the missing
        // text.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row view at pos, laying the list out first. */
    private static View row(RecyclerView rv, int pos) {
        // RecyclerView creates view holders only during layout, so a 1080x1920 pass runs first; a
        // position outside that area has no holder, and reading its itemView then fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private Map<String, Object> last(String table) {
        List<Map<String, Object>> t = server.data().t(table);
        // The newest row is the table's last; on an empty table this fails with an index error.
        return t.get(t.size() - 1);
    }

    private Map<String, Object> find(String table, String key, String value) {
        // First row whose key equals value, or null when none matches.
        return server.data().t(table).stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }
}
