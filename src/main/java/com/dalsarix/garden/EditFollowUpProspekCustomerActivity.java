/*
 * Collects a follow-up for one prospect customer and posts it as multipart form data together with
 * the user's kode and the customer's kode. The date is prefilled with the current time, and the
 * result picker offers the entries of R.array.result_arrays2 after the first. A gallery pick is
 * read whole, Base64-encoded into fox1 and shown as a preview. simpan checks the fields, then
 * sends on a worker thread that leaves the response, or an empty string, in data. A Runnable
 * posted through a UI-thread Handler reports the result and, on "OK", sets the ref flags of four
 * prospect screens before closing.
 */
package com.dalsarix.garden;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * A new follow-up of one prospect customer (extras kode and nama): its kind, date, result, note and an optional
 * photo from the gallery, posted to addFollowUp.
 */
public class EditFollowUpProspekCustomerActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the gallery result.
     */
    private static final int PICK_FROM_GALLARY = 223;

    private Context ctx;
    private RegisterModel rm;
    private String data = "";
    private String kode;
    /**
     * Base64 text of the picked image on one line; it stays empty when nothing is picked or
     * reading failed, and is sent as is in the foto part.
     */
    private String fox1 = "";

    private EditText edJenis, edTgl, edKeterangan;
    private TextView tvResult;
    private ImageView imgFoto;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_input_followup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // The registration is read here again; rm is used only for the kodeusers part.
        rm = new DatabaseHandler(ctx).getRegisterItem();
        kode = getIntent().getStringExtra("kode");

        ((TextView) findViewById(R.id.namacustomer)).setText(kode + " " + getIntent().getStringExtra("nama"));
        edJenis = (EditText) findViewById(R.id.editJenisFollowup);
        edTgl = (EditText) findViewById(R.id.editTglFollowup);
        edKeterangan = (EditText) findViewById(R.id.editKeterangan);
        tvResult = (TextView) findViewById(R.id.ViewTextResult);
        imgFoto = (ImageView) findViewById(R.id.imgFoto);
        Button btSave = (Button) findViewById(R.id.buttonsave);

        // Prefilled in the yyyy-MM-dd HH:mm:ss form posted as tglfollowup; Locale.US keeps the
        // digits ASCII whatever the device language.
        edTgl.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

        tvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the statuses of the list filter, without its "All Status"
                String[] all = getResources().getStringArray(R.array.result_arrays2);
                // Because the first entry is dropped, the picked index refers to itemArr and not
                // to the full resource array.
                final String[] itemArr = Arrays.copyOfRange(all, 1, all.length);
                new AlertDialog.Builder(ctx).setTitle(R.string.select).setItems(itemArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tvResult.setText(itemArr[which]);
                        // Clears the mark simpan leaves when no result has been picked.
                        tvResult.setError(null);
                    }
                }).create().show();
            }
        });

        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_FROM_GALLARY);
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, or any other request code, leaves fox1 and the preview unchanged.
        if (requestCode == PICK_FROM_GALLARY && resultCode == Activity.RESULT_OK && intent != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int numRead;
                // read returns -1 at end of stream, so the loop copies the whole content in chunks
                // of up to 8192 bytes.
                while ((numRead = inputStream.read(buffer)) > -1) {
                    baos.write(buffer, 0, numRead);
                }
                inputStream.close();
                byte[] bytes = baos.toByteArray();
                fox1 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                // decodeByteArray returns null for bytes that are not a decodable image, which
                // clears the preview while fox1 still holds the data.
                imgFoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so a failed read never sends part of a photo.
                fox1 = "";
                Toast.makeText(ctx, "Foto tidak dapat dibaca", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void simpan() {
        // All three checks run before returning, so every empty field is marked at once.
        int empty = 0;
        if (edJenis.getText().toString().trim().equalsIgnoreCase("")) {
            edJenis.setError(getText(R.string.empty));
            empty = 1;
        }
        if (edTgl.getText().toString().trim().equalsIgnoreCase("")) {
            edTgl.setError(getText(R.string.empty));
            empty = 1;
        }
        // A result view that still shows the R.string.select text means nothing was picked.
        if (tvResult.getText().toString().equals(getString(R.string.select))) {
            tvResult.setError(getText(R.string.empty));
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

        final Handler handler = new Handler();
        final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (data.equalsIgnoreCase("")) {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                } else {
                    JsonObjectParse jParser = new JsonObjectParse();
                    // Only a result of "OK", in any case, counts as saved; any other result is
                    // shown as a Toast and the form stays open for another try.
                    if (jParser.getResult(data).equalsIgnoreCase("OK")) {
                        Toast.makeText(ctx, "Sukses Terkirim", Toast.LENGTH_LONG).show();
                        // These flags are set only on success, so the four prospect screens are
                        // told about the new follow-up only when it was saved.
                        ProspekCustomerFollowupActivity.ref = true;
                        ProspekCustomerActivity.ref = true;
                        ProspekCustomerBackupActivity.ref = true;
                        ProspekCustomerCountActivity.ref = true;
                        finish();
                    } else {
                        Toast.makeText(ctx, jParser.getResult(data), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new HttpClient("http://apps.example/Apirs/addFollowUp");
                    httpClient.connectForMultipart();
                    httpClient.addFormPart("kodeusers", rm.getKode());
                    httpClient.addFormPart("kodecustomer", kode);
                    httpClient.addFormPart("jenisfollowup", edJenis.getText().toString());
                    httpClient.addFormPart("tglfollowup", edTgl.getText().toString());
                    httpClient.addFormPart("result", tvResult.getText().toString());
                    httpClient.addFormPart("keterangan", edKeterangan.getText().toString());
                    httpClient.addFormPart("foto", fox1);
                    httpClient.finishMultipart();
                    data = httpClient.getResponse().toString();
                } catch (Exception e) {
                    // Any exception while sending leaves data empty, which the Runnable reports as
                    // http_failed.
                    data = "";
                }
                // Posted after success and after a caught exception, so the progress dialog is
                // dismissed either way.
                handler.post(handlerRunnable);
            }
        }).start();
    }
}
