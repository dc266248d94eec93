/*
 * Subclasses perform the call in send; JakuRequest gives POSTRequest an empty body and gives
 * GETRequest only the URL.
 */
package com.wellevio.core;

import java.io.IOException;

/**
 * One HTTP request to the device: its full URL and its body.
 */
public abstract class Request {

    protected String url;
    protected String body;

    public Request(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public abstract Response send() throws IOException;
}
