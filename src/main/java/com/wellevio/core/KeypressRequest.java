/*
 * Asks for a POST to /keypress/ followed by the key name as given, so "Up" gives "/keypress/Up".
 */
package com.wellevio.core;

public class KeypressRequest extends JakuRequestData {
    private String key;

    public KeypressRequest(String url, String key) {
        super(url);
        this.key = key;
    }

    @Override
    public String getPath() {
        return "/keypress/" + key;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

}
