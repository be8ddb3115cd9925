/*
 * Answers queries for the media store's authority in tests. It walks external storage on every
 * query and filters files by the MIME type of their extension into the images, video, audio or
 * other tables. install() registers it and must run before the app queries the media store. query,
 * insert and openFile agree through the static IDS map. That map gives each path a fixed id, so an
 * id returned by insert or listed by query opens the same file.
 */
package com.fenriza.ymkc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test stand-in for the device's media database: lists the files under external storage as the
 * images, video, audio and files tables, by MIME type (the files table honours mime_type clauses).
 * As for a legacy-storage app, an insert with _data keeps that file's row and gives its content
 * URI, which opens the file.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Path-to-id map shared by all instances. Entries are never removed, so an id stays bound to
     * its path for the life of the JVM, across tests.
     */
    private static final Map<String, Long> IDS = new HashMap<>();

    public static void install() {
        // Registers this class under MediaStore.AUTHORITY so content resolver calls for media URIs
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = uri.getPathSegments().get(1);
        List<String> mimes = new ArrayList<>();
        // Only clauses of the form mime_type=='x' are read. "mime_type=='video/mp4' OR
        // mime_type=='image/png'" yields two types, and every other part of the selection is
        // ignored.
        Matcher m = Pattern.compile("mime_type=='([^']+)'").matcher(selection == null ? "" : selection);
        while (m.find()) {
            mimes.add(m.group(1));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
            // The major type is the part before the slash, so "video/mp4" gives "video". An
            // unknown extension gives "" and matches none of the images, video or audio tables.
            String kind = mime == null ? "" : mime.substring(0, mime.indexOf('/'));
            boolean match = table.equals("images") ? kind.equals("image") : table.equals("video") ? kind.equals("video")
                    : table.equals("audio") ? kind.equals("audio") : mimes.isEmpty() || mimes.contains(mime);
            if (!match) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Only _id, _data and _size are recognised. Every other column gets the
                // modification time in seconds, so 5500 ms becomes 5.
                row[i] = column.equals("_id") ? idOf(file) : column.equals("_data") ? file.getPath()
                        : column.equals("_size") ? file.length() : file.lastModified() / 1000;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Synchronized together with pathOf because both touch IDS. A new path gets size plus one, so
     * the first path seen is 1 and the third is 3.
     */
    private static synchronized long idOf(File file) {
        Long id = IDS.get(file.getPath());
        if (id == null) {
            IDS.put(file.getPath(), id = (long) IDS.size() + 1);
        }
        return id;
    }

    /**
     * A linear reverse lookup that returns null for an id never handed out.
     */
    private static synchronized String pathOf(long id) {
        for (Map.Entry<String, Long> row : IDS.entrySet()) {
            // getValue() unboxes the Long, so the comparison is numeric and ids above 127 still
            // match.
            if (row.getValue() == id) {
                return row.getKey();
            }
        }
        return null;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children != null) {
            // Sorting each directory keeps rows in the same order on every query. Subdirectories
            // are walked depth-first at their sorted position.
            java.util.Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, out);
                } else {
                    out.add(child);
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        // Only the _data path is used, and the file need not exist yet. Without _data the insert
        // returns null.
        return path == null ? null : ContentUris.withAppendedId(uri, idOf(new File(path)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = pathOf(ContentUris.parseId(uri));
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Creates the parent directories so that opening in a write mode can create a file
        // inserted by path earlier.
        new File(path).getParentFile().mkdirs();
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
