/*
 * AsyncTask wrapper around JakuRequest.send. The request and callback are fixed at construction,
 * the request type comes in through execute, and Result carries either the value or the exception
 * back.
 */
package com.ixsavo.romote.tasks;

import android.os.AsyncTask;

import com.ixsavo.romote.utils.RokuRequestTypes;
import com.wellevio.core.JakuRequest;

/**
 * Sends a JakuRequest off the UI thread and reports the result to the callback on it.
 */
public class RequestTask extends AsyncTask<RokuRequestTypes, Void, RequestTask.Result> {

    private JakuRequest request;
    private RequestCallback callback;
    private RokuRequestTypes type;

    public RequestTask(JakuRequest request, RequestCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Result doInBackground(RokuRequestTypes... types) {
        // Only the first type is used, and at least one must be passed; it is stored for
        // onPostExecute, which AsyncTask runs after this returns.
        type = types[0];
        try {
            return new Result(request.send(), null);
        } catch (Exception e) {
            // Any Exception becomes an error result instead of escaping the worker thread.
            return new Result(null, e);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result.exception == null) {
            callback.requestResult(type, result);
        } else {
            callback.onErrorResponse(result);
        }
    }

    /**
     * The parsed value on success, or the exception that stopped the request.
     */
    public static class Result {
        public final Object value;
        public final Exception exception;

        Result(Object value, Exception exception) {
            this.value = value;
            this.exception = exception;
        }
    }
}
