/*
 * Records a user's clock-in and clock-out for one event, named by the kodeevent and namaevent
 * extras, each with a photo, a GPS coordinate and a note. Photos come from the system camera or
 * from CameraCustom. Camera results are scaled and written to one of two files under the .PG
 * folder, and CameraCustom is handed the file path instead. The attendance button Base64-encodes
 * the matching file and posts it with the coordinate on a worker thread. Server replies are stored
 * in DatabaseHandler through JsonObjectParse, and isiAbsen rebuilds the form from that stored
 * record, so the button label becomes the state that later clicks read. A GoogleApiClient,
 * connected in onStart, and LocationTracker supply the coordinate shown in tvKoordinat, and that
 * shown text is what gets sent.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalsarix.garden.cryp.Log;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.AbsenPameranModel;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.LocationTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The activity itself is the Play services connection callback and the LocationListener, so the
 * one instance is registered in buildGoogleApiClient and startLocationUpdates.
 */
public class AbsenEventActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{

    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int    PLAY_SERVICES_RESOLUTION_REQUEST    = 1000;
    /**
     * Smallest displacement in meters passed to setSmallestDisplacement, so updates for smaller
     * moves are not delivered.
     */
    private static int          DISPLACEMENT                        = 1;
    private Context                                         ctx;
    private Activity                                        act;
    /**
     * Coordinate label. Its text, not the latlon field, is what goAbsen checks and sends as
     * latlonmasuk or latlonpulang.
     */
    private TextView                                        tvKoordinat;
    /**
     * Its label drives both the click handler and the upload branch in goAbsen. isiAbsen and
     * getDaily are the methods that set it.
     */
    private Button                                          butAbsen;
    private TextView                                        tvDate;
    private EditText                                        edEvent;
    private EditText                                          edMasuk;
    private EditText                                          edPulang;
    private EditText                                          edLatLonMasuk;
    private EditText                                          edLatLonPulang;
    public ImageView                                        imgMasuk;
    public ImageView                                        imgPulang;
    /**
     * Note fields. isiAbsen and getDaily enable only the one for the next step, and its text is
     * sent with that step.
     */
    private EditText                                        edCatatanmasuk;
    private EditText                                        edCatatanpulang;
    /**
     * Response body written by the worker threads in goAbsen and getDaily and read by the Runnable
     * they post back. An empty string marks a request that threw.
     */
    private String                                          data;
    /**
     * Filled from TelephonyInfo in GetUserDevice on each resume and sent as the imei form part on
     * every attendance post.
     */
    private String                                          imei;
    /**
     * Lat and Lon hold the last coordinate as strings. latlon joins them as "lat,lon", the same
     * format that the "0.0,0.0" checks compare against.
     */
    private String                                          Lat, Lon, latlon;
    private String                                          app_ver;
    private String                                          os;
    private String                                          brand;
    private String                                          model;
    private String                                          gcmId;
    /**
     * Request codes that tell onActivityResult which slot a system-camera result belongs to: the
     * first for the clock-in photo, the second for the clock-out photo.
     */
    private static int                                    RESULT_OPEN_IMG1    =377;
    private static int                                    RESULT_OPEN_IMG2    =378;
    /**
     * Set once per activity instance in onCreate: the clock-in and clock-out photo files under the
     * .PG folder, both named with the same random number. Camera results, CameraCustom, viewing,
     * deleting and uploading all use these paths.
     */
    private File                                                destination1;
    private File                                                destination2;
    /**
     * Base64 text of the last photo read for upload. It is set to empty when the file is missing
     * or cannot be read.
     */
    private String                                          encodedPhotoMasuk;
    private String                                          encodedPhotoPulang;
    private ImageView                                       refKoordinat;
    /**
     * randno1x is the number in the photo file names and the kode sent to the server. Once a
     * clock-in exists, isiAbsen replaces it with the stored record's kode, so the clock-out post
     * carries the same kode. randno1 only serves the retry loop in onCreate.
     */
    private int randno1 = 0,randno1x=0;
    private String kodeevent,namaevent;
    /**
     * Panel and image used to show a full-size photo from either slot. "Lihat Foto" makes the
     * panel visible.
     */
    private LinearLayout                                        layviewimagetoko;
    private ImageView viewimagetoko;
    /**
     * Set to "ok" before CameraCustom is launched, because that activity returns through onResume
     * rather than onActivityResult. onResume clears it after reloading both thumbnails.
     */
    private String                                          awaitingCameraResult                = "";
    public static final String TAG = AbsenEventActivity.class.getName();
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fused-provider location, overwritten by both displayLocation and onLocationChanged.
     */
    private Location mLastLocation;

    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = false;

    /**
     * Built by createLocationRequest only when Play services is available, then reused for every
     * requestLocationUpdates call.
     */
    private LocationRequest mLocationRequest;
    // location updates interval - 10sec
    private static int UPDATE_INTERVAL = 10000;

    // fastest updates interval - 5 sec
    private static int FATEST_INTERVAL = 5000;

    /**
     * Layout resource handed to BaseActivity. The findViewById calls in onCreate rely on the ids
     * it contains.
     */
    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_absen_event;
    }
    /**
     * Handles only system-camera results, and its two blocks differ only in file and image view.
     * Each scales the returned bitmap so its longer side is at most 500 px, writes it as JPEG to
     * the slot's file, then shows it as a circular thumbnail. Any failure ends in an alert
     * carrying the exception text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_OPEN_IMG1 && resultCode == RESULT_OK) {

            try {
                // Scaling keeps the aspect ratio. A 640x480 result has width > height, so
                // newheight = 480 * (500 / 640) = 375 and newwidth = 500. A 300x200 result is
                // under the limit and keeps its size.
                float BITMAP_MAX = 500.0f;
                // The capture intent named no output file, so the bitmap read here is whatever the
                // camera app put in the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > BITMAP_MAX || height > BITMAP_MAX) {
                    Float newwidth = 0.0f;
                    Float newheight = 0.0f;
                    if (width > height) {
                        newheight = height * (BITMAP_MAX / width);
                        newwidth = BITMAP_MAX;
                    } else {
                        newwidth = width * (BITMAP_MAX / height);
                        newheight = BITMAP_MAX;
                    }
                    width = newwidth.intValue();
                    height = newheight.intValue();
                }
                // Called even when no scaling happened; the size passed then equals the source
                // size.
                Bitmap rbitmap = Bitmap.createScaledBitmap(bitmap,width, height, false);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The JPEG bytes written here are the file content that the attendance button
                // later Base64-encodes for upload.
                rbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                // Removes any earlier photo for this slot before the new one is written.
                if (destination1.exists()) {
                    destination1.delete();
                }

                try {
                    FileOutputStream fos=new FileOutputStream(destination1);
                    bos.writeTo(fos);
                    fos.flush();
                    fos.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    // Rethrown so the outer catch shows the alert and the thumbnail is not loaded
                    // from a file that failed to write.
                    throw e;
                }

                // Memory and disk caching are off because the file path stays the same across
                // retakes, and a cached copy would keep showing the previous photo.
                Glide.with(ctx)
                        .load(destination1)
                        .asBitmap()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.man)
                        .error(R.drawable.man)
                        .into(new BitmapImageViewTarget(imgMasuk) {
                            // Turns the decoded bitmap into a circular drawable; if that throws,
                            // the placeholder image is shown instead.
                            @Override
                            protected void setResource(Bitmap resource) {
                                try {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imgMasuk.setImageDrawable(circularBitmapDrawable);

                                } catch (Exception e) {
                                    imgMasuk.setImageResource(R.drawable.man);
                                }
                            }
                        });
            } catch (Exception e) {
                // The alert text includes the exception string so the user can report what failed.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Laporkan Segera");
                alertDialog.setMessage("Gunakan Camera Custom " + e.toString());
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }

        // Same steps as the clock-in block above, for destination2 and imgPulang.
        if (requestCode == RESULT_OPEN_IMG2 && resultCode == RESULT_OK) {

            try {
                float BITMAP_MAX = 500.0f;
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > BITMAP_MAX || height > BITMAP_MAX) {
                    Float newwidth = 0.0f;
                    Float newheight = 0.0f;
                    if (width > height) {
                        newheight = height * (BITMAP_MAX / width);
                        newwidth = BITMAP_MAX;
                    } else {
                        newwidth = width * (BITMAP_MAX / height);
                        newheight = BITMAP_MAX;
                    }
                    width = newwidth.intValue();
                    height = newheight.intValue();
                }
                Bitmap rbitmap = Bitmap.createScaledBitmap(bitmap,width, height, false);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                rbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                if (destination2.exists()) {
                    destination2.delete();
                }

                try {
                    FileOutputStream fos=new FileOutputStream(destination2);
                    bos.writeTo(fos);
                    fos.flush();
                    fos.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }

                Glide.with(ctx)
                        .load(destination2)
                        .asBitmap()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.man)
                        .error(R.drawable.man)
                        .into(new BitmapImageViewTarget(imgPulang) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                try {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imgPulang.setImageDrawable(circularBitmapDrawable);

                                } catch (Exception e) {
                                    imgPulang.setImageResource(R.drawable.man);
                                }
                            }
                        });
            } catch (Exception e) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Laporkan Segera");
                alertDialog.setMessage("Gunakan Camera Custom " + e.toString());
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }
    /**
     * Sets up location first so the client exists before onStart connects it. It then binds views,
     * prepares the photo files and click handlers, and finally either renders the stored record
     * for this event or fetches it from the server.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.ctx = this;
        this.act = this;
        // When Play services is unavailable, mGoogleApiClient and mLocationRequest stay null.
        // onStart, onResume, onStop and onPause check the client for null before using it.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }
        this.tvDate = (TextView) findViewById(R.id.dateAbsen);
        this.tvKoordinat = (TextView) findViewById(R.id.koordinatAbsen);
        this.refKoordinat = (ImageView) findViewById(R.id.refKoordinat);
        this.butAbsen = (Button) findViewById(R.id.butAbsen);
        this.edEvent = (EditText) findViewById(R.id.event);
        this.edMasuk = (EditText) findViewById(R.id.edMasuk);
        this.edPulang = (EditText) findViewById(R.id.edPulang);
        this.edLatLonMasuk = (EditText) findViewById(R.id.latlonMasuk);
        this.edLatLonPulang = (EditText) findViewById(R.id.latlonPulang);
        this.imgMasuk = (ImageView) findViewById(R.id.imgMasuk);
        this.imgPulang = (ImageView) findViewById(R.id.imgPulang);
        this.edCatatanmasuk = (EditText) findViewById(R.id.editCatatanMasuk);
        this.edCatatanpulang = (EditText) findViewById(R.id.editCatatanPulang);
        this.layviewimagetoko = (LinearLayout) findViewById(R.id.layviewimagetoko);
        this.viewimagetoko = (ImageView) findViewById(R.id.viewimagetoko);
        // The four time and coordinate fields are dimmed as display-only. isiAbsen and getDaily
        // set their text.
        edMasuk.setAlpha(0.3f);
        edPulang.setAlpha(0.3f);
        edLatLonMasuk.setAlpha(0.3f);
        edLatLonPulang.setAlpha(0.3f);


        // Both extras come from the launching activity. A missing extra shows up as the text
        // "null" in the event field.
        kodeevent = getIntent().getStringExtra("kodeevent");
        namaevent = getIntent().getStringExtra("namaevent");
        edEvent.setText(kodeevent + " " + namaevent);

        // An empty .nomedia file makes the media scanner skip the .PG folder, keeping attendance
        // photos out of gallery apps. mkdirs on the parent also creates the folder the photo files
        // are written to.
        File folder = new File(Environment.getExternalStorageDirectory() +
                "/.PG", ".nomedia");
        if (!folder.exists()) {
            try {
                folder.getParentFile().mkdirs();
                folder.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Draws a number in [0, 100000000) whose clock-in and clock-out file names are both free.
        // If either file exists, randno1 takes the candidate so the loop condition holds and
        // another number is drawn. If both are free, randno1 keeps its old value and the loop
        // ends.
        Random r = new Random();
        do
        {
            randno1x = r.nextInt(100000000);
            destination1 = new File(Environment.
                    getExternalStorageDirectory() + "/.PG",randno1x+"_absen_event1.jpg");
            if (destination1.exists()) {
                randno1 = randno1x;
            }
            destination2 = new File(Environment.
                    getExternalStorageDirectory() + "/.PG",randno1x+"_absen_event2.jpg");
            if (destination2.exists()) {
                randno1 = randno1x;
            }
        }
        while (randno1 == randno1x);
        // Menu entries come from R.array.upload and are matched by their text, ignoring case.
        // Renaming an array entry makes its branch here, and in the clock-out handler below, do
        // nothing.
        imgMasuk.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                final String[] cmd = getResources().getStringArray(R.array.upload);
                builder.setTitle(R.string.select).
                        setItems(R.array.upload, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Decodes the full clock-in file into the shared viewer panel.
                                // Nothing happens while the file does not exist.
                                if (cmd[which].equalsIgnoreCase("Lihat Foto"))
                                {
                                    // images in view
                                    if (destination1.exists())
                                    {
                                        layviewimagetoko.setVisibility(View.VISIBLE);
                                        Bitmap myBitmap = BitmapFactory.decodeFile(destination1.getPath());
                                        viewimagetoko.setImageBitmap(myBitmap);
                                    }

                                } else if (cmd[which].equalsIgnoreCase("Kamera Kustom"))
                                {
                                    // CameraCustom receives the target path in "des" and the slot
                                    // number in "go". It is started without a request code, so
                                    // this flag is what makes onResume reload the thumbnails.
                                    awaitingCameraResult = "ok";
                                    Intent intent = new Intent(ctx, CameraCustom.class);
                                    intent.putExtra("frtx","bck");
                                    intent.putExtra("go","1");
                                    intent.putExtra("des",destination1.getPath());
                                    startActivity(intent);
                                } else if (cmd[which].equalsIgnoreCase("Upload Foto"))
                                {
                                    // Starts the system camera only when some app can handle the
                                    // capture intent. Its bitmap returns to onActivityResult under
                                    // RESULT_OPEN_IMG1.
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                                    {
                                        startActivityForResult(takePictureIntent, RESULT_OPEN_IMG1);
                                    }
                                } else if (cmd[which].equalsIgnoreCase("Hapus Foto"))
                                {
                                    // init foto
                                    if (destination1.exists())
                                    {
                                        // With the file gone, the next "Absen Masuk" click asks
                                        // for a photo again instead of sending.
                                        destination1.delete();
                                    }
                                }
                            }
                        });
                builder.create().show();
            }
        });

        // Manual refresh of the coordinate label, trying LocationTracker first.
        refKoordinat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                displayLocation("lt");
            }
        });

        // Mirrors the clock-in handler, using destination2, slot "2" and RESULT_OPEN_IMG2.
        imgPulang.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                final String[] cmd = getResources().getStringArray(R.array.upload);
                builder.setTitle(R.string.select).
                        setItems(R.array.upload, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (cmd[which].equalsIgnoreCase("Lihat Foto"))
                                {
                                    // images in view
                                    if (destination2.exists())
                                    {
                                        layviewimagetoko.setVisibility(View.VISIBLE);
                                        Bitmap myBitmap = BitmapFactory.decodeFile(destination2.getPath());
                                        viewimagetoko.setImageBitmap(myBitmap);
                                    }

                                } else if (cmd[which].equalsIgnoreCase("Kamera Kustom"))
                                {
                                    awaitingCameraResult = "ok";
                                    Intent intent = new Intent(ctx, CameraCustom.class);
                                    intent.putExtra("frtx","bck");
                                    intent.putExtra("go","2");
                                    intent.putExtra("des",destination2.getPath());
                                    startActivity(intent);

                                } else if (cmd[which].equalsIgnoreCase("Upload Foto"))
                                {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                                    {
                                        startActivityForResult(takePictureIntent, RESULT_OPEN_IMG2);
                                    }
                                } else if (cmd[which].equalsIgnoreCase("Hapus Foto"))
                                {
                                    // init foto
                                    if (destination2.exists())
                                    {
                                        destination2.delete();
                                    }
                                }
                            }
                        });
                builder.create().show();
            }
        });


        butAbsen.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                  // The button label is the state. "Reload" and "Reload (Cek Tanggal)" fetch the
                  // server record again, and "Absen Masuk" sends the first photo. Any other label,
                  // including "Absen Pulang", takes the second-photo path.
                  if (!butAbsen.getText().toString().startsWith("Reload"))
                  {
                      //ambil foto
                      if (butAbsen.getText().toString().equalsIgnoreCase("Absen Masuk"))
                      {
                          // The file must exist before anything is sent. Otherwise the user is
                          // asked for a photo and no request is made.
                          if (destination1.exists())
                          {
                              try
                              {
                                  // Reads the whole JPEG into memory in chunks of up to 10 MB
                                  // each. It then Base64-encodes it without line breaks so it
                                  // travels as one form value.
                                  InputStream inputStream = new FileInputStream(destination1);
                                  byte[] bytes;
                                  byte[] buffer = new byte[10 * 1024 * 1024];
                                  ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                  int bytesRead = 0;
                                  while ((bytesRead = inputStream.read(buffer)) != -1) {
                                      bos.write(buffer, 0, bytesRead);
                                  }
                                  inputStream.close();
                                  bytes = bos.toByteArray();
                                  encodedPhotoMasuk = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                  // goAbsen can still decline to send when the coordinate label
                                  // reads "0.0,0.0".
                                  goAbsen(encodedPhotoMasuk);
                              }
                              catch (IOException e)
                              {
                                  e.printStackTrace();
                                  encodedPhotoMasuk = "";
                                  Toast.makeText(ctx, "Masukan Foto Terlebih Dahulu ",
                                          Toast.LENGTH_LONG).show();
                              }

                          }
                          else
                          {
                              encodedPhotoMasuk = "";
                              Toast.makeText(ctx, "Masukan Foto Terlebih Dahulu",
                                      Toast.LENGTH_LONG).show();
                          }
                      }
                      else
                      {
                          // The clock-out path, reached for "Absen Pulang" and any other label not
                          // starting with "Reload". "Terima Kasih" is set only together with a
                          // disabled button.
                          if (destination2.exists())
                          {
                              try
                              {
                                  InputStream inputStream = new FileInputStream(destination2);
                                  byte[] bytes;
                                  byte[] buffer = new byte[10 * 1024 * 1024];
                                  ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                  int bytesRead = 0;
                                  while ((bytesRead = inputStream.read(buffer)) != -1) {
                                      bos.write(buffer, 0, bytesRead);
                                  }
                                  inputStream.close();
                                  bytes = bos.toByteArray();
                                  encodedPhotoPulang = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                  goAbsen(encodedPhotoPulang);
                              }
                              catch (IOException e)
                              {
                                  e.printStackTrace();
                                  encodedPhotoPulang = "";
                                  Toast.makeText(ctx, "Masukan Foto Terlebih Dahulu",
                                          Toast.LENGTH_LONG).show();
                              }

                          }
                          else
                          {
                              encodedPhotoPulang = "";
                              Toast.makeText(ctx, "Masukan Foto Terlebih Dahulu",
                                      Toast.LENGTH_LONG).show();
                          }
                      }
                  }
                  else
                  {
                      // A "Reload" label comes from a failed fetch, and "Reload (Cek Tanggal)"
                      // from a stored clock-in dated after today. Both retry the server fetch.
                      getDaily();
                  }
            }
        });
        // The date label uses dd-MM-yyyy for display only. isiAbsen compares dates in its own
        // yyyyMMdd form.
        Date today = new Date();
        SimpleDateFormat sdfm = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdfm.format(today);
        tvDate.setText(date);

        // A locally stored record for this event is rendered at once with no network call. The
        // server is asked only when none is stored.
        DatabaseHandler db = new DatabaseHandler(ctx);
        AbsenPameranModel abs = db.getAbsenEventItem(kodeevent);
        if (abs == null)
        {
            getDaily();
        }
        else
        {
            isiAbsen();
        }

    }
    /**
     * Creates an empty, uniquely named JPEG file in the shared Pictures folder, with the name
     * built from the current timestamp. File.createTempFile adds random characters between prefix
     * and suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  // prefix
                ".jpg",         // suffix
                storageDir      // directory
        );

        return image;
    }
    /**
     * Refreshes the coordinate and blocks the screen with a progress dialog. It then posts the
     * attendance form on a worker thread and handles the reply on the UI thread through a Handler.
     * foto is the Base64 photo text, and the label of butAbsen decides whether it is sent as a
     * clock-in or a clock-out.
     */
    private void goAbsen(final String foto)
    {
        displayLocation("lt");
        // The label still reads "0.0,0.0" when neither location source produced a fix and nothing
        // better was shown before. Nothing is sent in that case.
        if (tvKoordinat.getText().toString().equalsIgnoreCase("0.0,0.0")) {
            Toast.makeText(ctx, "Absen Tidak Bisa Dilakukan Jika Koordinat 0.0,0.0 " +
                    "- hidupkan fitur lokasi dengan mode hemat batray lalu klik tombol reload", Toast.LENGTH_LONG).show();
        } else {
            final ProgressDialog pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Proses Absen Harian...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Created on the calling UI thread, so handlerRunnable runs there once the worker
            // posts it. The dialog and toasts need that thread.
            final Handler handler = new Handler();

            final Runnable handlerRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    pDialog.dismiss();
                    // Empty data means the request threw. A reply whose first four characters are
                    // "Anda", ignoring case, is shown to the user as a message. Anything else is
                    // taken as the saved record in JSON, stored locally and re-rendered, which
                    // moves the button to its next state.
                    if (data.equalsIgnoreCase(""))
                    {
                        Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    } else
                    {
                        if (data.substring(0,4).equalsIgnoreCase("Anda"))
                        {
                            Toast.makeText(ctx, data, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            DatabaseHandler db = new DatabaseHandler(ctx);
                            JsonObjectParse jsonObjectParse = new JsonObjectParse();
                            // setAbsenEvent writes the record that isiAbsen reads on the next
                            // line, so these two calls must stay in this order.
                            jsonObjectParse.setAbsenEvent(data, db);
                            isiAbsen();
                            Date today = new Date();
                            SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd");
                            String tgl = sdfm.format(today);
                        }
                    }
                }
            };

            // thread upload image
            Thread t = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Email and name of the registered user are read from the local database
                        // on every post.
                        DatabaseHandler db = new DatabaseHandler(ctx);
                        RegisterModel reg = db.getRegisterItem();

                        HttpClient client;
                        // Clock-in sends latlonmasuk, catatanmasuk, typ "masuk" and fox1.
                        // Clock-out sends latlonpulang, catatanpulang, typ "pulang" and fox2. Both
                        // send kode, kodeevent, email, nama and imei.
                        if (butAbsen.getText().toString().equalsIgnoreCase("Absen Masuk")) {
                            client = new HttpClient("https://apps.attendance.example/Apirs/setAbsenEventDaily");
                            client.connectForMultipart();
                            // kode is randno1x: the file-name number for a first clock-in, or the
                            // stored record's kode once isiAbsen has adopted it.
                            client.addFormPart("kode", String.valueOf(randno1x));
                            client.addFormPart("kodeevent", kodeevent);
                            client.addFormPart("email", reg.getEmail());
                            client.addFormPart("nama", reg.getNama());
                            client.addFormPart("latlonmasuk", tvKoordinat.getText().toString());
                            client.addFormPart("catatanmasuk", edCatatanmasuk.getText().toString());
                            client.addFormPart("imei", imei);
                            client.addFormPart("typ", "masuk");
                            client.addFormPart("fox1", foto);
                        }
                        else
                        {
                            client = new HttpClient("https://apps.attendance.example/Apirs/setAbsenEventDaily");
                            client.connectForMultipart();
                            client.addFormPart("kode", String.valueOf(randno1x));
                            client.addFormPart("kodeevent", kodeevent);
                            client.addFormPart("email", reg.getEmail());
                            client.addFormPart("nama", reg.getNama());
                            client.addFormPart("latlonpulang", tvKoordinat.getText().toString());
                            client.addFormPart("catatanpulang", edCatatanpulang.getText().toString());
                            client.addFormPart("imei", imei);
                            client.addFormPart("typ", "pulang");
                            client.addFormPart("fox2", foto);
                        }
                        client.finishMultipart();
                        // Any exception, including a missing registration record, leaves data
                        // empty, and the UI-thread Runnable then reports an HTTP failure.
                        data = client.getResponse().toString();
                    } catch (Exception e)
                    {
                        data = "";
                    }
                    // Posting back is how the result reaches the views; the worker itself changes
                    // none of them.
                    handler.post(handlerRunnable);
                }

            });
            t.start();
        }
    }
    /**
     * Asks the server for this user's record for kodeevent and sets the form from the answer. A
     * failed request disables both notes and turns the button into "Reload". A "nodata" reply
     * opens a fresh clock-in. Any other reply is stored as JSON and rendered by isiAbsen.
     */
    private void getDaily()
    {
        final ProgressDialog pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Proses Absen Event...");
        pDialog.setCancelable(false);
        pDialog.show();
        final Handler handler = new Handler();

        final Runnable handlerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                pDialog.dismiss();
                if (data.equalsIgnoreCase(""))
                {
                    Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
                    // Every field is cleared so values from an earlier record do not stay on
                    // screen while the button only offers a retry.
                    edMasuk.setText("");
                    edPulang.setText("");
                    edLatLonMasuk.setText("");
                    edLatLonPulang.setText("");
                    edCatatanmasuk.setText("");
                    edCatatanpulang.setText("");
                    edCatatanmasuk.setEnabled(false);
                    edCatatanmasuk.setAlpha(0.3f);
                    edCatatanpulang.setEnabled(false);
                    edCatatanpulang.setAlpha(0.3f);
                    butAbsen.setText("Reload");
                    butAbsen.setEnabled(true);
                } else
                {
                    // A "nodata" reply, compared ignoring case, sets the same fresh clock-in state
                    // that isiAbsen uses when nothing is stored.
                    if (data.equalsIgnoreCase("nodata"))
                    {
                        edMasuk.setText("");
                        edPulang.setText("");
                        edLatLonMasuk.setText("");
                        edLatLonPulang.setText("");
                        edCatatanmasuk.setText("");
                        edCatatanpulang.setText("");
                        edCatatanmasuk.setEnabled(true);
                        edCatatanmasuk.setAlpha(1.0f);
                        edCatatanpulang.setEnabled(false);
                        edCatatanpulang.setAlpha(0.3f);
                        edCatatanmasuk.requestFocus();
                        butAbsen.setText("Absen Masuk");
                        butAbsen.setEnabled(true);
                    } else {
                        DatabaseHandler db = new DatabaseHandler(ctx);
                        JsonObjectParse jsonObjectParse = new JsonObjectParse();
                        jsonObjectParse.setAbsenEvent(data, db);
                        isiAbsen();
                    }
                }
            }
        };

        // thread fetching today's attendance
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DatabaseHandler db = new DatabaseHandler(ctx);
                    RegisterModel reg = db.getRegisterItem();
                    // Only email and kodeevent are sent, as multipart form parts.
                    HttpClient client = new HttpClient("https://apps.attendance.example/Apirs/getAbsenEventDaily");
                    client.connectForMultipart();
                    client.addFormPart("email", reg.getEmail());
                    client.addFormPart("kodeevent", kodeevent);
                    client.finishMultipart();
                    // Same failure convention as goAbsen: any exception becomes an empty string.
                    data = client.getResponse().toString();
                } catch (Exception e)
                {
                    data = "";
                }
                handler.post(handlerRunnable);
            }

        });
        t.start();
    }

    /**
     * Renders the form from the stored record for kodeevent by comparing its clock-in date with
     * today, both as yyyyMMdd integers. On the same day, an existing clock-in gives "Absen
     * Pulang", and an existing clock-out as well gives "Terima Kasih". An earlier stored day
     * starts a fresh "Absen Masuk", and a later one gives "Reload (Cek Tanggal)". With no stored
     * record, the form starts at "Absen Masuk".
     */
    public void isiAbsen()
    {
        DatabaseHandler db = new DatabaseHandler(ctx);
        AbsenPameranModel abs = db.getAbsenEventItem(kodeevent);
        if (abs != null)
        {
            Date today = new Date();
            SimpleDateFormat sdfm = new SimpleDateFormat("yyyyMMdd");
            String todaystring = sdfm.format(today);
            String tgl;

            // Dashes are removed and the first eight characters kept, so a value shaped yyyy-MM-dd
            // followed by a time becomes yyyyMMdd digits. Numeric order of such values matches
            // calendar order.
            tgl = abs.getDatemasuk().replace("-", "");
            // An empty clock-in date counts as today, so the empty-date check below offers clock-in.
            tgl = tgl.equalsIgnoreCase("") ? todaystring : tgl.substring(0, 8);
            if (Integer.parseInt(tgl) == Integer.parseInt(todaystring))
            {
                if (!abs.getDatemasuk().equalsIgnoreCase(""))
                {
                    // Adopting the stored kode makes the clock-out post refer to the same record
                    // as the clock-in.
                    randno1x = Integer.parseInt(abs.getKode());
                    edMasuk.setText(abs.getDatemasuk());
                    edLatLonMasuk.setText(abs.getLatlonmasuk());
                    edCatatanmasuk.setText(abs.getCatatanmasuk());
                    edCatatanmasuk.setEnabled(false);
                    edCatatanmasuk.setAlpha(0.3f);
                    edCatatanpulang.setEnabled(true);
                    edCatatanpulang.setAlpha(1.0f);
                    edCatatanpulang.requestFocus();
                    butAbsen.setText("Absen Pulang");
                    butAbsen.setEnabled(true);
                    // With both times present, the day is complete and the button is disabled, so
                    // no later click reaches the upload code.
                    if (!abs.getDatepulang().equalsIgnoreCase(""))
                    {
                        edPulang.setText(abs.getDatepulang());
                        edLatLonPulang.setText(abs.getLatlonpulang());
                        edCatatanpulang.setText(abs.getCatatanpulang());
                        edCatatanpulang.setEnabled(false);
                        edCatatanpulang.setAlpha(0.3f);
                        butAbsen.setText("Terima Kasih");
                        butAbsen.setEnabled(false);
                    }
                }
                else
                {
                    edMasuk.setText("");
                    edLatLonMasuk.setText("");
                    edCatatanmasuk.setText("");
                    edCatatanmasuk.setEnabled(true);
                    edCatatanmasuk.setAlpha(1.0f);
                    edCatatanpulang.setEnabled(false);
                    edCatatanpulang.setAlpha(0.3f);
                    edCatatanmasuk.requestFocus();
                    butAbsen.setText("Absen Masuk");
                    butAbsen.setEnabled(true);
                }
            }
            else if(Integer.parseInt(tgl) < Integer.parseInt(todaystring))
            {
                // A record from an earlier day does not block today's clock-in. Its values are
                // cleared from the form only, and the database is not touched here.
                edMasuk.setText("");
                edPulang.setText("");
                edLatLonMasuk.setText("");
                edLatLonPulang.setText("");
                edCatatanmasuk.setText("");
                edCatatanpulang.setText("");
                edCatatanmasuk.setEnabled(true);
                edCatatanmasuk.setAlpha(1.0f);
                edCatatanpulang.setEnabled(false);
                edCatatanpulang.setAlpha(0.3f);
                edCatatanmasuk.requestFocus();
                butAbsen.setText("Absen Masuk");
                butAbsen.setEnabled(true);
            }
            else
            {
                // The stored clock-in is dated after today's device date. The Reload label routes
                // the next click to getDaily.
                edMasuk.setText("");
                edPulang.setText("");
                edLatLonMasuk.setText("");
                edLatLonPulang.setText("");
                edCatatanmasuk.setText("");
                edCatatanpulang.setText("");
                edCatatanmasuk.setEnabled(true);
                edCatatanmasuk.setAlpha(1.0f);
                edCatatanpulang.setEnabled(false);
                edCatatanpulang.setAlpha(0.3f);
                butAbsen.setText("Reload (Cek Tanggal)");
                butAbsen.setEnabled(true);
            }
        }
        else
        {
            // No stored record gives the same fresh clock-in state as a "nodata" reply in
            // getDaily.
            edMasuk.setText("");
            edPulang.setText("");
            edLatLonMasuk.setText("");
            edLatLonPulang.setText("");
            edCatatanmasuk.setText("");
            edCatatanpulang.setText("");
            edCatatanmasuk.setEnabled(true);
            edCatatanmasuk.setAlpha(1.0f);
            edCatatanpulang.setEnabled(false);
            edCatatanpulang.setAlpha(0.3f);
            edCatatanmasuk.requestFocus();
            butAbsen.setText("Absen Masuk");
            butAbsen.setEnabled(true);
        }

    }
    /**
     * The menu supplies the helpAbsen, absenReset and viewAbsen entries that onOptionsItemSelected
     * handles.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.absen, menu);
        return true;
    }

    /**
     * Each handled case breaks out to the superclass call at the end, so the return value is
     * whatever the superclass returns.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.helpAbsen:
                helpAbsenDialog();
                break;

            case R.id.absenReset:

                // Removes this event's stored record through truncateAbsenEventPartial, then
                // fetches again so the form is rebuilt from the server's answer.
                DatabaseHandler dbx = new DatabaseHandler(ctx);
                dbx.truncateAbsenEventPartial(kodeevent);
                getDaily();

                break;

            case R.id.viewAbsen:
                // ViewAbsenActivity receives empty "email", "bulan" and "tahun" extras and "frm"
                // set to "2".
                Intent intent = new Intent(getApplicationContext(), ViewAbsenActivity.class);
                intent.putExtra("email","");
                intent.putExtra("bulan", "");
                intent.putExtra("tahun", "");
                intent.putExtra("frm","2");
                startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Reuses the dialog_universal layout as an information box. The yes button is hidden, and the
     * cancel button is relabeled to close it.
     */
    private void helpAbsenDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_universal);
        TextView txtHelp = (TextView) dialog.findViewById(R.id.textHelp);
        txtHelp.setText("Jam kerja minimum adalah 8 Jam\n\n" +
                "Diharapkan Setiap Hari Kerja Harus Absen\n\n" +
                "Jika ada kendala bisa hubungi 080000000000 / Kantor Pusat");
        TextView buttonYes = (TextView) dialog.findViewById(R.id.buttonYes);

        buttonYes.setVisibility(View.GONE);
        TextView buttonNo = (TextView) dialog.findViewById(R.id.buttonCancel);
        buttonNo.setText(R.string.close);
        buttonNo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Runs on every resume. It gathers the IMEI, a LocationTracker coordinate, the app version
     * code, OS release, manufacturer and model into fields. The coordinate is written to the label
     * directly, so unlike displayLocation it can set "0.0,0.0", which goAbsen then declines to
     * send.
     */
    private void GetUserDevice()
    {
        final TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
        LocationTracker gps = new LocationTracker(getApplicationContext(), this.act);
        this.imei = telephonyInfo.getImeiSIM1();
        this.Lat = String.valueOf(gps.getLatitude());
        this.Lon = String.valueOf(gps.getLongitude());
        PackageManager manager = this.getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            this.app_ver = String.valueOf(info.versionCode);

        } catch (PackageManager.NameNotFoundException e)
        {
            // Falls back to an empty version string when the package lookup fails.
            this.app_ver = "";
        }

        this.os = "ANDROID " + Build.VERSION.RELEASE;
        this.latlon = this.Lat +","+this.Lon;
        this.tvKoordinat.setText(latlon);
        this.brand = telephonyInfo.getManufacturer();
        this.model = telephonyInfo.getModel();
    }
    /**
     * Restarts periodic updates when they are wanted and refreshes device info and the coordinate.
     * When CameraCustom was launched, it reloads both thumbnails from their files, since that
     * activity returns without a result.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The return value is not used here. The call only shows the error dialog, or closes the
        // activity, when Play services is unavailable.
        checkPlayServices();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }

        GetUserDevice();
        if (awaitingCameraResult.equalsIgnoreCase("ok"))
        {
            awaitingCameraResult = "";
            // Both slots are reloaded whichever one CameraCustom wrote, with caching off so the
            // current file content is read.
            Glide.with(ctx)
                    .load(destination1)
                    .asBitmap()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.man)
                    .error(R.drawable.man)
                    .into(new BitmapImageViewTarget(imgMasuk) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            try {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imgMasuk.setImageDrawable(circularBitmapDrawable);

                            } catch (Exception e) {
                                imgMasuk.setImageResource(R.drawable.man);
                            }
                        }
                    });
            Glide.with(ctx)
                    .load(destination2)
                    .asBitmap()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.man)
                    .error(R.drawable.man)
                    .into(new BitmapImageViewTarget(imgPulang) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            try {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imgPulang.setImageDrawable(circularBitmapDrawable);

                            } catch (Exception e) {
                                imgPulang.setImageResource(R.drawable.man);
                            }
                        }
                    });
        }
    }
    /**
     * The connection follows the visible lifetime: connect here, disconnect in onStop. onConnected
     * then fills the coordinate label.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }
    @Override
    protected void onStop() {
        // isConnected is checked so a client that never connected is not disconnected.
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic updates while the screen is not in the foreground. The client must be
        // connected to take the call.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }
    /**
     * "lt" reads LocationTracker. Any other type reads the fused provider's last known location.
     * When the chosen source has nothing, each branch hands off to the other once. The coordinate label
     * is only updated with a value other than "0.0,0.0".
     */
    private void displayLocation(String type)
    {
        if (type.equalsIgnoreCase("lt"))
        {
            LocationTracker gps = new LocationTracker(getApplicationContext(), this.act);
            latlon = String.valueOf(gps.getLatitude()) + "," + String.valueOf(gps.getLongitude());
            if (!latlon.equalsIgnoreCase("0.0,0.0"))
            {
                tvKoordinat.setText(latlon);
            }
            else
            {
                displayLocation("fused");
            }
        }
        else
        {
            // getLastLocation returns null when the provider has no fix. Trace for type "": a null
            // result calls "lt", a zero LocationTracker reading then calls "fused", and that call
            // stops because its type is "fused".
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                double latitude = mLastLocation.getLatitude();
                double longitude = mLastLocation.getLongitude();
                Lat = String.valueOf(latitude);
                Lon = String.valueOf(longitude);

                latlon = Lat+","+Lon;

                if (!latlon.equalsIgnoreCase("0.0,0.0"))
                {
                    tvKoordinat.setText(latlon);
                }
            }
            else if (!type.equalsIgnoreCase("fused"))
            {
                displayLocation("lt");
            }
        }
    }
    /**
     * Method to toggle periodic location updates
     * */
    private void togglePeriodicLocationUpdates()
    {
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
        // The activity registers itself for both callbacks. The client is connected in onStart,
        // not here.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Creating location request object
     * */
    protected void createLocationRequest() {
        // Asks for high-accuracy updates about every 10 s, never faster than every 5 s, and only
        // after a move of at least DISPLACEMENT meters.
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
        // Returns true only for SUCCESS. A recoverable error shows the Play services resolution
        // dialog, and any other error shows a toast and closes the activity. In both cases
        // onCreate skips building the client.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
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
            return false;
        }
        return true;
    }
    /**
     * Starting the location updates
     * */
    protected void startLocationUpdates() {

        // Needs a connected client. onResume checks isConnected first, and onConnected calls it
        // only after the connection is up.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the error code; no resolution is attempted.
        Log.d(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle arg0) {

        // Once connected with google api, get the location
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        // An empty type takes the fused branch first, falling back to LocationTracker when there
        // is no last location.
        displayLocation("");
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once after a suspension, and onConnected runs again when that succeeds.
        mGoogleApiClient.connect();
    }


    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;

        // The location is stored, and displayLocation("") then takes the label value from
        // getLastLocation rather than from this object.
        Toast.makeText(getApplicationContext(), "Location changed!",
                Toast.LENGTH_SHORT).show();

        // Displaying the new location on UI
        displayLocation("");
    }
    @Override
    public void onBackPressed()
    {
        // Back closes the activity directly, with no confirmation.
        finish();
    }
}
