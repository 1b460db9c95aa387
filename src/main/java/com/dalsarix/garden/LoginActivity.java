/*
 * Runs the login screen. It collects device details (both IMEI values, manufacturer, model, OS
 * release, app version code, location and a push registration id), then posts them with the email
 * and the md5-processed password. On an "OK" reply it runs a chain of sync requests: areas, then
 * kota, then provinsi. Only after that chain ends does it store the profile and open HomeActivity.
 * Each network step runs on a new Thread, writes its reply into the shared data field, and posts a
 * Runnable through a Handler made on the UI thread; that Runnable parses the reply and starts the
 * next step. onResume starts a GPS service, refreshes device details and triggers one silent
 * update check, and the update path installs a downloaded APK only if its signing certificates
 * match the installed package.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dalsarix.garden.cryp.EmailValidator;
import com.dalsarix.garden.cryp.md5;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.gcm.GCMClientManager;
import com.dalsarix.garden.model.AreaModel;
import com.dalsarix.garden.model.JadwalListModel;
import com.dalsarix.garden.model.KotaModel;
import com.dalsarix.garden.model.ProvinsiModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.TacModel;
import com.dalsarix.garden.model.TokoModel;
import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.GPSLservice;
import com.dalsarix.garden.tracker.GPSservice;
import com.dalsarix.garden.tracker.LocationTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate never calls setContentView itself, and getLayoutResource returns activity_login, so the
 * findViewById calls depend on that layout already being set when super.onCreate returns.
 */
public class LoginActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Used as the log tag for update-check and download errors.
	 */
	public static final String TAG = "com.dalsarix.garden.LoginActivity";

	// iMEI unique device
	private String imei;

	/**
	 * Both ctx and act point to this activity once onCreate runs. ctx builds dialogs, toasts and
	 * intents, and act is handed to LocationTracker.
	 */
	private Context ctx;
	private Activity act;

	/**
	 * brand, os and model are filled by GetUserDevice on every onResume and sent as form fields
	 * with the login request.
	 */
	private String brand;
	private String os;
	private String model;

	private TextView tvLupaPassword;
	private TextView tvRegistrasi;
	private EditText edEmail;
	private EditText edPass;
	private Button btLogin;
	/**
	 * Holds the raw reply of the most recent background request, or "" when that request threw.
	 * Each step of the login and sync chain overwrites it before its Runnable reads it on the UI
	 * thread, so the login reply is passed along separately as rData.
	 */
	private String data;
	private TextView tvImei;
	private TextView tvVersion;
	private TextView tvUpdate;
	private TextView help;

	/**
	 * Holds the versionCode as text, for example 42 becomes "42", or "" if the package lookup
	 * fails.
	 */
	private String app_ver;
	/**
	 * Lat and Lon come from String.valueOf on the tracker's values, and latlon joins them as
	 * "lat,lon", for example "-6.2,106.8".
	 */
	private String Lat, Lon, latlon;
	/**
	 * gcmId is reset to "" in onCreate and set later by the asynchronous registration callback, so
	 * a login sent before registration finishes carries "".
	 */
	private String imei2,gcmId;

	/**
	 * Shared by checkUpdate, on its non-silent path, and by downloadUpdate; each dismisses the
	 * dialog it showed.
	 */
	private ProgressDialog progressDialogUpdate;

	// Update app
	private String updateLink = null;
	/**
	 * Guards onResume so the silent update check runs once. It is set back to false only after a
	 * non-silent check finds no update, or after a download attempt finishes. A silent check that
	 * finds nothing leaves it true, so later resumes skip the check.
	 */
	private boolean downloadProcess = false;
	/**
	 * Non-null while an update dialog exists; showUpdateDialog builds a new one only when this is
	 * null, which keeps repeated checks from stacking dialogs.
	 */
	private AlertDialog dialogUpdate;

	// Permission Code
	public static final int PERMISSION_CODE = 1107;

	/**
	 * Only wires the click handlers here; imei, brand, model and latlon are filled by
	 * GetUserDevice in onResume, which runs before the user can press login.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		act = this;
		// Starting at "" means the gcm_id form part is never null, even if registration has not
		// answered yet.
		gcmId = "";
		
		tvLupaPassword = (TextView) findViewById(R.id.lupapassword);
		tvRegistrasi = (TextView) findViewById(R.id.registrasi);
		edEmail = (EditText) findViewById(R.id.email_login);
		edPass = (EditText) findViewById(R.id.password_login);
		btLogin = (Button) findViewById(R.id.button_login);
		tvImei = (TextView) findViewById(R.id.imei);
		tvVersion = (TextView) findViewById(R.id.version);
		tvUpdate = (TextView) findViewById(R.id.checkUpdate);
		help = (TextView) findViewById(R.id.help);

		// clickUpdateChecker
		tvUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-silent check shows a progress dialog, and shows a toast when no newer
				// version exists.
				checkUpdate(false);
			}
		});

		// ClickforgetPassword
		tvLupaPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ForgetDialog();
			}
		});

		// ClickRegistration
		tvRegistrasi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens RegistrasiActivity on top of this screen without finishing it.
				Intent intent = new Intent(ctx,RegistrasiActivity.class);
				startActivity(intent);
			}
		});
		
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A static dialog with fixed text; its only button dismisses it.
				final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
				alertDialog.setTitle("Spesifikasi Penggunaan PG App");
				alertDialog.setMessage("1. Spesifikasi Minimal : Dual Core, Ram 1 GB, Rom 8GB\n\n2. Camera Memiliki Auto Focus\n\n3. Hidupkan Location Service Dengan Mode Hemat Bateray / GPS Satelite Jangan Di Centang\n\nAda Masalah Hub Pusat");
				
				alertDialog.setButton("Tutup", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						alertDialog.dismiss();
					}
				});
				
				
				alertDialog.show();
			}
		});

		// ClickLogin
		btLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check compares against "" only, so a field holding just spaces passes and is
				// sent.
				if (edEmail.getText().toString().equalsIgnoreCase("") || edPass.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(ctx, "Lengkapi Informasi Login", Toast.LENGTH_LONG).show();
				} else {
					// Not cancelable. It is dismissed in the Runnable on every branch, and on
					// success downloadAREA shows its own dialog next.
					final ProgressDialog progressDialog = new ProgressDialog(ctx);
					progressDialog.setMessage("Login...");
					progressDialog.setCancelable(false);
					progressDialog.show();

					// Background request, result handled on the UI thread
					final Handler handler = new Handler();
					// Runs on the UI thread because the Handler was created in this click
					// callback, on the main looper.
					final Runnable handlerRunnable = new Runnable() {
						public void run() {
							// An empty data value means the request thread caught an exception, so
							// no reply is parsed.
							if (data.equalsIgnoreCase("")) {
								Toast.makeText(ctx, R.string.login_failed, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							} else {
								progressDialog.dismiss();
								JsonObjectParse json = new JsonObjectParse();
								String result = json.getResult(data);
								if (result.equalsIgnoreCase("OK")) {
									DatabaseHandler db = new DatabaseHandler(ctx);
									RegisterModel rsm = new RegisterModel();
									// Called on the profile database before any sync step starts.
									db.truncateExit();
									// kodeuser stays "" when the reply cannot be parsed or its
									// result is not OK; every sync request sends it as the
									// kodeuser form part.
									String kodeuser = "";
									try {
										JSONObject json1 = new JSONObject(data);
										String status = json1.getString("result");
										if (status.equalsIgnoreCase("OK")) {
											kodeuser = json1.getString("kode");
										}
									} catch (JSONException e) {
									}
									// The login reply goes down the chain as rData because data is
									// overwritten by each sync request; the profile is saved from
									// it only when the chain ends.
									downloadAREA(data, rsm, db, kodeuser);
								} else {
									// For a non-OK result the server's result text itself is shown
									// to the user.
									Toast.makeText(ctx, json.getResult(data), Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();
								}
							}
						}
					};
					// The request runs off the main thread, because Android throws
					// NetworkOnMainThreadException for network I/O on the UI thread.
					final Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								String url = "https://api.sample-host.example/Apirs/login";
								HttpClient httpClient = new HttpClient(url);
								httpClient.connectForMultipart();
								httpClient.addFormPart("email", edEmail.getText().toString());
								// The password is passed through md5.md5 before it is added, so
								// the typed text is not placed in the form.
								httpClient.addFormPart("password", md5.md5(edPass.getText().toString()));
								// imei, imei2, brand, app_ver, os, model and latlon are the values
								// GetUserDevice read during the last onResume.
								httpClient.addFormPart("imei", imei);
								httpClient.addFormPart("imei2", imei2);
								httpClient.addFormPart("gcm_id", gcmId);
								httpClient.addFormPart("brand", brand);
								httpClient.addFormPart("version", app_ver);
								httpClient.addFormPart("os", os);
								httpClient.addFormPart("model", model);
								httpClient.addFormPart("latlong", latlon);
								httpClient.finishMultipart();
								data = httpClient.getResponse().toString();
							} catch (Exception e) {
								// Any failure, whether connection, I/O or parsing, is collapsed
								// into "", which the Runnable reports as a failed login.
								data = "";
							}
							// The result always goes back to the UI thread, success or failure, so
							// the progress dialog is always dismissed.
							handler.post(handlerRunnable);
						}
					});
					thread.start();
				}
			}
		});
	}

	/**
	 * Called on every onResume, so the IMEI, location and version values are refreshed each time
	 * the screen comes back. It also starts a new push registration request each time.
	 */
	private void GetUserDevice() {
		// Getting telephony manager
		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
		LocationTracker locationTracker = new LocationTracker(getApplicationContext(), act);

		// Referensi Ke Method GetMEI
		imei = telephonyInfo.getImeiSIM1();
		imei2 = telephonyInfo.getImeiSIM2();

		// Both SIM IMEI values are shown, one per line.
		tvImei.setText(imei + "\n" + imei2);

		// Get Lat And Long
		Lat = String.valueOf(locationTracker.getLatitude());
		Lon = String.valueOf(locationTracker.getLongitude());

		// Get App Version
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			// The installed versionCode is read here; the update check reads it again on its own,
			// separately.
			app_ver = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			app_ver = "";
		}

		tvVersion.setText("Version : " + app_ver);

		// For example, a device release of "9" gives "ANDROID 9".
		os = "ANDROID " + Build.VERSION.RELEASE;
		latlon = Lat + "," + Lon;

		// Getting gcm id
		GCMClientManager pushClientManager = new GCMClientManager(this);
		// Registration completes later on its callback, so gcmId may still be "" when this method
		// returns.
		pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
			@Override
			public void onSuccess(String registrationId, boolean isNewRegistration) {
				gcmId = registrationId;
			}

			@Override
			public void onFailure(String ex) {
				super.onFailure(ex);
				gcmId = "";
			}
		});
		brand = telephonyInfo.getManufacturer();
		model = telephonyInfo.getModel();
	}

	/**
	 * Builds a fullscreen, transparent dialog that is neither cancelable nor closed by an outside
	 * touch; only its two buttons or a successful request close it.
	 */
	private void ForgetDialog() {
		// Initiate Dialog
		final Dialog dialogChange = new Dialog(ctx);
		dialogChange.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogChange.setContentView(R.layout.dialog_forgot_password);

		dialogChange.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogChange.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogChange.setCancelable(false);
		dialogChange.setCanceledOnTouchOutside(false);
		dialogChange.show();

		// initialization
		final EditText edEmail = (EditText) dialogChange.findViewById(R.id.editTextEmail);
		TextView btYes = (TextView) dialogChange.findViewById(R.id.buttonYes);
		TextView btNo = (TextView) dialogChange.findViewById(R.id.buttonCancel);
		btNo.setText(R.string.tidak);

		// Validation on each keystroke only sets an error marker; it never blocks input or
		// submission.
		edEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				EmailValidator validator = new EmailValidator();
				if (!validator.isEmailValid(edEmail.getText().toString())) {
					edEmail.setError("Format Email Salah");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		btYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Here whitespace is stripped first, so "   " counts as empty, unlike the login
				// field check.
				if (edEmail.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.empty, Toast.LENGTH_SHORT).show();
				} else {
					EmailValidator validator = new EmailValidator();
					if (!validator.isEmailValid(edEmail.getText().toString())) {
						edEmail.setError("Format Email Salah");
					} else {
						// The dialog is handed to the task so it is dismissed only when the server
						// answers OK.
						new ForgetPassword(dialogChange).execute(edEmail.getText().toString());
					}
				}
			}
		});

		btNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogChange.dismiss();
			}
		});
	}

	/**
	 * First step of the post-login chain. The dialog created here is passed to every later step
	 * and reused, and only its message changes.
	 */
	private void downloadAREA(final String rData, final RegisterModel rsm, final DatabaseHandler db, final String kode) {
		final ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("Sync Data Area...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					// The empty-list reply is matched as exact text, so an empty result formatted
					// any other way, such as with spaces, goes to the parser instead.
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						downloadKota(progressDialog, rData, rsm, db, kode);
					} else {
						JsonObjectParse json = new JsonObjectParse();
						// Area rows are written through a new DatabaseHandler; db holds the
						// profile and is saved at the end of the chain.
						DatabaseHandler areaDb = new DatabaseHandler(ctx);
						AreaModel model = new AreaModel();
						json.setArea(data, model, areaDb);
						downloadKota(progressDialog, rData, rsm, db, kode);
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getAreas";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					// Every sync request identifies the user only by the kode taken from the login
					// reply.
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Fetches the getTac list with the same thread, Handler and empty-reply pattern, stores it
	 * through setTac, then continues with downloadKota.
	 */
	private void downloadTAC(final ProgressDialog progressDialog, final String rData, final RegisterModel rsm, final DatabaseHandler db,
			final String kode) {
		progressDialog.setMessage("Sync Data TAC...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						downloadKota(progressDialog, rData, rsm, db, kode);
					} else {
						JsonObjectParse json = new JsonObjectParse();
						DatabaseHandler tacDb = new DatabaseHandler(ctx);
						TacModel model = new TacModel();
						json.setTac(data, model, tacDb);
						downloadKota(progressDialog, rData, rsm, db, kode);
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getTac";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Second step: it stores kota rows, unless the reply is empty, and then always moves on to
	 * downloadProvinsi.
	 */
	private void downloadKota(final ProgressDialog progressDialog, final String rData, final RegisterModel rsm, final DatabaseHandler db,
			final String kode) {
		progressDialog.setMessage("Sync Data Kota...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						downloadProvinsi(progressDialog, rData, rsm, db, kode);
					} else {
						JsonObjectParse json = new JsonObjectParse();
						DatabaseHandler kotaDb = new DatabaseHandler(ctx);
						KotaModel model = new KotaModel();
						json.setKota(data, model, kotaDb);
						downloadProvinsi(progressDialog, rData, rsm, db, kode);
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getKota";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Last step of the chain started by login. Only here is the profile saved from rData and
	 * HomeActivity opened. If this request fails, the dialog is dismissed and the user stays on
	 * the login screen.
	 */
	private void downloadProvinsi(final ProgressDialog progressDialog, final String rData, final RegisterModel rsm, final DatabaseHandler db,
			final String kode) {
		progressDialog.setMessage("Sync Data Provinsi...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						JsonObjectParse json = new JsonObjectParse();
						// setProfile runs on both branches, with or without provinsi rows, so a
						// successful request always saves the profile.
						json.setProfile(rData, rsm, db);
						Intent intent = new Intent(ctx, HomeActivity.class);
						startActivity(intent);
						// Finishing removes the login screen from the back stack, so Back from
						// HomeActivity does not return here.
						finish();
					} else {
						JsonObjectParse json = new JsonObjectParse();
						DatabaseHandler provinsiDb = new DatabaseHandler(ctx);
						ProvinsiModel model = new ProvinsiModel();
						json.setProvinsi(data, model, provinsiDb);
						json.setProfile(rData, rsm, db);
						Intent intent = new Intent(ctx, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getProvinsi";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Also sends the email typed into the login field along with kode; it then continues with
	 * downloadJadwal whether or not rows came back.
	 */
	private void downloadToko(final ProgressDialog progressDialog, final String rData, final RegisterModel rsm, final DatabaseHandler db,
			final String kode) {
		progressDialog.setMessage("Sync Data...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						downloadJadwal(progressDialog, rData, rsm, db, kode);
					} else {
						JsonObjectParse json = new JsonObjectParse();
						DatabaseHandler tokoDb = new DatabaseHandler(ctx);
						TokoModel model = new TokoModel();
						json.setToko(data, model, tokoDb);
						downloadJadwal(progressDialog, rData, rsm, db, kode);
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getTokoUser";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					httpClient.addFormPart("email", edEmail.getText().toString());
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Ends the same way as downloadProvinsi: it stores jadwal rows if present, saves the profile
	 * from rData, opens HomeActivity and finishes.
	 */
	private void downloadJadwal(final ProgressDialog progressDialog, final String rData, final RegisterModel rsm, final DatabaseHandler db,
			final String kode) {
		progressDialog.setMessage("Sync Data Jadwal...\nJangan Di Tekan-tekan Tunggu Sampai Selesai");
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Background request, result handled on the UI thread
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			public void run() {
				if (data.equalsIgnoreCase("")) {
					Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				} else {
					if (data.equalsIgnoreCase("{\"result\":[]}")) {
						JsonObjectParse json = new JsonObjectParse();
						json.setProfile(rData, rsm, db);
						Intent intent = new Intent(ctx, HomeActivity.class);
						startActivity(intent);
						finish();
					} else {
						JsonObjectParse json = new JsonObjectParse();
						DatabaseHandler jadwalDb = new DatabaseHandler(ctx);
						JadwalListModel model = new JadwalListModel();
						json.setJadwal(data, model, jadwalDb);
						json.setProfile(rData, rsm, db);
						Intent intent = new Intent(ctx, HomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		};
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.sample-host.example/Apirs/getJadwallogin";
					HttpClient httpClient = new HttpClient(url);
					httpClient.connectForMultipart();
					httpClient.addFormPart("kodeuser", kode);
					httpClient.finishMultipart();
					data = httpClient.getResponse().toString();
				} catch (Exception e) {
					data = "";
				}
				handler.post(handlerRunnable);
			}
		});
		thread.start();
	}

	/**
	 * Picks GPSservice when Play services report success, and GPSLservice otherwise.
	 */
	protected void onResume() {
		super.onResume();

		// checking google play && track GPS
		if (checkPlayServices(ctx)) {
			// From API 26, Android limits starting background services, so startForegroundService
			// is used there; that service must then call startForeground soon after it starts.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// The running-service check avoids sending a second start request for a service
				// that is already running.
				if (!isMyServiceRunning()) {
					startService(new Intent(ctx, GPSservice.class));
				}
			} else {
				if (!isMyServiceRunning()) {
					startForegroundService(new Intent(ctx, GPSservice.class));
				}
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				if (!isMyServiceRunning2()) {
					startService(new Intent(ctx, GPSLservice.class));
				}
			} else {
				if (!isMyServiceRunning2()) {
					startForegroundService(new Intent(ctx, GPSLservice.class));
				}
			}
		}

		// getting data user device
		GetUserDevice();

		// Set before the check starts, so resuming again while a check or download is in flight
		// does not start another one.
		if (!downloadProcess) {
			downloadProcess = true;
			checkUpdate(true);
		}
	}

	/*----------------------------- Menu update------------------------- */
	protected void checkUpdate(final boolean silent) {
		// A silent check shows no progress dialog and no "latest version" toast; it only reacts
		// when an update exists.
		if (!silent) {
			progressDialogUpdate = ProgressDialog.show(LoginActivity.this, "", "Mengecek app update...", true, false);
		}
		final Handler handler = new Handler();
		final Runnable handlerRunnable = new Runnable() {
			@Override
			public void run() {
				if (!silent) {
					progressDialogUpdate.dismiss();
				}

				// updateLink is written by the check thread before it posts; a non-null value
				// means a newer version was found.
				if (updateLink != null) {
					showUpdateDialog();

					getResources().getDrawable(R.drawable.ic_update_notif);
				} else {
					if (!silent) {
						downloadProcess = false;
						Toast.makeText(getApplicationContext(), "Anda memiliki versi terakhir.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		// Cleared before the thread starts, so a link left from an earlier check cannot trigger
		// the dialog.
		updateLink = null;
		final Thread checkUpdate = new Thread(new Runnable() {
			@Override
			public void run() {
				MHtppClient client = new MHtppClient();
				// A null reply skips parsing and leaves updateLink null; the Runnable is still
				// posted, so the progress dialog is still dismissed.
				String rData = client.getJsonResponse("https://api.sample-host.example/app_info.json");
				if (rData != null) {
					try {
						JSONObject jsonObject = new JSONObject(rData);
						// The remote version arrives as a string and is compared as an int; for
						// example, "43" against an installed 42 sets updateLink to the reply's
						// file value.
						int latestVersion = Integer.parseInt(jsonObject.getString("version"));
						try {
							int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
							if (latestVersion > currentVersion) {
								updateLink = jsonObject.getString("file");
							} else {
								updateLink = null;
							}
						} catch (Exception e) {
							Log.e("YourActivity", "Error getting version");
						}
					} catch (Exception ex) {
						// jika http get error
						Log.e(TAG, "Exception >> " + ex.getMessage());
					}
				}
				handler.post(handlerRunnable);
			}
		});
		checkUpdate.start();
	}

	/**
	 * The dialog cannot be cancelled and has only a positive button, so the user cannot skip the
	 * update from here.
	 */
	protected void showUpdateDialog() {
		// show update dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(R.string.app_name).setMessage(R.string.new_version_label).setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadUpdate();
				// Cleared after the button is pressed so a later check can show a new dialog.
				dialogUpdate = null;
			}
		});
		if (dialogUpdate == null) {
			dialogUpdate = builder.create();
			dialogUpdate.show();
		}
	}

	/**
	 * The AsyncTask's String result is either the downloaded file name, or an "err_" code that
	 * onPostExecute turns into a toast.
	 */
	private void downloadUpdate() {
		progressDialogUpdate = ProgressDialog.show(this, "", "Download Versi Terbaru...", true, false);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				if (progressDialogUpdate != null && progressDialogUpdate.isShowing()) {
					progressDialogUpdate.dismiss();
				}
				downloadProcess = false;
				if (result != null) {
					// err_nofile and err_download are the only codes downloadUrlToStream returns;
					// any other non-null result means the APK is in place.
					if (result.startsWith("err_")) {
						if (result.equalsIgnoreCase("err_nofile")) {
							Toast.makeText(getApplicationContext(), "Tidak ditemukan data penyimpanan !", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "Gagal mendownload file !", Toast.LENGTH_SHORT).show();
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							try {
								Uri contentUri;
								Intent i;
								// createFile returns the same fixed path the download wrote to, so
								// the installer opens the file that passed the signature check.
								contentUri = FileProvider.getUriForFile(ctx, "com.pasific.garden.fileprovider", createFile());
								i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
								i.setData(contentUri);
								i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								ctx.startActivity(i);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = Uri.fromFile(createFile());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(uri, "application/vnd.android.package-archive");
								ctx.startActivity(intent);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return downloadUrlToStream();
			}
		}.execute();
	}

	/**
	 * Always the same name in the app's external files "internal" folder, so each download
	 * overwrites the previous APK.
	 */
	private File createFile() throws IOException {
		return new File(getExternalFilesDir("internal"), "PGapp.apk");
	}

	// Downloads the update file; returns its name, or an "err_" code on failure
	private String downloadUrlToStream() {
		// Holds the return value: the last path segment of updateLink on success, otherwise an
		// error code.
		String fileName = null;
		HttpURLConnection urlConnection = null;
		FileOutputStream outputStream = null;

		try {
			File file = createFile();
			// define filename
			int i = updateLink.lastIndexOf('/');
			fileName = updateLink.substring(i + 1);

			URL url = new URL(updateLink);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();

			// update the received location if 3xx
			boolean redirect = false;
			int statusCode = urlConnection.getResponseCode();
			// HttpURLConnection does not follow a redirect that changes protocol, such as http to
			// https, so 301, 302 and 303 are handled by hand here. Only one hop is followed.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM
						|| statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
					redirect = true;
				}
			}

			if (redirect) {
				String newUrl = urlConnection.getHeaderField("Location");
				url = new URL(newUrl);

				urlConnection.disconnect();
				// The new connection is not connected explicitly; getInputStream below opens it.
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			// now get the InputStream
			InputStream is = urlConnection.getInputStream();
			outputStream = new FileOutputStream(file);
			// got an OutputStream, write the bytes to it
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			is.close();
			outputStream.close();
			outputStream = null;
			// A file whose package name or signing certificates differ from the installed app is
			// deleted and reported as a failed download.
			if (!isSignedLikeInstalledApp(file)) {
				file.delete();
				fileName = "err_download";
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException comes from FileOutputStream when the target folder cannot be
			// written, and from getInputStream when the server answers 404, so both cases produce
			// err_nofile.
			fileName = "err_nofile";
			Log.d(TAG, "Error in downloadUrlToStream - " + e.toString());
		} catch (Exception e) {
			fileName = "err_download";
			Log.d(TAG, "Error in downloadUrlToStream - " + e.toString());
		} finally {
			// Runs on every path; the stream is closed here only if an exception skipped the close
			// in the try block.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(TAG, "Error in downloadUrlToStream - " + e.toString());
				}
			}
		}
		return fileName;
	}

	/**
	 * Returns true only when the archive can be parsed, has signatures, has this app's package
	 * name, and has exactly the same signature set as the installed package. Hash sets make the
	 * comparison ignore order.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the forgot-password request off the UI thread. Its pre and post callbacks already run
	 * on the UI thread, so runOnUiThread there runs the body at once.
	 */
	private class ForgetPassword extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private Dialog dialog;

		public ForgetPassword(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		protected String doInBackground(String... params) {
			// Any failure turns into "", which onPostExecute reports as a failed request.
			String resp = "";
			try {
				String url = "https://api.sample-host.example/Apirs/forget";
				HttpClient httpClient = new HttpClient(url);
				httpClient.connectForMultipart();
				httpClient.addFormPart("email", params[0]);
				httpClient.finishMultipart();
				resp = httpClient.getResponse().toString();
			} catch (Exception e) {
				resp = "";
			}
			return resp;
		}

		@Override
		protected void onPreExecute() {
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog = new ProgressDialog(ctx);
					progressDialog.setCancelable(false);
					progressDialog.setMessage("Proses Lupa Password...");
					progressDialog.show();
				}
			});
		}

		@Override
		protected void onPostExecute(final String result) {
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					JsonObjectParse json = new JsonObjectParse();
					// An empty reply shows the failure message. An OK reply closes the dialog, and
					// any other result text is shown while the dialog stays open so the user can
					// retry.
					if (result.equalsIgnoreCase("")) {
						Toast.makeText(ctx, R.string.forget_password_failed, Toast.LENGTH_SHORT).show();
					} else {
						if (json.getResult(result).equalsIgnoreCase("OK")) {
							Toast.makeText(ctx, R.string.forget_password_success, Toast.LENGTH_LONG).show();
							dialog.dismiss();
						} else {
							Toast.makeText(ctx, json.getResult(result), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	/**
	 * Back finishes this activity outright instead of taking the default back navigation.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Scans the running services for GPSservice's class name. From API 26 getRunningServices
	 * returns only the caller's own services, which still includes this one.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (GPSservice.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as isMyServiceRunning, but it looks for GPSLservice.
	 */
	private boolean isMyServiceRunning2() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (GPSLservice.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any result other than SUCCESS, such as missing, outdated or disabled Play services, returns
	 * false, and onResume then uses GPSLservice.
	 */
	private boolean checkPlayServices(Context ctx) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	protected int getLayoutResource() {
		return R.layout.activity_login;
	}

}
