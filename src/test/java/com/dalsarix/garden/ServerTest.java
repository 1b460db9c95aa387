package com.dalsarix.garden;

import com.dalsarix.garden.cryp.md5;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

/**
 * Base of the tests that run the app against the API server replacement: a fresh server (seed data) on
 * ports 80 and 443 for each test; the pom's flags point every host name of the app at it.
 */
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(80, 443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From here on the server answers HTTPS alone, so that a request sent in cleartext fails. */
    protected void httpsOnly() throws Exception {
        server.stop();
        server = ApiServer.start(0, 443);
    }

    /** Logs in as LoginActivity does and stores the profile, so that screens find a logged-in user. */
    protected RegisterModel loginAs(String email, String password) throws Exception {
        HttpClient httpClient = new HttpClient("http://api.sample-host.example/Apirs/login");
        httpClient.connectForMultipart();
        httpClient.addFormPart("email", email);
        httpClient.addFormPart("password", md5.md5(password));
        httpClient.finishMultipart();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        new JsonObjectParse().setProfile(httpClient.getResponse().toString(), new RegisterModel(), db);
        return db.getRegisterItem();
    }

    /** Taps the home menu's entry with this label, as a user would, and starts the screen it opens. */
    protected static <T extends Activity> ActivityController<T> fromHome(Class<T> screen, String label) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int pos = Arrays.asList(home.getResources().getStringArray(R.array.menu_home)).indexOf(label);
        ((ListView) home.findViewById(R.id.list_menu)).performItemClick(null, pos, pos);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until the request threads have posted back, or the time is up. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
