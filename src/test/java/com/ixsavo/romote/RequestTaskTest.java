/*
 * Runs JakuRequests through RequestTask against a StandInDevice restarted for each test. What the
 * callback receives goes into fields that run clears first and then waits on. One test checks a
 * parsed value and its request type; the other checks that an HTTP error and a closed port both
 * arrive at onErrorResponse.
 */
package com.ixsavo.romote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsavo.romote.nonahttpd.PushMediaRequest;
import com.ixsavo.romote.tasks.RequestCallback;
import com.ixsavo.romote.tasks.RequestTask;
import com.ixsavo.romote.utils.RokuRequestTypes;
import com.wellevio.core.JakuRequest;
import com.wellevio.core.KeypressRequest;
import com.wellevio.core.QueryDeviceInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;

import device.StandInDevice;

/** Control requests: results and failures reach the callback on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    private StandInDevice device;

    /**
     * Filled by the callback and reset by run before each request.
     */
    private RokuRequestTypes type;
    private RequestTask.Result success;
    private RequestTask.Result error;

    @Before
    public void startDevice() throws IOException {
        device = new StandInDevice(0, "SN-1", "Living room");
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    /**
     * Resets the fields first so that a result left from an earlier run cannot satisfy the wait.
     */
    private void run(JakuRequest request, RokuRequestTypes requestType) throws InterruptedException {
        type = null;
        success = error = null;
        new RequestTask(request, new RequestCallback() {
            @Override
            public void requestResult(RokuRequestTypes types, RequestTask.Result result) {
                type = types;
                success = result;
            }

            @Override
            public void onErrorResponse(RequestTask.Result result) {
                error = result;
            }
        }).execute(requestType);
        TestSupport.waitFor(() -> success != null || error != null);
    }

    @Test
    public void parsedValueReachesRequestResultWithItsType() throws Exception {
        // The parser turns the body bytes into a String, which arrives as success.value along with
        // the type passed to execute.
        run(new JakuRequest(new QueryDeviceInfoRequest(device.getURL()), response -> new String(response.getData())),
                RokuRequestTypes.query_device_info);
        assertEquals(RokuRequestTypes.query_device_info, type);
        assertTrue(((String) success.value).contains("<serial-number>SN-1</serial-number>"));
    }

    @Test
    public void httpErrorAndClosedPortReachOnErrorResponse() throws Exception {
        // With no parser, this push is expected to fail with an IOException at onErrorResponse and
        // never reach requestResult.
        run(new JakuRequest(new PushMediaRequest(device.getURL(), "15985", "?t=p"), null), RokuRequestTypes.launch);
        assertNull(success);
        assertTrue(error.exception instanceof IOException);

        // After close nothing listens on the port, so the keypress fails to connect.
        device.close();
        run(new JakuRequest(new KeypressRequest(device.getURL(), "Up"), null), RokuRequestTypes.keypress);
        assertNull(success);
        assertTrue(error.exception instanceof ConnectException);
    }
}
