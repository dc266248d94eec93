/*
 * Model of one local media file, plus a MediaStore query that groups the phone's pictures or
 * videos by folder. getMediaDirectory reads the path, title and mime type of each row. It keys a
 * LinkedHashMap by the parent folder's full path, so folders keep the order of their first file,
 * and adds a TCastLocalMedia to that folder's MediaDirectory.
 */
package com.ixsavo.romote.nonahttpd;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One local media file that can be pushed to the device.
 */
public class TCastLocalMedia implements Serializable {

    private String filePath;
    private String title;
    private String mine_Type;

    public TCastLocalMedia(String filePath, String title, String mine_Type) {
        this.filePath = filePath;
        this.title = title;
        this.mine_Type = mine_Type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getMine_Type() {
        return mine_Type;
    }

    /**
     * The pictures (type 1) or videos (type 2) of the MediaStore, one MediaDirectory per folder in
     * the query's order.
     */
    public static List<MediaDirectory> getMediaDirectory(Context context, int type) {
        // Any type other than 2 reads images.
        Uri uri = type == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE};
        Map<String, MediaDirectory> directories = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File folder = new File(path).getParentFile();
                // Keyed by full path, so two folders both named "Camera" in different places stay
                // apart even though their rows show the same name.
                MediaDirectory directory = directories.get(folder.getPath());
                if (directory == null) {
                    directory = new MediaDirectory(folder.getName(), type);
                    directories.put(folder.getPath(), directory);
                }
                // Columns follow the projection: 0 is the path, 1 the title, 2 the mime type.
                directory.getMedias().add(new TCastLocalMedia(path, cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return new ArrayList<>(directories.values());
    }
}
