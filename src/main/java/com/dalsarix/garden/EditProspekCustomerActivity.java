/*
 * Reuses the form, fields and save flow of InputProspekCustomerActivity and fills the fields from
 * the intent extras once the parent's onCreate has run. It supplies its own endpoint and identity
 * parts through the alamatApi and addFormPengguna overrides. The event kode is shown with its name
 * from jEventArray, and kodeprovinsi is looked up in arrProvinsi by the province name.
 */
package com.dalsarix.garden;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalsarix.garden.model.ProvinsiModel;

import java.io.IOException;

import org.json.JSONException;

/**
 * One prospect customer (the extras ProspekCustomerAdapter puts) in the form of InputProspekCustomerActivity,
 * posted to editCustomer. Only its creator may save it; anyone else only views it.
 */
public class EditProspekCustomerActivity extends InputProspekCustomerActivity {

    private String idx, kode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited views and lists used below are read only after the parent's onCreate has
        // run.
        super.onCreate(savedInstanceState);
        Intent bundle = getIntent();
        idx = bundle.getStringExtra("id");
        kode = bundle.getStringExtra("kode");
        edNama.setText(bundle.getStringExtra("nama"));
        edUmur.setText(bundle.getStringExtra("umur"));
        edTlp.setText(bundle.getStringExtra("tlp"));
        edGender.setText(bundle.getStringExtra("gender"));
        edPekerjaan.setText(bundle.getStringExtra("pekerjaan"));
        edAlamat.setText(bundle.getStringExtra("alamat"));
        edKodepos.setText(bundle.getStringExtra("kodepos"));
        edEmail.setText(bundle.getStringExtra("email"));
        edJabatan.setText(bundle.getStringExtra("jabatan"));
        edKeterangan.setText(bundle.getStringExtra("keterangan"));
        edProduk.setText(bundle.getStringExtra("produk"));
        edKtp.setText(bundle.getStringExtra("ktp"));
        edDetailkota.setText(bundle.getStringExtra("detailkota"));

        kodeevent = bundle.getStringExtra("event");
        tvEvent.setText(kodeevent);
        try {
            // Each match overwrites tvEvent, so the last matching kode wins; with no match, the
            // bare kode stays.
            for (int i = 0; i < jEventArray.length(); i++) {
                if (jEventArray.getJSONObject(i).getString("kode").equalsIgnoreCase(kodeevent)) {
                    tvEvent.setText(kodeevent + " " + jEventArray.getJSONObject(i).getString("nama"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty propinsi leaves the province as the parent set it; a name not found in
        // arrProvinsi is shown but kodeprovinsi keeps its earlier value.
        if (!bundle.getStringExtra("propinsi").equalsIgnoreCase("")) {
            tvPropinsi.setText(bundle.getStringExtra("propinsi"));
            for (ProvinsiModel p : arrProvinsi) {
                if (p.getNama().equalsIgnoreCase(bundle.getStringExtra("propinsi"))) {
                    kodeprovinsi = p.getKode();
                }
            }
        }
        if (!bundle.getStringExtra("kota").equalsIgnoreCase("")) {
            tvKota.setText(bundle.getStringExtra("kota"));
        }
        // Save is hidden unless idcreate equals the user's kode, ignoring case.
        if (!bundle.getStringExtra("idcreate").equalsIgnoreCase(rm.getKode())) {
            btSave.setVisibility(View.GONE);
        }
    }

    @Override
    protected String alamatApi() {
        return "http://apps.example/Apirs/editCustomer";
    }

    @Override
    protected void addFormPengguna(HttpClient httpClient) throws IOException {
        // Identifies the stored record by id and kode, and the editor by idupdate.
        httpClient.addFormPart("id", idx);
        httpClient.addFormPart("kode", kode);
        httpClient.addFormPart("idupdate", rm.getKode());
    }
}
