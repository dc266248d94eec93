/*
 * HTTP file server rooted at the filesystem root that refuses any request outside one folder.
 */
package com.ixsavo.romote.nonahttpd;

import java.io.File;

import fi.iki.elonen.SimpleWebServer;

/**
 * Serves the phone's files over HTTP so the device can fetch what was pushed. A file's URL path is
 * its absolute path, as the pushes give it; only files inside wwwroot are served.
 */
public class TCLFileServer extends SimpleWebServer {

    private final String folder;

    public TCLFileServer(String host, int port, File wwwroot, boolean quiet) {
        super(host, port, new File("/"), quiet);
        // The trailing slash keeps a sibling such as "/media2/x" from passing a check against
        // "/media".
        folder = wwwroot.getAbsolutePath() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!session.getUri().startsWith(folder)) {
            // Requests outside the folder never reach SimpleWebServer.
            return getForbiddenResponse("Only files in " + folder + " are served.");
        }
        return super.serve(session);
    }
}
