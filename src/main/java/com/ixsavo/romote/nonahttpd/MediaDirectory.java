/*
 * Serializable holder for one folder's display name, its media type and the files found in it.
 */
package com.ixsavo.romote.nonahttpd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One local folder of pictures (type 1) or videos (type 2).
 */
public class MediaDirectory implements Serializable {

    private String name;
    private int type;
    private ArrayList<TCastLocalMedia> medias = new ArrayList<>();

    public MediaDirectory(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<TCastLocalMedia> getMedias() {
        // Returns the live list, not a copy; getMediaDirectory fills a folder by adding to it.
        return medias;
    }
}
