/*
 * Wraps one device call: the JakuRequestData supplies the base URL, path and method, send builds a
 * POSTRequest or GETRequest from them, and the optional JakuParser turns the Response into the
 * caller's value.
 */
package com.wellevio.core;

/**
 * Sends a JakuRequestData to the device and parses the answer.
 */
public class JakuRequest {

    private JakuRequestData requestData;
    private JakuParser parser;

    public JakuRequest(JakuRequestData requestData, JakuParser parser) {
        this.requestData = requestData;
        this.parser = parser;
    }

    /**
     * Returns the parser's value, or the Response itself when there is no parser.
     */
    public Object send() throws Exception {
        String url = requestData.url + requestData.getPath();
        Request request;
        // Any method other than exactly "POST" is sent as a GET.
        if ("POST".equals(requestData.getMethod())) {
            request = new POSTRequest(url, "");
        } else {
            request = new GETRequest(url);
        }
        Response response = request.send();
        return parser == null ? response : parser.parse(response);
    }
}
