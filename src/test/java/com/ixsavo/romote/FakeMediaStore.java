/*
 * Each inserted row is tagged with the second path segment of its URI. query then filters on that
 * tag before applying the caller's own selection, so rows of one media kind never show up in
 * queries for another.
 */
package com.ixsavo.romote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The "media" authority for tests: MediaStore's images, video and audio tables in one SQLite
 * table, so that the app's projection, selection and order are applied for real.
 */
public class FakeMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, new for each provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (kind TEXT, _data TEXT, title TEXT, mime_type TEXT, artist TEXT, album_id INTEGER, is_music INTEGER)");
        return true;
    }

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection is put in parentheses so an OR inside it cannot widen the result
        // past the kind filter; the kind is the only bound argument.
        String where = "kind = ?" + (selection == null ? "" : " AND (" + selection + ")");
        return db.query("files", projection, where, new String[]{kind(uri)}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The tag is stored with the row so that query can later match it.
        values.put("kind", kind(uri));
        db.insert("files", null, values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
