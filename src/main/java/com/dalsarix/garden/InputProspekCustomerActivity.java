/*
 * Collects a new prospect's details and posts them as multipart fields. onCreate loads the stored
 * user and the province list from DatabaseHandler, parses the event and SE extras into JSON
 * arrays, and sends taps on the four select TextViews to showSelectDialog, which records the
 * chosen codes in kodeevent, kodese and kodeprovinsi. simpan validates the form and sends it on a
 * worker thread, then hands the reply back to the main thread through a Handler; an "OK" result
 * sets the ref flags of three prospect screens and closes this one. alamatApi and addFormPengguna
 * are protected, so a subclass can change the endpoint and the user fields.
 */
package com.dalsarix.garden;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.KotaModel;
import com.dalsarix.garden.model.ProvinsiModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * New prospect customer: the form of ProspekCustomerModel's fields, posted to addCustomer. The event comes from
 * the extra "eventarray", the province and city from those stored at login, the SE from the extra "se" (SM and
 * GM; without it the prospect is the user's own).
 */
public class InputProspekCustomerActivity extends BaseActivity {

    protected Context ctx;
    protected RegisterModel rm;
    /**
     * The reply body, written by the worker thread and read by the Handler runnable; "" stands for
     * a failed request.
     */
    protected String data = "";
    protected JSONArray jEventArray, jSeArray;
    protected ArrayList<ProvinsiModel> arrProvinsi;
    /**
     * "" means nothing has been chosen yet. simpan requires only kodese, so event, province and
     * city may be left empty.
     */
    protected String kodeprovinsi = "", kodeevent = "", kodese = "";

    protected EditText edNama, edUmur, edTlp, edGender, edPekerjaan, edAlamat, edKodepos, edEmail, edJabatan,
            edKeterangan, edProduk, edKtp, edDetailkota;
    protected TextView tvEvent, tvPropinsi, tvKota, tvSE;
    protected Button btSave;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_input_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        DatabaseHandler db = new DatabaseHandler(ctx);
        rm = db.getRegisterItem();
        arrProvinsi = db.getAllProvinsi();
        jEventArray = toArray(getIntent().getStringExtra("eventarray"));
        jSeArray = toArray(getIntent().getStringExtra("se"));

        edNama = (EditText) findViewById(R.id.editTextNama);
        edUmur = (EditText) findViewById(R.id.editUmur);
        edTlp = (EditText) findViewById(R.id.editTlp);
        edGender = (EditText) findViewById(R.id.editGender);
        edPekerjaan = (EditText) findViewById(R.id.editTextPekerjaan);
        edAlamat = (EditText) findViewById(R.id.editTextAlamat);
        edKodepos = (EditText) findViewById(R.id.editKodepos);
        edEmail = (EditText) findViewById(R.id.editEmail);
        edJabatan = (EditText) findViewById(R.id.editJabatan);
        edKeterangan = (EditText) findViewById(R.id.editKeterangan);
        edProduk = (EditText) findViewById(R.id.editProduk);
        edKtp = (EditText) findViewById(R.id.editKtp);
        edDetailkota = (EditText) findViewById(R.id.editDetailkota);
        tvEvent = (TextView) findViewById(R.id.ViewTextEvent);
        tvPropinsi = (TextView) findViewById(R.id.ViewTextPropinsi);
        tvKota = (TextView) findViewById(R.id.ViewTextKota);
        tvSE = (TextView) findViewById(R.id.ViewTextSE);
        btSave = (Button) findViewById(R.id.buttonsave);

        // An SE list that is missing, invalid or empty makes the prospect the user's own: kodese
        // takes the user's kode and the SE picker is hidden, so the SE check in simpan passes
        // without any choice.
        if (jSeArray.length() == 0) {
            kodese = rm.getKode();
            tvSE.setVisibility(View.GONE);
        }

        View.OnClickListener pilih = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(v.getId());
            }
        };
        tvEvent.setOnClickListener(pilih);
        tvPropinsi.setOnClickListener(pilih);
        tvKota.setOnClickListener(pilih);
        tvSE.setOnClickListener(pilih);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan();
            }
        });
    }

    /**
     * new JSONArray(null) throws, as does malformed text; both cases become an empty array, so
     * callers can rely on length().
     */
    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * The choices of one of the four select fields; the chosen kode is kept, "kode nama" (or the name) shown.
     */
    private void showSelectDialog(final int id) {
        final ArrayList<String> kodeArr = new ArrayList<String>();
        final ArrayList<String> itemArr = new ArrayList<String>();
        try {
            // Only the event and SE branches use arr; the province and city branches read other
            // sources.
            JSONArray arr = id == R.id.ViewTextEvent ? jEventArray : jSeArray;
            if (id == R.id.ViewTextEvent || id == R.id.ViewTextSE) {
                for (int i = 0; i < arr.length(); i++) {
                    kodeArr.add(arr.getJSONObject(i).getString("kode"));
                    // A row shows "kode nama", e.g. {"kode":"E1","nama":"Expo"} is listed as "E1
                    // Expo", while only "E1" is kept.
                    itemArr.add(arr.getJSONObject(i).getString("kode") + " " + arr.getJSONObject(i).getString("nama"));
                }
            } else if (id == R.id.ViewTextPropinsi) {
                for (ProvinsiModel p : arrProvinsi) {
                    kodeArr.add(p.getKode());
                    itemArr.add(p.getNama());
                }
            } else {
                // The city list is queried each time the dialog opens, using the current
                // kodeprovinsi, so it follows the latest province choice.
                for (KotaModel k : new DatabaseHandler(ctx).getKotaList(kodeprovinsi)) {
                    kodeArr.add(k.getKode());
                    itemArr.add(k.getNama());
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, but the entries read before it are still offered
            // in the dialog.
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.select).setItems(itemArr.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TextView tv = (TextView) findViewById(id);
                tv.setText(itemArr.get(which));
                // Clears the "empty" marker that simpan may have set on this field.
                tv.setError(null);
                if (id == R.id.ViewTextEvent) {
                    kodeevent = kodeArr.get(which);
                } else if (id == R.id.ViewTextSE) {
                    kodese = kodeArr.get(which);
                } else if (id == R.id.ViewTextPropinsi) {
                    kodeprovinsi = kodeArr.get(which);
                    // Picking a province resets the city text to the select label, so pilihan
                    // returns "" for kota until a city of the new province is picked.
                    tvKota.setText(R.string.select);
                }
            }
        });
        builder.create().show();
    }

    private void simpan() {
        // All three checks run before returning, so every empty field gets its error marker at
        // once. The name and phone are trimmed, so text made only of spaces counts as empty.
        int empty = 0;
        if (edNama.getText().toString().trim().equalsIgnoreCase("")) {
            edNama.setError(getText(R.string.empty));
            empty = 1;
        }
        if (edTlp.getText().toString().trim().equalsIgnoreCase("")) {
            edTlp.setError(getText(R.string.empty));
            empty = 1;
        }
        if (kodese.equalsIgnoreCase("")) {
            tvSE.setError(getText(R.string.empty));
            empty = 1;
        }
        if (empty == 1) {
            Toast.makeText(ctx, R.string.empty, Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Proses ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The Handler is created on the main thread, because simpan runs from a click, so
        // handlerRunnable runs there too, where the dialog and toasts may be touched.
        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // "" comes from any exception in the worker, and also from an empty reply body.
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else {
                    JsonObjectParse jParser = new JsonObjectParse();
                    if (jParser.getResult(data).equalsIgnoreCase("OK")) {
                        Toast.makeText(ctx, "Sukses Terkirim", Toast.LENGTH_LONG).show();
                        // The flags are set before finish(), so they are already true when any of
                        // those screens comes back.
                        ProspekCustomerActivity.ref = true;
                        ProspekCustomerBackupActivity.ref = true;
                        ProspekCustomerCountActivity.ref = true;
                        finish();
                    } else {
                        // A result other than "OK" is shown as is and the form stays open for
                        // another try.
                        Toast.makeText(ctx, jParser.getResult(data), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Read on the main thread before the worker starts. Province and city are sent as their
        // shown names rather than codes, and as "" if never chosen.
        final String propinsi = pilihan(tvPropinsi), kota = pilihan(tvKota);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new HttpClient(alamatApi());
                    httpClient.connectForMultipart();
                    // The user fields go first, then the form fields in a fixed order.
                    addFormPengguna(httpClient);
                    httpClient.addFormPart("nama", edNama.getText().toString());
                    httpClient.addFormPart("umur", edUmur.getText().toString());
                    httpClient.addFormPart("tlp", edTlp.getText().toString());
                    httpClient.addFormPart("gender", edGender.getText().toString());
                    httpClient.addFormPart("pekerjaan", edPekerjaan.getText().toString());
                    httpClient.addFormPart("alamat", edAlamat.getText().toString());
                    httpClient.addFormPart("kodepos", edKodepos.getText().toString());
                    httpClient.addFormPart("email", edEmail.getText().toString());
                    httpClient.addFormPart("jabatan", edJabatan.getText().toString());
                    httpClient.addFormPart("keterangan", edKeterangan.getText().toString());
                    httpClient.addFormPart("event", kodeevent);
                    httpClient.addFormPart("produk", edProduk.getText().toString());
                    httpClient.addFormPart("ktp", edKtp.getText().toString());
                    httpClient.addFormPart("propinsi", propinsi);
                    httpClient.addFormPart("kota", kota);
                    httpClient.addFormPart("detailkota", edDetailkota.getText().toString());
                    httpClient.finishMultipart();
                    data = httpClient.getResponse().toString();
                } catch (Exception e) {
                    // Connect, timeout and HTTP error failures all end up here, so the main thread
                    // shows http_failed.
                    data = "";
                }
                handler.post(handlerRunnable);
            }
        }).start();
    }

    /**
     * The shown choice, or "" while it still reads "Pilih".
     */
    private String pilihan(TextView tv) {
        // Compares against the R.string.select text, so the placeholder is never sent as a value.
        return tv.getText().toString().equals(getString(R.string.select)) ? "" : tv.getText().toString();
    }

    protected String alamatApi() {
        return "http://apps.example/Apirs/addCustomer";
    }

    /**
     * idcreate is always the logged-in user's kode; idse is the chosen SE, or the same kode when
     * no SE list was given.
     */
    protected void addFormPengguna(HttpClient httpClient) throws IOException {
        httpClient.addFormPart("idcreate", rm.getKode());
        httpClient.addFormPart("idse", kodese);
    }
}
