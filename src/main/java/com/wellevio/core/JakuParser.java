/*
 * Converts a device Response into the value that JakuRequest.send returns.
 */
package com.wellevio.core;

/**
 * Turns the device's response into a value.
 */
public interface JakuParser {

    Object parse(Response response) throws Exception;
}
