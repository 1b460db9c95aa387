/*
 * Two blocking HTTP helpers that return a response body as text, or null on failure.
 * getJsonResponse sends a GET with 20-second connect and read timeouts and rebuilds the body line
 * by line. postData writes a caller-formatted string as the request body and reads the reply. Both
 * log errors instead of throwing, so callers must check for null, and both block, so they must run
 * off Android's main thread.
 */
package com.dalsarix.garden;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MHtppClient {
    public static final String TAG = MHtppClient.class.getName();
    /**
     * In milliseconds; used for both the connect and the read timeout in getJsonResponse, while
     * postData sets no timeout.
     */
    public static final int TIMEOUT_CONN = 20000;

    public MHtppClient() {

    }

    /**
     * Each line read is followed by "\r\n", so a body "a\nb" comes back as "a\r\nb\r\n". Any
     * Throwable gives null, including an HTTP error status, since getInputStream throws for 4xx
     * and 5xx responses.
     */
    public String getJsonResponse(String urlString) {
        String result = null;

        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_CONN);
            connection.setReadTimeout(TIMEOUT_CONN);

            connection.connect();

            // Read the response
            StringBuffer sb = new StringBuffer();
            is = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            // Read response until the end
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\r\n");
            }

            // Closed on the success path here; the finally block repeats both steps so they also
            // run after an exception.
            is.close();

            connection.disconnect();

            result = sb.toString();
        } catch (final Throwable e) {
            Log.e(TAG, "getJsonResponse(): " + e.getMessage());
        } finally {

            try {
                if (is != null) {
                    is.close();
                }
            } catch (final Throwable t) {
                Log.e(TAG, "LOG closing: " + t.getMessage());
            }

            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (final Throwable t) {
                Log.e(TAG, "LOG disconnection: " + t.getMessage());
            }
        }

        return result;
    }

    // method untuk kirim data
    public String postData(String urlString, String data) {
        // Returns null only when the exception comes before sb is created; if reading fails
        // partway, the lines read so far are returned, each ending in "\n".
        URLConnection conn = null;
        OutputStreamWriter wr = null;
        BufferedReader rd = null;

        StringBuilder sb = null;
        String line = null;

        // Send data
        try {

            // Defined URL  where to send data
            URL url = new URL(urlString);

            // Send POST data request
            conn = url.openConnection();
            // Enabling output makes an HTTP connection send the request as a POST.
            conn.setDoOutput(true);
            wr = new OutputStreamWriter(conn.getOutputStream());
            // The body is written as-is with the platform default charset and no content type set,
            // so the caller must format it, for example "a=1&b=2".
            wr.write(data);
            wr.flush();

            // Get the server response
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();

            // Read Server Response
            while ((line = rd.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }

            Log.v("Mhttpclient", "result : "+line);

        } catch (Exception ex) {
            Log.e("populateData", ">>> " + ex.getMessage());
        } finally {
            try {
                if (rd != null)
                    rd.close();
                if (wr != null)
                    wr.close();

                line = null;

            } catch (Exception ex) {

            }
        }
        return sb == null ? null : sb.toString();
    }
}
