/*
 * Sends one multipart/form-data POST and returns the reply as text. connectForMultipart opens the
 * connection and its output stream, each addFormPart call writes one text field, finishMultipart
 * writes the closing boundary and closes the body, and getResponse reads the reply and
 * disconnects. The calls must come in that order: con and os are set only by connectForMultipart,
 * and the reply can be read only after the body is closed. Each instance serves a single request,
 * because getResponse disconnects.
 */
package com.dalsarix.garden;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Multipart/form-data POST over HttpURLConnection (HttpsURLConnection for https URLs).
 * Blocking: call it off the main thread. Errors are thrown to the caller.
 */
public class HttpClient {
    private static final String CRLF = "\r\n";
    private static final String CHARSET = "UTF-8";
    public static final int TIMEOUT_CONN = 20000;

    private String url;
    private String boundary;
    private HttpURLConnection con;
    private OutputStream os;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws IOException {
        // The boundary is "----garden" plus the current time in milliseconds. A field value
        // containing that exact text would end its part early on the server side.
        boundary = "----garden" + System.currentTimeMillis();
        con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(TIMEOUT_CONN);
        con.setReadTimeout(TIMEOUT_CONN);
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        con.connect();
        os = con.getOutputStream();
    }

    /**
     * A null value is sent as an empty field.
     */
    public void addFormPart(String paramName, String value) throws IOException {
        // Each part is a delimiter line, two header lines, an empty line and then the value, every
        // line ending in CRLF.
        writeText("--" + boundary + CRLF);
        writeText("Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF);
        writeText("Content-Type: text/plain; charset=" + CHARSET + CRLF);
        writeText(CRLF);
        writeText((value == null ? "" : value) + CRLF);
    }

    public void finishMultipart() throws IOException {
        // The closing delimiter carries a trailing "--". Closing os ends the request body, which
        // must happen before getInputStream can read the reply.
        writeText("--" + boundary + "--" + CRLF);
        os.flush();
        os.close();
    }

    /**
     * The reply body as text; lines are joined with "\n".
     */
    public String getResponse() throws IOException {
        InputStream is = con.getInputStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, CHARSET));
            StringBuilder sb = new StringBuilder();
            String line;
            boolean first = true;
            // readLine drops the line terminators, so "a\r\nb\r\n" comes back as "a\nb", with no
            // trailing newline.
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append("\n");
                }
                sb.append(line);
                first = false;
            }
            return sb.toString();
        } finally {
            // Runs even when reading throws, so a failed read still releases the stream and the
            // connection.
            is.close();
            con.disconnect();
        }
    }

    private void writeText(String text) throws IOException {
        os.write(text.getBytes(CHARSET));
    }
}
