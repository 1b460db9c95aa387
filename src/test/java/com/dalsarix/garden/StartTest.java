/*
 * Runs the app's first screens against a test server that answers HTTPS only. The tests cover the
 * splash screen's routing through its permission requests, log in with its sync and stored
 * profile, refused logins, forgot password, registration followed by a login, and the update
 * check. Each network action returns at once. The test then uses waitFor to idle the main looper
 * until the screen shows its toast or dialog or starts its next activity.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.GPSservice;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The start of the app: splash routing, log in and its sync, forgot password, registration, update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    /** Log in, its sync, forgot password, registration and the update check all go over HTTPS. */
    @Before
    public void noCleartext() throws Exception {
        // JUnit runs ServerTest.startServer first, so this replaces the server started there with
        // one that refuses cleartext.
        httpsOnly();
    }

    /** Runs the splash: 2 s, the overlay step, then answers each permission request until it routes. */
    private Intent routeFromOpening() {
        // Overlay permission is reported as granted so the splash passes its overlay step without
        // leaving for settings.
        ShadowSettings.setCanDrawOverlays(true);
        Activity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        // Advances three seconds of looper time, past the splash's two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity sa = shadowOf(opening);
        Intent next;
        // each permission request opens the system's permission screen (an intent with no component)
        while ((next = sa.getNextStartedActivity()) != null && next.getComponent() == null) {
            ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
            // Every request is denied, and the splash still routes once all are answered; the loop
            // ends at the first intent that names a component.
            opening.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
        }
        assertTrue(opening.isFinishing());
        return next;
    }

    @Test
    public void openingRoutesToLoginOrToHomeWhenAUserIsStored() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeFromOpening().getComponent().getClassName());

        // Storing a profile through the same parser the login uses makes a second splash route to
        // home instead of login.
        new JsonObjectParse().setProfile("{\"result\":\"OK\",\"kode\":\"SE001\",\"nama\":\"Siti\"}", new RegisterModel(),
                new DatabaseHandler(RuntimeEnvironment.getApplication()));
        assertEquals(HomeActivity.class.getName(), routeFromOpening().getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        // Back is pressed before the delay ends, and three seconds later nothing has been started
        // and no permission requested, so back cancels the routing.
        opening.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(opening).getNextStartedActivity());
        assertNull(shadowOf(opening).getLastRequestedPermission());
    }

    /**
     * Fills in the form and taps login, then returns at once; the network result arrives later on
     * the main looper.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.email_login)).setText(email);
        ((EditText) act.findViewById(R.id.password_login)).setText(password);
        act.findViewById(R.id.button_login).performClick();
        return act;
    }

    @Test
    public void loginSyncsAndOpensHomeWithTheProfileStored() throws Exception {
        final LoginActivity act = login("se@garden.example", "se123");
        // The wait ignores intents without a component, so it ends only when a named screen is
        // started.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null
                && shadowOf(act).peekNextStartedActivity().getComponent() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        RegisterModel rm = new DatabaseHandler(act).getRegisterItem();
        assertEquals("SE001", rm.getKode());
        assertTrue(act.isFinishing());
        // the GPS service was started while the screen resumed
        assertEquals(GPSservice.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A newly built home screen reads the stored profile and shows the same name.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(rm.getNama(), ((TextView) home.findViewById(R.id.nama)).getText().toString());
    }

    @Test
    public void loginRefusalsShowTheirMessages() throws Exception {
        // Empty fields are refused before any request is made, so the toast is already there
        // without waiting.
        login("", "");
        assertEquals("Lengkapi Informasi Login", ShadowToast.getTextOfLatestToast());

        login("se@garden.example", "salah");
        waitFor(() -> "Email atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        // A wrong password shows its toast and leaves no profile stored.
        assertNull(new DatabaseHandler(RuntimeEnvironment.getApplication()).getRegisterItem());
    }

    @Test
    public void forgotPasswordPostsTheEmail() throws Exception {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link opens a dialog; on success its toast appears and the dialog is
        // closed.
        act.findViewById(R.id.lupapassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText("se@garden.example");
        dialog.findViewById(R.id.buttonYes).performClick();
        final String success = act.getString(R.string.forget_password_success);
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registration link starts RegistrasiActivity, which is built from that intent and
        // finishes once the server accepts the account.
        login.findViewById(R.id.registrasi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        final RegistrasiActivity reg = Robolectric.buildActivity(RegistrasiActivity.class, intent).setup().get();
        ((EditText) reg.findViewById(R.id.nama_registrasi)).setText("Budi Baru");
        ((EditText) reg.findViewById(R.id.email_registrasi)).setText("budi@garden.example");
        ((EditText) reg.findViewById(R.id.password_registrasi)).setText("rahasia");
        ((EditText) reg.findViewById(R.id.tlp_registrasi)).setText("0812000999");
        reg.findViewById(R.id.button_registrasi).performClick();
        waitFor(reg::isFinishing);
        assertTrue(reg.isFinishing());

        // The new account logs in with its plain password, and the name given at registration
        // comes back in the stored profile.
        final LoginActivity act = login("budi@garden.example", "rahasia");
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals("Budi Baru", new DatabaseHandler(act).getRegisterItem().getNama());
    }

    @Test
    public void updateCheckOffersANewerVersionAndRefusesAFileNotSignedLikeTheApp() throws Exception {
        final LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        act.findViewById(R.id.checkUpdate).performClick();
        waitFor(() -> "Anda memiliki versi terakhir.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anda memiliki versi terakhir.", ShadowToast.getTextOfLatestToast());

        // The system property raises the version the server reports for the second check only, and
        // the finally block clears it so later tests see the default.
        System.setProperty("apiserver.versionCode", "2");
        try {
            act.findViewById(R.id.checkUpdate).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && act.getString(R.string.new_version_label)
                    .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        } finally {
            System.clearProperty("apiserver.versionCode");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(act.getString(R.string.new_version_label), shadowOf(dialog).getMessage().toString());
        // Accepting the dialog downloads a file not signed like the app; it is refused with the
        // download-failed toast, and no PGapp.apk is left in the external files directory.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Gagal mendownload file !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Gagal mendownload file !", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(act.getExternalFilesDir("internal"), "PGapp.apk").exists());
    }
}
