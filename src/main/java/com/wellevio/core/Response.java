/*
 * setData copies the stream's bytes at call time, so later writes to the stream are not seen; a
 * null stream leaves data null.
 */
package com.wellevio.core;

import java.io.ByteArrayOutputStream;

/**
 * The raw bytes of a response body; null when the body was empty.
 */
public class Response {

    private byte[] data;

    public void setData(ByteArrayOutputStream bout) {
        data = bout == null ? null : bout.toByteArray();
    }

    public byte[] getData() {
        return data;
    }
}
