/*
 * Validates the registration form and posts it. The click listener needs all four fields filled
 * and an email accepted by EmailValidator. daftar then shows a progress dialog that cannot be
 * cancelled, reads the SIM 1 IMEI on the main thread and sends the request on a worker thread. A
 * Handler carries the reply back to the main thread, where the result text is always shown and
 * "OK" closes the screen.
 */
package com.dalsarix.garden;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsarix.garden.cryp.EmailValidator;
import com.dalsarix.garden.cryp.md5;
import com.dalsarix.garden.parser.JsonObjectParse;

/**
 * Registration of a new user: name, email, password (sent as md5, as the login does) and phone,
 * posted with the device's imei; on OK back to the login screen.
 */
public class RegistrasiActivity extends BaseActivity {

	private Context ctx;

	private EditText edNama, edEmail, edPass, edTlp;

	private String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;

		edNama = (EditText) findViewById(R.id.nama_registrasi);
		edEmail = (EditText) findViewById(R.id.email_registrasi);
		edPass = (EditText) findViewById(R.id.password_registrasi);
		edTlp = (EditText) findViewById(R.id.tlp_registrasi);
		Button btDaftar = (Button) findViewById(R.id.button_registrasi);

		btDaftar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are not trimmed, so one holding only spaces passes this check.
				if (edNama.getText().toString().equalsIgnoreCase("") || edEmail.getText().toString().equalsIgnoreCase("")
						|| edPass.getText().toString().equalsIgnoreCase("") || edTlp.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.empty, Toast.LENGTH_SHORT).show();
				} else if (!new EmailValidator().isEmailValid(edEmail.getText().toString())) {
					// A malformed email only marks the field; no request is sent.
					edEmail.setError("Format Email Salah");
				} else {
					daftar();
				}
			}
		});
	}

	private void daftar() {
		final ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("Registrasi...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Read before the thread starts. It is "" when the platform withholds the IMEI, and is
		// sent as such.
		final String imei = TelephonyInfo.getInstance(getApplicationContext()).getImeiSIM1();

		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				progressDialog.dismiss();
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
				} else {
					// The result text is shown whether it is "OK" or a server message; only "OK"
					// closes the screen.
					String result = new JsonObjectParse().getResult(data);
					Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
					if (result.equalsIgnoreCase("OK")) {
						finish();
					}
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = new HttpClient("https://api.sample-host.example/Apirs/register");
					httpClient.connectForMultipart();
					httpClient.addFormPart("nama", edNama.getText().toString());
					httpClient.addFormPart("email", edEmail.getText().toString());
					// Only the md5 hash of the password goes into the request.
					httpClient.addFormPart("password", md5.md5(edPass.getText().toString()));
					httpClient.addFormPart("tlp", edTlp.getText().toString());
					httpClient.addFormPart("imei", imei);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					// Any failure becomes "", which the main thread reports as http_failed.
					data = "";
				}
				handler.post(handlerRunnable);
			}
		}).start();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_registrasi;
	}
}
