/*
 * Picks a camera by the facing it has, opens it, shows its preview on a SurfaceView and, when the
 * button is pressed, takes one JPEG, writes it to the path in extra des and closes. The lifecycle
 * callbacks share the single Camera object: the preview starts when the surface is created and
 * stops when it is destroyed, and the camera is released in onDestroy.
 */
package com.dalsarix.garden;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera screen: a preview of the back camera (extra frtx "bck", else the front one) and a shutter
 * button; the JPEG taken is written to the file named by extra des, then the screen closes.
 */
public class CameraCustom extends BaseActivity implements SurfaceHolder.Callback {
	private Camera camera;
	private String des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		des = getIntent().getStringExtra("des");
		boolean back = "bck".equalsIgnoreCase(getIntent().getStringExtra("frtx"));
		// Stays 0 when no camera has the wanted facing, so the first camera is opened instead.
		int id = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			// Compares "is back-facing" with the wanted flag, so a front request takes the first
			// camera that is not back-facing; the loop stops at the first match.
			if ((info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) == back) {
				id = i;
				break;
			}
		}
		camera = Camera.open(id);

		SurfaceView preview = (SurfaceView) findViewById(R.id.previewKamera);
		preview.getHolder().addCallback(this);

		Button btAmbil = (Button) findViewById(R.id.buttonAmbil);
		btAmbil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] jpeg, Camera cam) {
						// The parent folders of des are created first; if the write throws, the
						// exception text is shown as a Toast, and the screen closes either way.
						File file = new File(des);
						file.getParentFile().mkdirs();
						try {
							FileOutputStream fo = new FileOutputStream(file);
							fo.write(jpeg);
							fo.close();
						} catch (Exception e) {
							Toast.makeText(CameraCustom.this, e.toString(), Toast.LENGTH_LONG).show();
						}
						finish();
					}
				});
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The camera is released here, after the preview has been stopped in surfaceDestroyed.
		camera.release();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_camera_custom;
	}
}
