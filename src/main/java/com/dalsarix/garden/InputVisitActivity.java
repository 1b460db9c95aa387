/*
 * Shows a visit record passed in the launching Intent as read-only fields and lets the user stamp
 * either the start or the end of that visit with the device's current coordinates. The stage is
 * picked from the jamawal and jamakhir extras: an empty or all-zero timestamp marks a stage as
 * still open, and the button label and awalakhir follow from it. Coordinates come from two
 * sources, a fused location client connected in onStart and dropped in onStop, and a
 * LocationTracker read in each onResume, and both write into the open stage's field. On confirm, a
 * background thread posts a multipart form and stores the reply in data, and a Handler created on
 * the UI thread parses it with JsonObjectParse. An "OK" reply raises the refresh flags and closes
 * the screen.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalsarix.garden.cryp.Log;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.gcm.GCMClientManager;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.LocationTracker;

public class InputVisitActivity extends BaseActivity implements
	ConnectionCallbacks, OnConnectionFailedListener, LocationListener {
	
	/**
	 * The two coordinate fields hold "lat,lon" text, and that text, not a Location object, is what
	 * gets submitted.
	 */
	private EditText edNama,edPekerjaan,
	edUmur, edTlp, edKoordinatawal, edKoordinatakhir, edJamAwal, edJamAkhir,edCatatan,edAlamat;
	/**
	 * awalakhir is "awal", "akhir" or "" and is sent as the form part of the same name so the
	 * server knows which stage is being recorded.
	 */
	private String app_ver, os, imei, Lat, Lon, brand, model, jamawal,jamakhir,koordinatawal,koordinatakhir,awalakhir,catatan;
	private TextView tvSex;
	private DatabaseHandler db;
	/**
	 * data is written by the background thread with the raw reply or exception text and read by
	 * handlerRunnable on the UI thread; "" means no reply was produced.
	 */
	private String data = "", gcmId, latlon, fox1="",idx,idvisit,kode;
	/**
	 * Gates the start of periodic updates in onResume and onConnected; without it those callbacks
	 * only take a single last-known fix.
	 */
	private boolean mRequestingLocationUpdates = false;

	private Context ctx;
	private Activity act;
	// Location updates intervals in milliseconds
	private static int UPDATE_INTERVAL = 10000; // 10 sec
	private static int FATEST_INTERVAL = 5000; // 5 sec
	/**
	 * Smallest displacement in metres between updates, passed to setSmallestDisplacement together
	 * with the two intervals above.
	 */
	private static int DISPLACEMENT = 1;
	private GoogleApiClient mGoogleApiClient;
	private Location mLastLocation;
	private Button btSave;

	private LocationRequest mLocationRequest;

	public static final String TAG = RegistrasiActivity.class.getName();

	/**
	 * Request code handed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	/**
	 * Registration record loaded from the local database; its kode is sent as idcreated on submit.
	 */
	private RegisterModel rm;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ctx = this;
		act = this;
		gcmId = "";
		// The client and request are built only when Play services is available; otherwise
		// mGoogleApiClient stays null, which the null checks in onStart, onStop, onPause and
		// onResume allow for.
		if (checkPlayServices()) {

			// Building the GoogleApi client
			buildGoogleApiClient();

			createLocationRequest();
		}
		db = new DatabaseHandler(ctx);
		rm = db.getRegisterItem();
		edNama = (EditText)findViewById(R.id.editTextNama);
		tvSex = (TextView) findViewById(R.id.ViewTextSex);
		edPekerjaan = (EditText)findViewById(R.id.editTextPekerjaan);
		edUmur = (EditText)findViewById(R.id.editUmur);
		edTlp= (EditText)findViewById(R.id.editTlp);
		edKoordinatawal = (EditText)findViewById(R.id.editkoordinatawal);
		edKoordinatakhir = (EditText)findViewById(R.id.editkoordinatakhir);
		edJamAwal = (EditText)findViewById(R.id.tglawal);
		edJamAkhir = (EditText)findViewById(R.id.tglakhir);
		btSave = (Button)findViewById(R.id.buttonsave);
		edCatatan = (EditText)findViewById(R.id.editTextCatatan);
		edAlamat= (EditText)findViewById(R.id.editTextAlamat);
		
		// Precondition: the Intent must supply jamawal, and jamakhir whenever jamawal is filled,
		// because both are compared with equalsIgnoreCase below without a null check.
		catatan = getIntent().getStringExtra("catatan");
		idvisit = getIntent().getStringExtra("idvisit");
		idx = getIntent().getStringExtra("id");
		kode = getIntent().getStringExtra("kode");
		jamawal = getIntent().getStringExtra("jamawal");
		jamakhir = getIntent().getStringExtra("jamakhir");
		koordinatawal = getIntent().getStringExtra("koordinatawal");
		koordinatakhir = getIntent().getStringExtra("koordinatakhir");
		
		String alamat = getIntent().getStringExtra("alamat");
		String nama = getIntent().getStringExtra("nama");
		String gender = getIntent().getStringExtra("gender");
		String umur = getIntent().getStringExtra("umur");
		String pekerjaan = getIntent().getStringExtra("pekerjaan");
		String tlp = getIntent().getStringExtra("tlp");
		
		edAlamat.setText(alamat);
		edNama.setText(nama);
		tvSex.setText(gender);
		edUmur.setText(umur);
		edTlp.setText(tlp);
		edPekerjaan.setText(pekerjaan);
		edJamAwal.setText(jamawal);
		edJamAkhir.setText(jamakhir);
		edKoordinatawal.setText(koordinatawal);
		edKoordinatakhir.setText(koordinatakhir);
		edCatatan.setText(catatan);
		
		
		// Only the note and address fields stay editable; of the two, only the note is read again
		// on submit.
		edNama.setEnabled(false);
		edPekerjaan.setEnabled(false);
		edUmur.setEnabled(false);
		edTlp.setEnabled(false);
		edJamAwal.setEnabled(false);
		edJamAkhir.setEnabled(false);
		edKoordinatawal.setEnabled(false);
		edKoordinatakhir.setEnabled(false);
		
		awalakhir = "";
		// For example, jamawal "0000-00-00 00:00:00" selects the start stage; jamawal filled and
		// jamakhir "" selects the end stage; both filled hides the button, since there is nothing
		// left to record.
		if(jamawal.equalsIgnoreCase("") || jamawal.equalsIgnoreCase("0000-00-00 00:00:00")){
			btSave.setVisibility(View.VISIBLE);
			btSave.setText("Kunjungan Awal");
			awalakhir = "awal";
		} else if(jamakhir.equalsIgnoreCase("") || jamakhir.equalsIgnoreCase("0000-00-00 00:00:00")){
			btSave.setVisibility(View.VISIBLE);
			btSave.setText("Kunjungan Akhir");
			awalakhir = "akhir";
		} else {
			btSave.setVisibility(View.GONE);
		}
		
		btSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stage is re-derived from the button label, and only the open stage's field
				// is checked against "0.0,0.0", the text produced when both coordinates are 0.0.
				if(btSave.getText().toString().equalsIgnoreCase("Kunjungan Awal")){
					if(edKoordinatawal.getText().toString().equalsIgnoreCase("0.0,0.0")){
						Toast.makeText(ctx, "Pastikan Koordinat Tidak Menunjukan 0.0,0.0",
								Toast.LENGTH_LONG).show();
						return;
					}
				} else if(btSave.getText().toString().equalsIgnoreCase("Kunjungan Akhir")){
					if(edKoordinatakhir.getText().toString().equalsIgnoreCase("0.0,0.0")){
						Toast.makeText(ctx, "Pastikan Koordinat Tidak Menunjukan 0.0,0.0",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setTitle("Perhatian").setMessage("Lanjut ?")
						.setCancelable(false)
						.setPositiveButton("Lanjut", new OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The non-cancelable progress dialog blocks further taps until
								// handlerRunnable dismisses it, which keeps a second submission
								// from starting while one is in flight.
								final ProgressDialog progressDialog = new ProgressDialog(ctx);
								progressDialog.setMessage("Proses ...");
								progressDialog.setCancelable(false);
								progressDialog.show();
								// Created inside a click callback, so it is bound to the UI
								// thread; posting to it from the worker lets handlerRunnable show
								// toasts and call finish where that is allowed.
								final Handler handlers = new Handler();
								final Runnable handlerRunnable = new Runnable() {

									@Override
									public void run() {
										progressDialog.dismiss();
										// An empty reply shows the generic failure string instead
										// of being parsed.
										if (data.equalsIgnoreCase("")) {
											Toast.makeText(ctx,
													R.string.login_failed,
													Toast.LENGTH_SHORT).show();
										} else {
											// Set for any non-empty reply, before the result is
											// checked.
											KonsumenActivity.ref = true;
											JsonObjectParse jParser = new JsonObjectParse();
											// On "OK" the success toast is picked by the button
											// label, VisitActivity.ref is raised and the screen
											// closes; any other result text is shown as a toast
											// and the screen stays open.
											if (jParser.getResult(data).equalsIgnoreCase("OK")) {
												
												if(btSave.getText().toString().equalsIgnoreCase("Kunjungan Awal")){
													Toast.makeText(ctx,
															"Sukses Absen Kunjungan Awal",
															Toast.LENGTH_LONG).show();
												} else {
													Toast.makeText(ctx,
															"Sukses Absen Kunjungan Akhir",
															Toast.LENGTH_LONG).show();
												}
												VisitActivity.ref = true;
												finish();
											} else {
												Toast.makeText(
														ctx,
														jParser.getResult(data),
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								};
								// The network call runs off the main thread; it reads the EditText
								// contents from this worker thread at send time.
								Thread background = new Thread(new Runnable() {

									// After call for background.start this run
									// method call
									public void run() {

										// Any exception's text is stored in data, so it reaches
										// handlerRunnable through the same parse path as a server
										// reply.
										try {
											HttpClient c = new HttpClient(
													"https://apps.visits.example/Apirs/addVisit");
											
											// The order is required: connectForMultipart before
											// any addFormPart, then finishMultipart before
											// getResponse.
											c.connectForMultipart(); //prepare class to post multipart
											c.addFormPart("idvisit", idvisit);
											c.addFormPart("id", idx);
											c.addFormPart("kode",kode);
											c.addFormPart("lokasiawal",edKoordinatawal.getText().toString());
											c.addFormPart("lokasiakhir",edKoordinatakhir.getText().toString());
											c.addFormPart("catatan",edCatatan.getText().toString());
											c.addFormPart("awalakhir",awalakhir);
											c.addFormPart("idcreated", rm.getKode());

											// Finish our multipart
											c.finishMultipart();
											
											// reads the response from our post
											data = c.getResponse().toString(); 
											
										} catch (Exception e) {
											// Error sending, handle it here
											data = e.toString();
										}

										// runs handlerRunnable
										handlers.post(handlerRunnable);
									}
								});
								// Returns at once; the result arrives later through handlers.post.
								background.start();
							}
						}).setNegativeButton("Batal", new OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});
		
	}
	
	
	/**
	 * Called on every onResume; it gathers device details into fields and writes the tracker's
	 * coordinates into whichever stage field is open, the only value here that reaches the screen.
	 */
	private void GetUserDevice() {
		//---Start Get Unique ID---//
		TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());

		LocationTracker tracker = new LocationTracker(getApplicationContext(), act);
		
		imei = telephonyInfo.getImeiSIM1();
		Lat = String.valueOf(tracker.getLatitude());
		Lon = String.valueOf(tracker.getLongitude());

		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// The numeric version code as text, or "" when the package lookup fails.
			app_ver = String.valueOf(info.versionCode);

		} catch (NameNotFoundException e) {
			app_ver = "";
		}
		os = "ANDROID " + Build.VERSION.RELEASE;
		
		latlon = Lat + "," + Lon;
		// The same stage rule as onCreate, so only the open stage's coordinate is overwritten and
		// a recorded one is left as passed in.
		if(jamawal.equalsIgnoreCase("") || jamawal.equalsIgnoreCase("0000-00-00 00:00:00")){
			edKoordinatawal.setText(latlon);
		} else if(jamakhir.equalsIgnoreCase("") || jamakhir.equalsIgnoreCase("0000-00-00 00:00:00")){
			edKoordinatakhir.setText(latlon);
		}

		// Registration is asynchronous; gcmId is set in these callbacks, possibly after this
		// method has returned.
		GCMClientManager pushClientManager = new GCMClientManager(this);
		pushClientManager
				.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
					@Override
					public void onSuccess(String registrationId,
							boolean isNewRegistration) {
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
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	/**
	 * A help dialog with its confirm button hidden, leaving only a close button that dismisses it.
	 */
	private void helpRegisterDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_help_register);

		TextView textButtonYes = (TextView) dialog
				.findViewById(R.id.buttonYes);
		textButtonYes.setVisibility(View.GONE);
		TextView textButtonNo = (TextView) dialog.findViewById(R.id.buttonCancel);
		textButtonNo.setText(R.string.close);
		textButtonNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opening the help dialog still falls through to the superclass handler.
		switch (item.getItemId()) {
		case R.id.helpRegister:
			helpRegisterDialog();
			break;
		default: break;	
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_input_visit;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// May show a Play services error dialog or finish the activity, but resume continues
		// either way.
		checkPlayServices();

		// Resuming the periodic location updates
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
			startLocationUpdates();
		}
		// Runs after any update restart, so the tracker's fix overwrites the field first and later
		// fused-location callbacks overwrite it again; the last writer wins.
		GetUserDevice();
	}
	
	@Override
	public void onBackPressed() {
		// Closes without raising any refresh flag.
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			// connect is asynchronous; onConnected or onConnectionFailed follows.
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Disconnecting in onStop pairs with the connect in onStart.
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Updates stop whenever the screen is paused; onResume restarts them only if the flag
			// is set.
			stopLocationUpdates();
		}
	}

	/**
	 * Google api callback methods
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Failures are only logged, so the field keeps the tracker's coordinates.
		Log.d(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
				+ result.getErrorCode());
	}

	@Override
	public void onConnected(Bundle arg0) {

		// Once connected with google api, get the location
		displayLocation();

		if (mRequestingLocationUpdates) {
			startLocationUpdates();
		}
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects immediately after a suspension.
		mGoogleApiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Assign the new location
		mLastLocation = location;

		// Shown on every update, so with a 5 to 10 second interval it can repeat often.
		Toast.makeText(getApplicationContext(), "Location changed!",
				Toast.LENGTH_SHORT).show();

		// Displaying the new location on UI
		displayLocation();
	}

	/**
	 * Method to display the location on UI
	 * */
	private void displayLocation() {

		// Reads the client's last known fix rather than the location passed to onLocationChanged;
		// a null result leaves the field's current text unchanged.
		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);

		if (mLastLocation != null) {
			double latitude = mLastLocation.getLatitude();
			double longitude = mLastLocation.getLongitude();
			Lat = String.valueOf(latitude);
			Lon = String.valueOf(longitude);
			latlon = Lat + "," + Lon;
			if(jamawal.equalsIgnoreCase("") || jamawal.equalsIgnoreCase("0000-00-00 00:00:00")){
				edKoordinatawal.setText(latlon);
			} else if(jamakhir.equalsIgnoreCase("") || jamakhir.equalsIgnoreCase("0000-00-00 00:00:00")){
				edKoordinatakhir.setText(latlon);
			}
		}
	}

	/**
	 * Method to toggle periodic location updates
	 * */
	private void togglePeriodicLocationUpdates() {
		// Starting leaves the flag as it is; only the stop branch changes it.
		if (!mRequestingLocationUpdates) {
			// Starting the location updates
			startLocationUpdates();

		} else {
			mRequestingLocationUpdates = false;

			// Stopping the location updates
			stopLocationUpdates();
		}
	}

	/**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {
		// Registers this activity for connection and failure callbacks and adds only the location
		// API.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * Creating location request object
	 * */
	protected void createLocationRequest() {
		// High accuracy, with updates every 10 seconds, no faster than every 5, and only after at
		// least 1 metre of movement.
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FATEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	/**
	 * Method to verify google play services on the device
	 * */
	private boolean checkPlayServices() {
		// The result is checked against SUCCESS; any other code is treated as unavailable.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"This device is not supported.", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			// Returns false for recoverable and unrecoverable errors alike, so callers skip the
			// client setup in both cases.
			return false;
		}
		return true;
	}

	/**
	 * Starting the location updates
	 * */
	protected void startLocationUpdates() {

		// Needs a connected client; onResume checks isConnected before calling, and onConnected
		// runs only once the client is connected.
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);

	}

	/**
	 * Stopping location updates
	 */
	protected void stopLocationUpdates() {
		// Removes this activity as the listener registered in startLocationUpdates.
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);
	}

}
