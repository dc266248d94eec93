/*
 * Subclasses supply the path and method, and JakuRequest appends the path to url to form the full
 * address.
 */
package com.wellevio.core;

/**
 * What to ask of the device: its base URL ("http://host:port"), the path and the method.
 */
public abstract class JakuRequestData {

    final String url;

    public JakuRequestData(String url) {
        this.url = url;
    }

    public abstract String getPath();

    public abstract String getMethod();
}
