/*
 * Prefills the edit form from the intent extras and lets the gender be picked from
 * R.array.sex_arrays. On save every field is checked, then id, kode, the edited values and the
 * user's kode as idupdated are posted. The post runs on a worker thread that leaves the response,
 * or an empty string, in data. A Runnable posted through a Handler made on the UI thread reads
 * data and, on an "OK" result, sets KonsumenActivity.ref and closes.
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
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;

/**
 * Edits a consumer: the form is filled from the extras KonsumenAdapter passes (id, kode, nama, umur,
 * tlp, gender, pekerjaan) and posted to editKonsumen; KonsumenActivity reloads its list after.
 */
public class EditKonsumenActivity extends BaseActivity {
	private Context ctx;
	private RegisterModel rm;
	/**
	 * id and kode come from the extras and are sent unchanged; data starts empty and holds the
	 * last response.
	 */
	private String id, kode, data = "";

	private EditText edNama;
	private EditText edUmur;
	private TextView tvSex;
	private EditText edTlp;
	private EditText edPekerjaan;
	private Button btSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		rm = new DatabaseHandler(ctx).getRegisterItem();

		id = getIntent().getStringExtra("id");
		kode = getIntent().getStringExtra("kode");

		edNama = (EditText) findViewById(R.id.editTextNama);
		tvSex = (TextView) findViewById(R.id.ViewTextSex);
		edPekerjaan = (EditText) findViewById(R.id.editTextPekerjaan);
		edUmur = (EditText) findViewById(R.id.editUmur);
		edTlp = (EditText) findViewById(R.id.editTlp);
		btSave = (Button) findViewById(R.id.buttonsave);

		edNama.setText(getIntent().getStringExtra("nama"));
		tvSex.setText(getIntent().getStringExtra("gender"));
		edPekerjaan.setText(getIntent().getStringExtra("pekerjaan"));
		edUmur.setText(getIntent().getStringExtra("umur"));
		edTlp.setText(getIntent().getStringExtra("tlp"));

		tvSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same resource fills the dialog items and cmd, so which indexes cmd directly.
				final String[] cmd = getResources().getStringArray(R.array.sex_arrays);
				new AlertDialog.Builder(ctx).setTitle(R.string.select)
						.setItems(R.array.sex_arrays, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								tvSex.setText(cmd[which]);
								tvSex.setError(null);
							}
						}).create().show();
			}
		});

		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int empty = 0;
				for (EditText ed : new EditText[] {edNama, edUmur, edTlp, edPekerjaan}) {
					// Removing all whitespace first makes a field of only spaces count as empty;
					// each empty field gets its own error before the single Toast.
					if (ed.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")) {
						ed.setError(getText(R.string.edittext_empty));
						empty = 1;
					}
				}
				// A gender view still reading "Pilih", in any case, counts as not chosen; a gender
				// prefilled from the extras passes.
				if (tvSex.getText().toString().equalsIgnoreCase("Pilih")) {
					tvSex.setError(getText(R.string.select_empty));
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
						// An empty data means the request threw before any answer arrived.
						if (data.equalsIgnoreCase("")) {
							Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
						} else if (new JsonObjectParse().getResult(data).equalsIgnoreCase("OK")) {
							Toast.makeText(ctx, "Sukses Terkirim", Toast.LENGTH_LONG).show();
							KonsumenActivity.ref = true;
							finish();
						} else {
							Toast.makeText(ctx, new JsonObjectParse().getResult(data), Toast.LENGTH_SHORT).show();
						}
					}
				};
				new Thread(new Runnable() {
					public void run() {
						try {
							HttpClient client = new HttpClient("https://apps.konsumen-api.example/Apirs/editKonsumen");
							client.connectForMultipart();
							client.addFormPart("id", id);
							client.addFormPart("kode", kode);
							client.addFormPart("nama", edNama.getText().toString());
							client.addFormPart("umur", edUmur.getText().toString());
							client.addFormPart("gender", tvSex.getText().toString());
							client.addFormPart("tlp", edTlp.getText().toString());
							client.addFormPart("pekerjaan", edPekerjaan.getText().toString());
							client.addFormPart("idupdated", rm.getKode());
							client.finishMultipart();
							data = client.getResponse().toString();
						} catch (Exception e) {
							// Any exception while sending leaves data empty, which the Runnable
							// reports as http_failed.
							data = "";
						}
						handler.post(handlerRunnable);
					}
				}).start();
			}
		});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_edit_konsumen;
	}
}
