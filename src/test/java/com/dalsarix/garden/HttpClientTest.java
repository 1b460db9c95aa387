/*
 * Runs the app's HttpClient against a JDK HttpServer on the loopback address and checks the
 * multipart request it builds. The handler for /Apirs/login records the method, Content-Type and
 * body, then replies with a fixed JSON. The test takes the boundary from the recorded header,
 * splits the body with it and compares each form field and the reply text.
 */
package com.dalsarix.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClientTest {
    private HttpServer server;
    /**
     * Set on the server's handler thread and read on the test thread, hence atomic references.
     */
    private final AtomicReference<String> method = new AtomicReference<>();
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back from getAddress when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Apirs/login", exchange -> {
            method.set(exchange.getRequestMethod());
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"result\":\"OK\",\"kode\":\"SE001\"}".getBytes(StandardCharsets.UTF_8);
            // The reply is sent with its exact length so the client can read it to the end.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void multipartFieldsArriveAndTheReplyIsReadBack() throws Exception {
        HttpClient client = new HttpClient("http://127.0.0.1:" + server.getAddress().getPort() + "/Apirs/login");
        client.connectForMultipart();
        client.addFormPart("email", "siti@example.com");
        client.addFormPart("password", "5f933566e6a228758725650790720349");
        // A null value must arrive as an empty field, not be left out.
        client.addFormPart("imei2", null);
        client.addFormPart("catatan", "Kunjungan pagi, jalan Kenanga");
        client.finishMultipart();
        String reply = client.getResponse().toString();

        assertEquals("{\"result\":\"OK\",\"kode\":\"SE001\"}", reply);
        assertEquals("POST", method.get());
        Matcher m = Pattern.compile("multipart/form-data; boundary=(.+)").matcher(contentType.get());
        assertTrue(contentType.get(), m.matches());

        Map<String, String> fields = parse(body.get(), m.group(1));
        assertEquals("siti@example.com", fields.get("email"));
        assertEquals("5f933566e6a228758725650790720349", fields.get("password"));
        assertEquals("", fields.get("imei2"));
        assertEquals("Kunjungan pagi, jalan Kenanga", fields.get("catatan"));
        assertEquals(4, fields.size());
        // The body must end with the closing delimiter: dashes, boundary, two more dashes and
        // CRLF.
        assertTrue(body.get().endsWith("--" + m.group(1) + "--\r\n"));
    }

    /**
     * Splits on the dashed boundary; the empty preamble and the final dashes-and-CRLF tail hold no
     * blank line and are skipped.
     */
    private static Map<String, String> parse(String body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            // Only the part's header block is searched, so a value containing name= cannot be
            // taken for the field name.
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
            if (name.find()) {
                String value = part.substring(headersEnd + 4);
                // Drops the CRLF that precedes the next delimiter: a part ending in a blank line,
                // Kantor and CRLF yields Kantor.
                fields.put(name.group(1), value.substring(0, value.length() - 2));
            }
        }
        return fields;
    }
}
