/*
 * Checks one exam question end to end: a row in the local ujianonline table with a matching
 * UjianModel, the question fragment built from that model, the value each radio tap writes back to
 * the table, and the list adapter's rendering of that value. The row is written before the
 * fragment is added, and jwbragu reads it back by question code after each tap.
 */
package com.dalsarix.garden.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.garden.R;
import com.dalsarix.garden.adapter.UjianOnlineListAdapter;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.UjianModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Fragment_DNATest {

    @Test
    public void questionIsAnsweredAndRecordedThenListedWithItsChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatabaseHandler db = new DatabaseHandler(activity);
        ContentValues row = new ContentValues();
        String[][] soal = {{"no", "1"}, {"kodesoal", "Q001"}, {"soal", "Berapa lama masa berlaku NUP?"}, {"pila", "7 hari"},
                {"pilb", "14 hari"}, {"pilc", "30 hari"}, {"pild", "90 hari"}, {"jawaban", "C"}, {"jwbragu", ""},
                {"picurl", "Apiquiz/images/soal1.jpg"}};
        // Each pair is a column name and its value, copied into the row to insert.
        for (String[] kv : soal) row.put(kv[0], kv[1]);
        SQLiteDatabase w = db.getWritableDatabase();
        w.insert("ujianonline", null, row);
        w.close();
        UjianModel um = new UjianModel();
        um.setNo("1"); um.setKodesoal("Q001"); um.setSoal(soal[2][1]); um.setPila("7 hari"); um.setPilb("14 hari");
        um.setPilc("30 hari"); um.setPild("90 hari"); um.setJawaban("C"); um.setJwbragu(""); um.setPicurl(soal[9][1]);

        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment_DNA.newInstance(um)).commitNow();
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Berapa lama masa berlaku NUP?", ((TextView) root.findViewById(R.id.soalDnaFrag)).getText().toString());
        // Options are labelled with their letter, a dot, a space and the text.
        assertEquals("C. 30 hari", ((TextView) root.findViewById(R.id.radioButtonC)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.relDnaFrag).getVisibility());

        // The key is C: tapping the wrong option B must store 1, the correct C must store 0, and
        // the doubt choice the text ragu.
        root.findViewById(R.id.radioButtonB).performClick();
        assertEquals("1", jwbragu(db));
        root.findViewById(R.id.radioButtonC).performClick();
        assertEquals("0", jwbragu(db));
        root.findViewById(R.id.radioRagu).performClick();
        assertEquals("ragu", jwbragu(db));

        // The adapter renders from the model, not the table, so the stored value is copied back
        // first.
        um.setJwbragu(jwbragu(db));
        UjianOnlineListAdapter adapter = new UjianOnlineListAdapter(activity);
        adapter.updateAdapter(Collections.singletonList(um));
        View item = adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("1. ", ((TextView) item.findViewById(R.id.noDna)).getText().toString());
        assertEquals("Ragu-ragu", ((TextView) item.findViewById(R.id.raguDna)).getText().toString());
        // The key option's text is drawn in button_orange.
        assertEquals(activity.getResources().getColor(R.color.button_orange),
                ((TextView) item.findViewById(R.id.pilDnaC)).getCurrentTextColor());
    }

    /**
     * Reads jwbragu of the Q001 row; fails if that row is missing, and closes the cursor before
     * returning.
     */
    private static String jwbragu(DatabaseHandler db) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT jwbragu FROM ujianonline WHERE kodesoal = ?", new String[]{"Q001"});
        assertTrue(c.moveToFirst());
        String v = c.getString(0);
        c.close();
        return v;
    }
}
