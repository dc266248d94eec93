/*
 * Ordered list of media with an index into it for the item now playing.
 */
package com.ixsavo.romote.model;

import com.ixsavo.romote.nonahttpd.TCastLocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs in play order and the one playing now.
 */
public class TCastPlaylist {

    private List<TCastLocalMedia> medias = new ArrayList<>();
    private int currentIndex;

    public void addMedia(TCastLocalMedia media) {
        medias.add(media);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * currentIndex starts at 0 and is never range-checked; it must stay below the count of added
     * medias.
     */
    public TCastLocalMedia getCurrentMedia() {
        return medias.get(currentIndex);
    }
}
