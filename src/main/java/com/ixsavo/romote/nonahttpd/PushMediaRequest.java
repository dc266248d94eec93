/*
 * Describes a POST request to the device at ip, whose path is "/input/" followed by appId and then
 * params.
 */
package com.ixsavo.romote.nonahttpd;

import com.wellevio.core.JakuRequestData;

public class PushMediaRequest extends JakuRequestData {
    private String appId;
    private String params;

    public PushMediaRequest(String ip, String appId, String params) {
        super(ip);
        this.appId = appId;
        this.params = params;
    }

    /* (非 Javadoc)
     * @see com.wellevio.core.JakuRequestData#getPath()
     */
    @Override
    public String getPath() {
        // params is appended with no separator, so it must carry its own leading character; for
        // example, appId "x" and params "?k=v" give "/input/x?k=v".
        return "/input/" + appId + params;
    }

    /* (非 Javadoc)
     * @see com.wellevio.core.JakuRequestData#getMethod()
     */
    @Override
    public String getMethod() {
        return "POST";
    }

}
