/*
 * Turns JSON replies from the server into model objects, either returning them or handing them one
 * by one to DatabaseHandler for local storage. List replies go through getList, which needs a
 * top-level object whose "result" value is an array; each row is read with optString, so a missing
 * key becomes "" and never null. The list setters reuse the one model object the caller passes,
 * overwriting its fields for each row before calling the matching add method, so the handler must
 * copy the values at the time of the call. Parse errors in the set methods are printed and
 * swallowed, while the retrive methods signal them by returning null.
 */
package com.dalsarix.garden.parser;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.AbsenPameranModel;
import com.dalsarix.garden.model.AreaModel;
import com.dalsarix.garden.model.JadwalListModel;
import com.dalsarix.garden.model.KotaModel;
import com.dalsarix.garden.model.ProvinsiModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.TacModel;
import com.dalsarix.garden.model.TokoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the server's JSON replies. Lists come as {"result":[{...}, ...]}; a key missing from a
 * row is read as "".
 */
public class JsonObjectParse {

    /**
     * Holds no state, so one instance can serve any number of replies.
     */
    public JsonObjectParse() {
    }

    /**
     * The "result" text of a reply: "OK" or the server's message. Text that is not such a JSON
     * object is returned as it is.
     */
    public String getResult(String data) {
        // A null reply maps to "" so callers can compare the result without a null check.
        if (data == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when "result" is absent, so a reply such as {"status":1} falls
            // through to the catch and is returned whole.
            return json.getString("result");
        } catch (JSONException e) {
            // Text that is not a JSON object, such as an HTML page or a bare message, is passed
            // back unchanged.
            return data;
        }
    }

    /**
     * Stores the logged-in user from the login reply (result, kode, nama, email, jabatan, area).
     */
    public void setProfile(String data, RegisterModel model, DatabaseHandler db) {
        // If the reply is not a JSON object, the exception is printed and nothing is stored; the
        // model keeps whatever values it had before.
        try {
            JSONObject o = new JSONObject(data);
            // optString gives "" for a missing key, so a reply with only a result field still
            // stores a register row with empty fields.
            model.setKode(o.optString("kode"));
            model.setNama(o.optString("nama"));
            model.setEmail(o.optString("email"));
            model.setJabatan(o.optString("jabatan"));
            model.setArea(o.optString("area"));
            db.addRegister(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setArea(String data, AreaModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                model.setKodearea(o.optString("kodearea"));
                model.setArea(o.optString("area"));
                db.addArea(model);
            }
        } catch (JSONException e) {
            // An error in any row ends the loop: with five rows and a bad third one, the first two
            // are already stored and the last three are not.
            e.printStackTrace();
        }
    }

    public void setTac(String data, TacModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            // After the loop the caller's model holds the last row read, or its earlier values if
            // the list was empty.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                model.setTac(o.optString("tac"));
                model.setMerk(o.optString("merk"));
                model.setTipe(o.optString("tipe"));
                db.addTac(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setKota(String data, KotaModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            // An empty "result" array stores nothing and is not treated as an error.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                model.setKode(o.optString("kode"));
                model.setNama(o.optString("nama"));
                model.setKodeprovinsi(o.optString("kodeprovinsi"));
                db.addKota(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProvinsi(String data, ProvinsiModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                model.setKode(o.optString("kode"));
                model.setNama(o.optString("nama"));
                model.setIbukota(o.optString("ibukota"));
                model.setPulau(o.optString("pulau"));
                // idx is kept as the text the server sent, with no numeric parsing.
                model.setIdx(o.optString("idx"));
                db.addProvinsi(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setToko(String data, TokoModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            for (int i = 0; i < arr.length(); i++) {
                // Uses fillToko so shops stored here and shops returned by retriveTokoList read
                // the same seven keys.
                fillToko(model, arr.getJSONObject(i));
                db.addToko(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setJadwal(String data, JadwalListModel model, DatabaseHandler db) {
        try {
            JSONArray arr = getList(data);
            for (int i = 0; i < arr.length(); i++) {
                // Copies the header fields and the 31 entries a1 to a31 of each row into the
                // reused model before storing it; a row lacking some of these keys stores "" for
                // them.
                JSONObject o = arr.getJSONObject(i);
                model.setKodeusers(o.optString("kodeusers"));
                model.setNamausers(o.optString("namausers"));
                model.setBulan(o.optString("bulan"));
                model.setTahun(o.optString("tahun"));
                model.setTugas(o.optString("tugas"));
                model.setNamajadwal(o.optString("namajadwal"));
                model.setAlamatjadwal(o.optString("alamatjadwal"));
                model.setTargetunit(o.optString("targetunit"));
                model.setA1(o.optString("a1"));
                model.setA2(o.optString("a2"));
                model.setA3(o.optString("a3"));
                model.setA4(o.optString("a4"));
                model.setA5(o.optString("a5"));
                model.setA6(o.optString("a6"));
                model.setA7(o.optString("a7"));
                model.setA8(o.optString("a8"));
                model.setA9(o.optString("a9"));
                model.setA10(o.optString("a10"));
                model.setA11(o.optString("a11"));
                model.setA12(o.optString("a12"));
                model.setA13(o.optString("a13"));
                model.setA14(o.optString("a14"));
                model.setA15(o.optString("a15"));
                model.setA16(o.optString("a16"));
                model.setA17(o.optString("a17"));
                model.setA18(o.optString("a18"));
                model.setA19(o.optString("a19"));
                model.setA20(o.optString("a20"));
                model.setA21(o.optString("a21"));
                model.setA22(o.optString("a22"));
                model.setA23(o.optString("a23"));
                model.setA24(o.optString("a24"));
                model.setA25(o.optString("a25"));
                model.setA26(o.optString("a26"));
                model.setA27(o.optString("a27"));
                model.setA28(o.optString("a28"));
                model.setA29(o.optString("a29"));
                model.setA30(o.optString("a30"));
                model.setA31(o.optString("a31"));
                db.addJadwal(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the attendance record of an event (kode, kodeevent, email, nama, datemasuk,
     * datepulang, latlonmasuk, latlonpulang, catatanmasuk, catatanpulang), given as an object or
     * as the first row of {"result":[...]}.
     */
    public void setAbsenEvent(String data, DatabaseHandler db) {
        try {
            JSONObject o = new JSONObject(data);
            // optJSONArray returns null when "result" is missing or not an array, so a reply such
            // as {"result":"OK","kode":...} is read from the top-level object itself.
            JSONArray arr = o.optJSONArray("result");
            if (arr != null) {
                // An empty list means there is no record, so nothing is stored and no exception is
                // raised.
                if (arr.length() == 0) {
                    return;
                }
                // Only the first row is used; any further rows are ignored.
                o = arr.getJSONObject(0);
            }
            // A fresh model is made here, unlike the list setters, so no object of the caller is
            // changed.
            AbsenPameranModel model = new AbsenPameranModel();
            model.setKode(o.optString("kode"));
            // The reply key kodeevent is stored as the model's kodepameran.
            model.setkodepameran(o.optString("kodeevent"));
            model.setEmail(o.optString("email"));
            model.setNama(o.optString("nama"));
            model.setDatemasuk(o.optString("datemasuk"));
            model.setDatepulang(o.optString("datepulang"));
            model.setLatlonmasuk(o.optString("latlonmasuk"));
            model.setLatlonpulang(o.optString("latlonpulang"));
            model.setCatatanmasuk(o.optString("catatanmasuk"));
            model.setCatatanpulang(o.optString("catatanpulang"));
            db.addAbsenEvent(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The shops of a reply, or null when it is not a list.
     */
    public ArrayList<TokoModel> retriveTokoList(String data) {
        try {
            JSONArray arr = getList(data);
            ArrayList<TokoModel> list = new ArrayList<TokoModel>();
            // Each row gets its own TokoModel, so the list holds independent objects; an empty
            // "result" array gives an empty list, not null.
            for (int i = 0; i < arr.length(); i++) {
                TokoModel model = new TokoModel();
                fillToko(model, arr.getJSONObject(i));
                list.add(model);
            }
            return list;
        } catch (JSONException e) {
            // Any JSON error, including one in a later row, discards the rows already read and
            // returns null.
            return null;
        }
    }

    /**
     * The shops whose registration is verified (status "1") or, with false, not verified; null
     * when the reply is not a list.
     */
    public ArrayList<TokoModel> retriveTokoListRegister(String data, boolean verified) {
        // Parsing is delegated, so a reply that is not a list gives null here too.
        ArrayList<TokoModel> all = retriveTokoList(data);
        if (all == null) {
            return null;
        }
        ArrayList<TokoModel> list = new ArrayList<TokoModel>();
        for (TokoModel model : all) {
            // Status is never null because fillToko uses optString. With statuses "1", "0" and ""
            // and verified true, only the first shop is kept; with false, the other two are.
            if (model.getStatus().equals("1") == verified) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Shared by setToko and retriveTokoList so both read the same keys; missing keys become "".
     */
    private void fillToko(TokoModel model, JSONObject o) {
        model.setId(o.optString("id"));
        model.setKode(o.optString("kode"));
        model.setNama(o.optString("nama"));
        model.setAlamat(o.optString("alamat"));
        model.setKecamatan(o.optString("kecamatan"));
        model.setTlp(o.optString("tlp"));
        model.setStatus(o.optString("status"));
    }

    /**
     * Throws JSONException when data is not a JSON object or has no array under "result", which
     * each caller either prints or turns into null.
     */
    private JSONArray getList(String data) throws JSONException {
        return new JSONObject(data).getJSONArray("result");
    }
}
