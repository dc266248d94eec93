/*
 * Performs one GET per send call and reads the whole body into memory.
 */
package com.wellevio.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET without a body and returns the raw response bytes.
 */
public class GETRequest extends Request {

    public GETRequest(String url) {
        super(url, null);
    }

    @Override
    public Response send() throws IOException {
        ByteArrayOutputStream bout = null;
        HttpURLConnection huc = (HttpURLConnection) new URL(url).openConnection();
        try {
            huc.setRequestProperty("User-Agent", "Jaku");
            // The limit is 6 s to connect and 6 s per read; a timeout throws an IOException from
            // send.
            huc.setConnectTimeout(6000);
            huc.setReadTimeout(6000);

            // For an error status getInputStream throws, so send fails instead of returning a
            // body.
            InputStream in = huc.getInputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                // bout is made on the first chunk only, so an empty body leaves it null and
                // setData receives null.
                if (bout == null) {
                    bout = new ByteArrayOutputStream();
                }
                bout.write(b, 0, n);
            }
        } finally {
            huc.disconnect();
        }
        Response response = new Response();
        response.setData(bout);
        return response;
    }
}
