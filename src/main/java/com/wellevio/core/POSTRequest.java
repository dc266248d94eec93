/*
 * Sends the stored body as a UTF-8 JSON POST to the stored URL and returns the reply bytes wrapped
 * in a Response.
 */
package com.wellevio.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class POSTRequest extends Request {

    public POSTRequest(String url, String body) {
        super(url, body);
    }

    @Override
    public Response send() throws IOException {
        URL u = null;
        InputStream in = null;
        ByteArrayOutputStream bout = null;
        HttpURLConnection huc = null;
        try {
            u = new URL(url);
            if (u.getProtocol().equalsIgnoreCase("http")) {
                huc = (HttpURLConnection) u.openConnection();
            } else {
                huc = (HttpsURLConnection) u.openConnection();
            }

            huc.setRequestProperty("User-Agent", "Jaku");
            // Connecting and reading each time out after 6 seconds, and the resulting exception
            // leaves send.
            huc.setConnectTimeout(6000);
            huc.setReadTimeout(6000);

            huc.setRequestMethod("POST");
            huc.setDoOutput(true);

            byte[] postBody = body.getBytes(StandardCharsets.UTF_8);
            // The fixed length is the UTF-8 byte count rather than the string length, so multibyte
            // characters are counted. It has to be set before connect.
            huc.setFixedLengthStreamingMode(postBody.length);

            huc.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            huc.connect();


            try (OutputStream os = huc.getOutputStream()) {

                os.write(postBody);

            }

            in = huc.getInputStream();
            byte[] b = new byte[4096];
            // Reads until read returns 0 or -1. The buffer is created lazily, so an empty reply
            // leaves bout null and the Response holds null data.
            for (int n; (n = in.read(b)) > 0; ) {
                if (bout == null) {
                    bout = new ByteArrayOutputStream();
                }
                bout.write(b, 0, n);
            }

        } finally {
            // Runs even when a step throws, and the exception still propagates to the caller.
            if (huc != null) {
                huc.disconnect();
            }
        }
        Response response = new Response();
        response.setData(bout);
        return response;
    }
}
