/*
 * Song model that adds artist and album id to TCastLocalMedia, with a query that loads every row
 * MediaStore flags as music.
 */
package com.ixsavo.romote.nonahttpd;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * One local song.
 */
public class TCastLocalMusic extends TCastLocalMedia {

    private String artist;
    private long albumId;

    public TCastLocalMusic(String filePath, String title, String mine_Type, String artist, long albumId) {
        super(filePath, title, mine_Type);
        this.artist = artist;
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * The MediaStore's songs ordered by title; null when there is no cursor.
     */
    public static List<TCastLocalMusic> getLocalMusics(Context context) {
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.MIME_TYPE};
        // IS_MUSIC != 0 drops audio rows not marked as music; the sort column is passed to the
        // provider, which does the ordering.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return null;
        }
        List<TCastLocalMusic> musics = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Projection indexes are 0 path, 1 title, 2 artist, 3 album id and 4 mime type; the
            // constructor wants the mime type third, hence the reordering.
            musics.add(new TCastLocalMusic(cursor.getString(0), cursor.getString(1), cursor.getString(4),
                    cursor.getString(2), cursor.getLong(3)));
        }
        cursor.close();
        // Empty, not null, when the cursor has no rows.
        return musics;
    }
}
