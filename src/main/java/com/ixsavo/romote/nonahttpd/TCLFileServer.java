package com.ixsavo.romote.nonahttpd;

import java.io.File;

import fi.iki.elonen.SimpleWebServer;

/**
 * Serves the phone's files over HTTP so the device can fetch what was pushed.
 */
public class TCLFileServer extends SimpleWebServer {

    public TCLFileServer(String host, int port, File wwwroot, boolean quiet) {
        super(host, port, wwwroot, quiet);
    }
}
