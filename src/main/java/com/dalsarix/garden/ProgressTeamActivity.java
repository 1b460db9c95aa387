/*
 * Shows a server page in a WebView for the registered user and covers it with a progress layout
 * until the page finishes loading. Each load goes through the same steps: post a fixed form body
 * to the URL, hide the WebView, show the spinner and start a one-second tick counter. A finished
 * page reverses those steps. A load error shows a local error page. If 60 ticks pass first, a
 * local timeout page is shown. Tapping either local page posts the last requested URL again, and
 * the timer task is stopped on page finish, error, back, home and reload.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class ProgressTeamActivity  extends BaseActivity {
    private Context ctx;
    private Activity act;
    private DatabaseHandler db;
    private RegisterModel rm;
    private WebView webview;
    /**
     * urlHis is the URL of the most recent post, and the touch handler re-posts it from an error
     * page; KetUrlHom is set only in startWebViewEU, to the starting URL.
     */
    private String link,linkview,linkedit,urlHis,KetUrlHom,datafinish="";
    private final Handler handler = new Handler();
    /**
     * Number of one-second ticks counted since the current load began. It is reset to 0 when the
     * task is stopped and when the timeout page is shown.
     */
    private int CntStopEU = 0;
    private RelativeLayout spinloadEU;
    /**
     * One Timer is shared by every load. Each load schedules a new TimerTask on it, and
     * mTimerTaskEU holds the latest one so stopTaskEU can cancel it.
     */
    private Timer tEU = new Timer();
    private TimerTask mTimerTaskEU;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ctx = this;
        db = new DatabaseHandler(ctx);
        rm = db.getRegisterItem();
        webview = (WebView) findViewById(R.id.webview);
        spinloadEU = (RelativeLayout)findViewById(R.id.relProgress);
        // The page URL ends with the user code from the locally stored register record, so
        // getRegisterItem must return a record before this line runs.
        link = "http://apps.sample-host.example/Activity/PcProgressAndroid/"+rm.getKode();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses a hardware layer on KitKat and later and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urlHis = url;
                byte[] postData = EncodingUtils.getBytes("token=123", "UTF-8");
                webview.postUrl(urlHis, postData);
                webview.setVisibility(View.GONE);
                spinloadEU.setVisibility(View.VISIBLE);
                doTimerTaskEU();
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                webview.setVisibility(View.VISIBLE);
                spinloadEU.setVisibility(View.GONE);
                stopTaskEU();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webview.loadUrl("file:///android_asset/wiraerrorhandle.html");
                stopTaskEU();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // res stays false for every touch except a press on a local error page, so the
                // WebView still gets normal scrolls and clicks.
                boolean res=false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching an error page reloads the last requested URL
                        if (webview.getUrl().equalsIgnoreCase("file:///android_asset/wiraerrorhandle.html") || webview.getUrl().equalsIgnoreCase("file:///android_asset/wiraerrorhandle2.html")) {
                            doTimerTaskEU();
                            webview.setVisibility(View.GONE);
                            spinloadEU.setVisibility(View.VISIBLE);
                            byte[] postData = EncodingUtils.getBytes("token=123", "UTF-8");
                            webview.postUrl(urlHis, postData);
                            res=true;
                        }
                        break;
                }
                return res;
            }
        });
        startWebViewEU(link);
    }
    /**
     * Used both for the first load and for the reload menu item, and always with the starting
     * link.
     */
    public void startWebViewEU(String url) {
        urlHis = url;
        byte[] postData = EncodingUtils.getBytes("token=123", "UTF-8");
        webview.postUrl(urlHis, postData);
        webview.setVisibility(View.GONE);
        spinloadEU.setVisibility(View.VISIBLE);
        doTimerTaskEU();
        KetUrlHom = urlHis;
    }
    /**
     * Shows a warning dialog that cannot be cancelled; its only button closes it and does nothing
     * else.
     */
    private void Alert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("Warning")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * The task first runs after 1000 ms and then every 1000 ms on the timer's own thread. Each run
     * posts its work to handler so the counter and the WebView are only touched on the main
     * thread. For example, the 60th tick comes about 60 seconds in and loads the timeout page.
     */
    public void doTimerTaskEU(){
        mTimerTaskEU = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Shows the timeout page once the counter reaches 60
                        CntStopEU = CntStopEU + 1;
                        if (CntStopEU == 60) {
                            stopTaskEU();
                            webview.loadUrl("file:///android_asset/wiraerrorhandle2.html");
                            CntStopEU = 0;
                        }
                    }
                });
            }};
        tEU.schedule(mTimerTaskEU, 1000, 1000);
    }
    /**
     * The null check covers a call made before any task has been scheduled. Cancelling only
     * prevents future runs of that task; a run already posted to the handler still executes.
     */
    public void stopTaskEU(){
        if(mTimerTaskEU!=null){
            mTimerTaskEU.cancel();
            CntStopEU   = 0;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editjob, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()) {
            case android.R.id.home:
                // Stopping first keeps a pending tick from loading the timeout page into an
                // activity that is closing.
                stopTaskEU();
                finish();
                break;
            case R.id.reload:
                stopTaskEU();
                // Reload starts again from the starting link, not from urlHis.
                startWebViewEU(link);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        stopTaskEU();
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // This layout must contain the webview and relProgress views that onCreate looks up.
        return R.layout.activity_statistik_customer;
    }
}
