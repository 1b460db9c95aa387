/*
 * Robolectric tests of JsonObjectParse. One stores a login reply as the registered user through
 * DatabaseHandler and then clears it; the other checks what getResult returns for JSON and for
 * plain text.
 */
package com.dalsarix.garden.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonObjectParseTest {

    @Test
    public void loginReplyIsStoredAsTheRegisteredUser() {
        // Each Robolectric test starts with an empty database, so no user is registered yet.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertNull(db.getRegisterItem());

        String reply = "{\"result\":\"OK\",\"kode\":\"SE001\",\"nama\":\"Siti Rahma\",\"email\":\"siti@example.com\","
                + "\"jabatan\":\"SE\",\"area\":\"A01\",\"tlp\":\"0811000003\"}";
        new JsonObjectParse().setProfile(reply, new RegisterModel(), db);

        // Reading through a second DatabaseHandler shows that the profile was written to the
        // database, not just held by db.
        RegisterModel rm = new DatabaseHandler(RuntimeEnvironment.getApplication()).getRegisterItem();
        assertEquals("SE001", rm.getKode());
        assertEquals("Siti Rahma", rm.getNama());
        assertEquals("siti@example.com", rm.getEmail());
        assertEquals("SE", rm.getJabatan());
        assertEquals("A01", rm.getArea());

        // truncateExit removes the registered user.
        db.truncateExit();
        assertNull(db.getRegisterItem());
    }

    @Test
    public void getResultGivesOkTheServersMessageOrTheTextItself() {
        JsonObjectParse json = new JsonObjectParse();
        assertEquals("OK", json.getResult("{\"result\":\"OK\",\"kode\":\"SE001\"}"));
        assertEquals("Email atau password salah", json.getResult("{\"result\":\"Email atau password salah\"}"));
        // Text that is not JSON, such as an exception message, comes back unchanged.
        assertEquals("java.net.ConnectException: Connection refused",
                json.getResult("java.net.ConnectException: Connection refused"));
    }
}
