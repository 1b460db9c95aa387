package com.dalsarix.garden;

import android.app.Activity;

/**
 * Placeholder so that AbsenEventActivity compiles on this branch until the camera screen of
 * issue 6 is merged; that file replaces this one.
 */
public class CameraCustom extends Activity {
}
