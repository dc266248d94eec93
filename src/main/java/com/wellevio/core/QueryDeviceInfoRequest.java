/*
 * Asks for a GET of /query/device-info; RequestTaskTest expects the answer to hold the device's
 * serial-number element.
 */
package com.wellevio.core;

public class QueryDeviceInfoRequest extends JakuRequestData {

    public QueryDeviceInfoRequest(String url) {
        super(url);
    }

    @Override
    public String getPath() {
        return "/query/device-info";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

}
