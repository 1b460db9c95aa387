/*
 * Drives the prospect-customer screens end to end against the test API server: counts per SE, the
 * own list with its status filter and search, deleting with a typed confirmation, adding and
 * editing prospects, and viewing and adding follow-ups with photos. Each test logs in through
 * ServerTest.loginAs and opens a screen from the home menu or directly. It then uses waitFor so
 * the screen's request threads can post their results before the RecyclerView is read. The list
 * helper lays the view out on every call, pick answers the latest AlertDialog, and follow turns
 * the next started intent into a running activity. Results are checked on screen and in the
 * server's data tables.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsarix.garden.adapter.HotProspekAdapter;
import com.dalsarix.garden.adapter.ProspekCustomerAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.HotProspekModel;
import com.dalsarix.garden.model.KotaModel;
import com.dalsarix.garden.model.ProspekCustomerModel;
import com.dalsarix.garden.model.ProvinsiModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProspekCustomerTest extends ServerTest {

    /**
     * Measures and lays out the list at 1080 by 4000 pixels on every call; without a layout pass
     * the RecyclerView creates no child rows and getChildCount stays 0. The tall height lets every
     * row of these small data sets become a child.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Reads a TextView's text in a given row, counted as a child index after list has laid the
     * view out; it throws a NullPointerException if that row is not shown yet.
     */
    private static String text(Activity a, int row, int id) {
        return ((TextView) list(a).getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks an item of the most recently shown AlertDialog, which is how the status, event,
     * province, city, SE and row-menu pickers are answered here.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Takes the intent the activity started next, checks that it targets class c, and builds that
     * activity through setup. The activity is therefore created, started and resumed with the same
     * extras a real start would pass.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The list of the logged-in user, opened from HomeActivity and loaded. */
    private static ProspekCustomerBackupActivity myList(int rows) throws Exception {
        ProspekCustomerBackupActivity a = fromHome(ProspekCustomerBackupActivity.class, "Prospek Customer").get();
        // Waits for exactly the expected number of rows; if the count never matches, waitFor gives
        // up at its time limit and the caller's later asserts fail instead.
        waitFor(() -> list(a).getChildCount() == rows);
        return a;
    }

    /** Opens row's menu and chooses item (0 edit, 1 follow-ups, 2 input follow-up, 3 delete). */
    private static void rowMenu(Activity a, int row, int item) {
        // The actCustomer view in each row opens that row's menu, and pick then chooses from it.
        list(a).getChildAt(row).findViewById(R.id.actCustomer).performClick();
        pick(item);
    }

    /**
     * Finds a customer in the server's table by kode and returns null when it is absent, which the
     * delete tests use to check that a delete reached the server.
     */
    private Map<String, Object> customer(String kode) {
        return server.data().t("customers").stream().filter(c -> kode.equals(c.get("kode"))).findFirst().orElse(null);
    }

    /** The server's list reply of a table, as the sync after login stores it. */
    private String reply(String table) throws Exception {
        // Wraps the whole server table in a JSON object under result, the shape that setProvinsi
        // and setKota parse.
        return new JSONObject().put("result", new JSONArray(server.data().t(table))).toString();
    }

    @Test
    public void countsPerSeAndOpeningAnSe() throws Exception {
        // As the SM, the count screen shows one row per SE; the first column holds the SE's code
        // and name on two lines and the other columns hold counts.
        loginAs("sm@garden.example", "sm123");
        ProspekCustomerCountActivity a = fromHome(ProspekCustomerCountActivity.class, "Jumlah Prospek per SE").get();
        waitFor(() -> list(a).getChildCount() == 2);

        assertEquals("SE001\nSari Elvina", text(a, 0, R.id.tvKolom0));
        assertEquals("2", text(a, 0, R.id.tvKolom1));
        assertEquals("1", text(a, 0, R.id.tvKolom3));
        assertEquals("1", text(a, 1, R.id.tvKolom2));
        // Tapping the second row's action opens that SE's own prospect list, whose header shows
        // the SE's code and name and whose single row is that SE's prospect.
        list(a).getChildAt(1).findViewById(R.id.actCustomer).performClick();
        ProspekCustomerActivity se = follow(a, ProspekCustomerActivity.class);
        waitFor(() -> list(se).getChildCount() == 1);
        assertEquals("SE002 Eko Saputra", ((TextView) se.findViewById(R.id.selectSE)).getText().toString());
        assertTrue(text(se, 0, R.id.tvKolom1).startsWith("Joko Susilo"));
    }

    @Test
    public void listWithStatusFilterAndSearch() throws Exception {
        loginAs("sm@garden.example", "sm123");
        ProspekCustomerBackupActivity a = myList(3);

        // Status item 1 narrows the three rows to one; item 0 below removes the filter again
        // before searching.
        a.findViewById(R.id.selectStatus).performClick();
        pick(1);
        waitFor(() -> list(a).getChildCount() == 1);
        assertTrue(text(a, 0, R.id.tvKolom1).startsWith("Joko Susilo"));

        a.findViewById(R.id.selectStatus).performClick();
        pick(0);
        // Lowercase search text still finds the row whose name starts with a capital letter, so
        // the search ignores case at least for that letter.
        type(a, R.id.find, "lestari");
        waitFor(() -> list(a).getChildCount() == 1);
        assertTrue(text(a, 0, R.id.tvKolom1).startsWith("Lestari Putri"));

        // a status picked while searching applies to the search's rows too
        a.findViewById(R.id.selectStatus).performClick();
        pick(1);
        // With the search text still typed, status item 1 leaves no rows, so the filter applies on
        // top of the search instead of replacing it.
        waitFor(() -> list(a).getChildCount() == 0);
        assertEquals(0, list(a).getChildCount());
    }

    @Test
    public void deleteNeedsTheWordYa() throws Exception {
        loginAs("se@garden.example", "se123");
        ProspekCustomerBackupActivity a = myList(2);
        // Menu item 3 is delete; it opens a dialog whose text field must hold YA before the delete
        // is sent.
        rowMenu(a, 1, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.editTextEmail)).setText("TIDAK");
        confirm.findViewById(R.id.buttonYes).performClick();
        assertEquals("Ketikan Salah", ShadowToast.getTextOfLatestToast());

        ((EditText) confirm.findViewById(R.id.editTextEmail)).setText("YA");
        confirm.findViewById(R.id.buttonYes).performClick();
        waitFor(() -> list(a).getChildCount() == 1);
        assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The deleted customer is gone on the server, and the table keeps the other two customers.
        assertNull(customer("CU0002"));
        assertEquals(2, server.data().t("customers").size());
    }

    @Test
    public void deleteWhileSearchingStaysDeleted() throws Exception {
        loginAs("se@garden.example", "se123");
        ProspekCustomerBackupActivity a = myList(2);
        // The search first narrows the list to the row to delete, so row 0 below is the matched
        // row, not the unfiltered list's first.
        type(a, R.id.find, "lestari");
        waitFor(() -> list(a).getChildCount() == 1);
        rowMenu(a, 0, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.editTextEmail)).setText("YA");
        confirm.findViewById(R.id.buttonYes).performClick();
        waitFor(() -> list(a).getChildCount() == 0);
        assertNull(customer("CU0002"));

        // Clearing the search shows the whole list again; only the remaining prospect comes back,
        // so the deleted row is not shown again once the filter is gone.
        type(a, R.id.find, "");
        waitFor(() -> list(a).getChildCount() == 1);
        assertEquals(1, list(a).getChildCount());
        assertTrue(text(a, 0, R.id.tvKolom1).startsWith("Hendra Wijaya"));
    }

    @Test
    public void addButtonBeforeTheListHasLoaded() throws Exception {
        loginAs("sm@garden.example", "sm123");
        // Both screens are resumed but their list requests are never waited on, so the fab is
        // pressed before anything has loaded.
        Activity[] screens = {Robolectric.buildActivity(ProspekCustomerCountActivity.class).create().start().resume().get(),
                Robolectric.buildActivity(ProspekCustomerBackupActivity.class).create().start().resume().get()};
        for (Activity a : screens) {
            a.findViewById(R.id.fab).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(InputProspekCustomerActivity.class.getName(), i.getComponent().getClassName());
            // With nothing loaded, the event and SE extras passed to the input form are empty JSON
            // arrays rather than missing.
            assertEquals("[]", i.getStringExtra("eventarray"));
            assertEquals("[]", i.getStringExtra("se"));
        }
    }

    /** A prospect's fields as getCustomerList lists them: made by idcreate, cnt follow-ups, the latest on tglfollowup with result. */
    private static String[] prospect(String kode, String nama, String idcreate, String cnt, String tglfollowup, String result) {
        // Positions 14 and 16 both take idcreate, 21 the follow-up count, 26 the latest
        // follow-up's date, 27 the SE label and 28 the result; the other fields are the same for
        // every prospect built here.
        return new String[] {"9", kode, nama, "Jl. Melati 1", "12120", "", "L", "0811", "", "", "", "", "", "", idcreate, "", idcreate,
                "1", "30", "[]", "PM001", cnt, "DKI Jakarta", "Jakarta Selatan", "Kebayoran", "", tglfollowup, "SE001\nSari Elvina", result};
    }

    private static ProspekCustomerModel model(String... v) {
        // Spreads the 29 strings into the constructor in order; an array shorter than 29 throws
        // ArrayIndexOutOfBoundsException.
        return new ProspekCustomerModel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27], v[28]);
    }

    private static HotProspekModel hot(String... v) {
        // Same spreading as model, for the hot prospects' row type, so one prospect array can feed
        // both adapters.
        return new HotProspekModel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27], v[28]);
    }

    private static RecyclerView shown(Activity a, RecyclerView.Adapter<?> adapter) {
        // Puts the adapter in a fresh RecyclerView that becomes the whole content view, and gives
        // it the recycler_view id so list and text can find it.
        RecyclerView rv = new RecyclerView(a);
        rv.setId(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        return list(a);
    }

    @Test
    public void reboundRowKeepsNothingOfItsCustomerBefore() throws Exception {
        // The logged-in SE's profile goes to both adapters; the rows created by SE001 are named
        // own and the SE002 row other.
        RegisterModel rm = loginAs("se@garden.example", "se123");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] other = prospect("CU0003", "Joko Susilo", "SE002", "1", "2024-05-02 10:30:00", "Hot Prospek");
        String[] own = prospect("CU0001", "Hendra Wijaya", "SE001", "2", "2024-05-05 11:00:00", "NUP");
        String[] blankCount = prospect("CU0002", "Lestari Putri", "SE001", "", "", "");
        // A single row is bound and then replaced in place with notifyDataSetChanged, so the same
        // row view is rebound each time and anything left from the previous binding would show.
        ArrayList<ProspekCustomerModel> rows = new ArrayList<>();
        rows.add(model(other));
        ProspekCustomerAdapter adapter = new ProspekCustomerAdapter(a, rows, R.layout.item_customer, rm);
        TextView mark = shown(a, adapter).getChildAt(0).findViewById(R.id.editdelete);
        // A prospect created by another SE gets an italic mark.
        assertEquals(Typeface.ITALIC, mark.getTypeface().getStyle());

        // an own prospect next is neither struck through nor italic
        rows.set(0, model(own));
        adapter.notifyDataSetChanged();
        mark = list(a).getChildAt(0).findViewById(R.id.editdelete);
        assertEquals(0, mark.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(Typeface.NORMAL, mark.getTypeface().getStyle());

        // one with a blank follow-up count next keeps neither that follow-up's date nor the tap on Hendra Wijaya
        rows.set(0, model(blankCount));
        adapter.notifyDataSetChanged();
        assertFalse(text(a, 0, R.id.tvKolom3).contains("2024-05-05"));
        list(a).getChildAt(0).findViewById(R.id.actCustomer).performClick();
        // No menu dialog opens, so the click listener from the previous binding is not kept.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the same in the hot prospects' rows
        ArrayList<HotProspekModel> hots = new ArrayList<>();
        hots.add(hot(own));
        HotProspekAdapter hotAdapter = new HotProspekAdapter(a, hots, R.layout.item_customer, rm);
        // The hot adapter is shown in a new RecyclerView; after rebinding, a tap on its action
        // must start no activity.
        shown(a, hotAdapter);
        hots.set(0, hot(blankCount));
        hotAdapter.notifyDataSetChanged();
        assertFalse(text(a, 0, R.id.tvKolom3).contains("2024-05-05"));
        list(a).getChildAt(0).findViewById(R.id.actCustomer).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addProspectForAnSe() throws Exception {
        loginAs("sm@garden.example", "sm123");
        // loginAs does not run the login screen's sync, so the province and city lists that the
        // form's pickers show are stored here from the server's own tables.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        new JsonObjectParse().setProvinsi(reply("provinsi"), new ProvinsiModel(), db);
        new JsonObjectParse().setKota(reply("kota"), new KotaModel(), db);
        // The count screen is kept as a controller so it can be paused and resumed later to load
        // again.
        ActivityController<ProspekCustomerCountActivity> count = Robolectric.buildActivity(ProspekCustomerCountActivity.class).setup();
        waitFor(() -> list(count.get()).getChildCount() == 2);
        count.get().findViewById(R.id.fab).performClick();
        InputProspekCustomerActivity f = follow(count.get(), InputProspekCustomerActivity.class);

        type(f, R.id.editTextNama, "Dewi Anggraini");
        type(f, R.id.editTlp, "081255500001");
        f.findViewById(R.id.ViewTextEvent).performClick();
        pick(0);
        f.findViewById(R.id.ViewTextPropinsi).performClick();
        pick(1);
        f.findViewById(R.id.ViewTextKota).performClick();
        pick(1);
        // SE picker item 1 is the second SE, which the saved server record then shows as its
        // kodese.
        f.findViewById(R.id.ViewTextSE).performClick();
        pick(1);
        f.findViewById(R.id.buttonsave).performClick();
        waitFor(f::isFinishing);

        // The new customer got the next code after the three seeded ones, and its fields match the
        // form and picks.
        Map<String, Object> c = customer("CU0004");
        assertEquals("Dewi Anggraini", c.get("nama"));
        assertEquals("SE002", c.get("kodese"));
        assertEquals("PM001", c.get("event"));
        assertEquals("Jakarta Selatan", c.get("kota"));
        // Pausing and resuming makes the count screen request its counts again; the wait ends when
        // the second SE's first count column reads 2.
        count.pause().resume();
        waitFor(() -> text(count.get(), 1, R.id.tvKolom1).equals("2"));
        assertEquals("2", text(count.get(), 1, R.id.tvKolom1));
    }

    @Test
    public void editOwnProspect() throws Exception {
        loginAs("se@garden.example", "se123");
        ProspekCustomerBackupActivity a = myList(2);
        // Menu item 0 opens the edit form, prefilled with the row's customer.
        rowMenu(a, 0, 0);
        EditProspekCustomerActivity f = follow(a, EditProspekCustomerActivity.class);
        assertEquals("Hendra Wijaya", ((EditText) f.findViewById(R.id.editTextNama)).getText().toString());

        type(f, R.id.editTlp, "081299900009");
        f.findViewById(R.id.buttonsave).performClick();
        waitFor(f::isFinishing);
        // Only the phone was changed; the name and event still match, so saving sends the form's
        // other fields as they were loaded.
        assertEquals("081299900009", customer("CU0001").get("tlp"));
        assertEquals("Hendra Wijaya", customer("CU0001").get("nama"));
        assertEquals("PM001", customer("CU0001").get("event"));
    }

    @Test
    public void followUpsWithTheirPhoto() throws Exception {
        loginAs("se@garden.example", "se123");
        ProspekCustomerBackupActivity a = myList(2);
        // Menu item 1 opens the row's follow-up list, which has two entries for this prospect.
        rowMenu(a, 0, 1);
        ProspekCustomerFollowupActivity f = follow(a, ProspekCustomerFollowupActivity.class);
        waitFor(() -> list(f).getChildCount() == 2);
        assertTrue(text(f, 1, R.id.tvKolom3).startsWith("NUP"));

        // Tapping a follow-up's image shows the preview layout and hides the sales layout; the
        // bitmap arrives asynchronously, hence the wait on its width.
        list(f).getChildAt(1).findViewById(R.id.viewImage).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.layoutImage).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.laySales).getVisibility());
        ImageView prev = f.findViewById(R.id.prevImage);
        waitFor(() -> ((BitmapDrawable) prev.getDrawable()).getBitmap().getWidth() == 96);
        assertEquals(96, ((BitmapDrawable) prev.getDrawable()).getBitmap().getWidth());
        // Back makes the sales layout visible again.
        f.onBackPressed();
        assertEquals(View.VISIBLE, f.findViewById(R.id.laySales).getVisibility());
    }

    @Test
    public void addFollowUpWithPhoto() throws Exception {
        loginAs("se@garden.example", "se123");
        ProspekCustomerBackupActivity a = myList(2);
        // Menu item 2 opens the input follow-up form for the second row.
        rowMenu(a, 1, 2);
        EditFollowUpProspekCustomerActivity f = follow(a, EditFollowUpProspekCustomerActivity.class);

        type(f, R.id.editJenisFollowup, "Telepon");
        type(f, R.id.editKeterangan, "Minta brosur");
        f.findViewById(R.id.ViewTextResult).performClick();
        pick(0);
        // Tapping the photo starts a picker for a result; the test answers it with a content URI
        // whose stream holds the bytes of a seeded follow-up photo.
        f.findViewById(R.id.imgFoto).performClick();
        Intent pickPhoto = shadowOf(f).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/1");
        byte[] photo = server.data().files.get("FollowUpimage/3_CU0003_SE002_PM002.jpg");
        shadowOf(f.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(f).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().setData(uri));
        f.findViewById(R.id.buttonsave).performClick();
        waitFor(f::isFinishing);

        // The new follow-up is the fourth record in the table (index 3) and belongs to the chosen
        // customer with result item 0.
        Map<String, Object> fu = server.data().t("followups").get(3);
        assertEquals("CU0002", fu.get("kodecustomer"));
        assertEquals("Hot Prospek", fu.get("result"));
        // The stored photo file holds exactly the bytes that were picked.
        assertArrayEquals(photo, server.data().files.get("FollowUpimage/4_CU0002_SE001_PM001.jpg"));
    }
}
