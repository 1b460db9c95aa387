/*
 * Splash screen that waits two seconds, then routes to HomeActivity if a RegisterModel is stored
 * locally, or to LoginActivity otherwise. On API levels above LOLLIPOP_MR1 it first goes through a
 * fixed chain: the overlay permission through the settings screen, then the storage, camera, phone
 * state, coarse location and fine location runtime permissions. Each step starts from the result
 * callback of the step before it. onRequestPermissionsResult moves to the next step whether or not
 * the permission was granted, so only the overlay step can stop the chain, through
 * notSupportDialog. The routing check appears in three places, and each one ends by finishing this
 * activity.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

public class OpeningActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getName();

    private Context ctx;

    private Activity atv;

    private CountDownTimer myCountDownTimer;

    /**
     * Request codes that tell onRequestPermissionsResult which step of the chain has just
     * answered; they only need to be distinct.
     */
    public static final int PERMISSION_WRITE = 1107;
    public static final int PERMISSION_CAMERA = 1108;
    public static final int PERMISSION_READPHONE = 1109;
    public static final int PERMISSION_LOCATION1 = 1110;
    public static final int PERMISSION_LOCATION2 = 1111;

    /**
     * Matched in onActivityResult when the user returns from the overlay settings screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        atv = this;

        // Runs 2000 ms in 1000 ms ticks; onTick does nothing, so only onFinish matters.
        myCountDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // jika android diatas lollipop
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestOverlay();
                } else {
                    // On older versions the permissions are granted at install time, so routing
                    // happens right away.
                    DatabaseHandler dbh = new DatabaseHandler(ctx);
                    // ambil data kelas
                    RegisterModel regModel = dbh.getRegisterItem();
                    // jika ada
                    if (regModel != null) {
                        // kirim ke main activity
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        // jalankan
                        startActivity(intent);
                    } else {
                        // kirim ke login activity
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // jalankan
                        startActivity(intent);
                    }
                    // finish page opening
                    OpeningActivity.this.finish();
                }
            }
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // If the user comes back without allowing overlays, the dialog's first button
                // calls requestOverlay again and reopens the settings screen.
                if (Settings.canDrawOverlays(this)) {
                    // request write external
                    requestWriteExternal();
                } else {
                    // Shown when overlays are still off after the settings screen; the user can
                    // only retry or leave.
                    notSupportDialog("Silahkan Hidupkan Overlay Popup Message, Jika Tidak Anda Tidak Bisa Masuk System");
                }
            }
        }
    }

    /**
     * If overlays are already allowed, the settings screen is skipped and the chain continues with
     * storage; otherwise this app's overlay settings page opens and the answer arrives in
     * onActivityResult.
     */
    public void requestOverlay() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(OpeningActivity.this)) {
                // The "package:" URI points the settings screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));

                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                // request write external
                requestWriteExternal();
            }
        }
    }

    private void notSupportDialog(String message) {

        final Dialog dialog = new Dialog(OpeningActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps can't dismiss it and the user must pick one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);

        // show info
        TextView alertTitle = (TextView) dialog.findViewById(R.id.textInfo);
        alertTitle.setText(message);

        // yes
        TextView yes = (TextView) dialog.findViewById(R.id.buttonYes);
        yes.setText("Hidupkan");
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // call ref parent
                OpeningActivity.this.requestOverlay();
                dialog.dismiss();
            }
        });

        // cancel
        TextView no = (TextView) dialog.findViewById(R.id.buttonCancel);
        no.setText("Tutup");
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Closing ends the splash screen without routing anywhere.
                OpeningActivity.this.finish();
            }
        });

        dialog.show();

    }


    /**
     * checkSelfPermission returns only GRANTED or DENIED, so one of the first two branches always
     * matches and requestPermissions is called either way; the chain then continues from
     * onRequestPermissionsResult. requestCamera, requestReadPhone and requestLocation1 follow the
     * same pattern.
     */
    private void requestWriteExternal() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            int permissionStatus = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            String[] perm = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perm, PERMISSION_WRITE);
            } else if (permissionStatus != PackageManager.PERMISSION_DENIED) {
                requestPermissions(perm, PERMISSION_WRITE);
            } else {
                requestCamera();
            }
        }

    }

    private void requestCamera() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            int permissionStatus = checkSelfPermission(android.Manifest.permission.CAMERA);

            String[] perm = {android.Manifest.permission.CAMERA};

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perm, PERMISSION_CAMERA);
            } else if (permissionStatus != PackageManager.PERMISSION_DENIED) {
                requestPermissions(perm, PERMISSION_CAMERA);
            } else {
                requestReadPhone();
            }

        }

    }

    private void requestReadPhone() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            int permissionStatus = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);

            String[] perm = {android.Manifest.permission.READ_PHONE_STATE};

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perm, PERMISSION_READPHONE);
            } else if (permissionStatus != PackageManager.PERMISSION_DENIED) {
                requestPermissions(perm, PERMISSION_READPHONE);
            } else {
                requestLocation1();
            }

            // Logged after the request is sent, whichever branch ran.
            Log.d("services", "phone");
        }

    }

    private void requestLocation1() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionStatus = checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);

            String[] perm = {android.Manifest.permission.ACCESS_COARSE_LOCATION};

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perm, PERMISSION_LOCATION1);
            } else if (permissionStatus != PackageManager.PERMISSION_DENIED) {
                requestPermissions(perm, PERMISSION_LOCATION1);
            } else {
                requestLocation2();
            }

            Log.d("services", "location");
        }
    }

    /**
     * The last step: if fine location is not granted it is requested, and if it is already granted
     * the routing happens here, since no result callback would follow.
     */
    private void requestLocation2() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionStatus = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);

            String[] perm = {android.Manifest.permission.ACCESS_FINE_LOCATION};

            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perm, PERMISSION_LOCATION2);
            } else {

                // Same routing as in the timer and in the PERMISSION_LOCATION2 case: home when a
                // registration is stored, login otherwise.
                DatabaseHandler dbh = new DatabaseHandler(ctx);
                // ambil data kelas
                RegisterModel regModel = dbh.getRegisterItem();
                // jika ada
                if (regModel != null) {
                    // kirim ke main activity
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    // jalankan
                    startActivity(intent);
                } else {
                    // kirim ke login activity
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // jalankan
                    startActivity(intent);
                }
                // finish
                OpeningActivity.this.finish();
            }

            Log.d("services", "lcatio2");
        }
    }

    /**
     * grantResults is never checked, so a denied permission still advances the chain; for example,
     * a PERMISSION_CAMERA result always leads to requestReadPhone. Other request codes fall
     * through the switch and do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_WRITE:
                requestCamera();
                break;
            case PERMISSION_CAMERA:
                requestReadPhone();
                break;
            case PERMISSION_READPHONE:
                requestLocation1();
                break;
            case PERMISSION_LOCATION1:
                requestLocation2();
                break;
            case PERMISSION_LOCATION2:
                // Reached after the fine location dialog has been answered; this is the routing
                // exit when requestLocation2 had to ask for the permission.
                DatabaseHandler dbh = new DatabaseHandler(ctx);
                // ambil data kelas
                RegisterModel regModel = dbh.getRegisterItem();
                // jika ada
                if (regModel != null) {
                    // kirim ke main activity
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    // jalankan
                    startActivity(intent);
                } else {
                    // kirim ke login activity
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // jalankan
                    startActivity(intent);
                }
                // finish
                OpeningActivity.this.finish();
                break;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument it receives
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(OpeningActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Stops the splash timer and closes the screen directly instead of calling super.
     */
    public void onBackPressed() {

        // tutup aktifitas ini
        myCountDownTimer.cancel();
        // The timer is cancelled before finishing because otherwise its onFinish would still fire
        // later and start Home or Login.
        finish();

    }

    /**
     * Returns the activity_opening layout id for this screen.
     */
    protected int getLayoutResource() {
        return R.layout.activity_opening;
    }

}
