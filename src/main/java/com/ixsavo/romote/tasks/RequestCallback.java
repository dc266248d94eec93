/*
 * Two-way result listener: requestResult on success with the request type, onErrorResponse on
 * failure.
 */
package com.ixsavo.romote.tasks;

import com.ixsavo.romote.utils.RokuRequestTypes;

/**
 * Hears the outcome of a RequestTask on the UI thread.
 */
public interface RequestCallback {

    void requestResult(RokuRequestTypes types, RequestTask.Result result);

    void onErrorResponse(RequestTask.Result result);
}
