/*
 * Stand-in for the device's MediaStore provider, which Robolectric lacks. Registered with
 * Robolectric.setupContentProvider under MediaStore's authority, it answers a query with one row
 * per video file (by MediaUtils.listVideoFiles) found under the external storage directory at that
 * moment. It knows the columns _id, _data and date_added, and sorts by one of them, ASC or DESC.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import quavidor.com.floating_videoplayer.util.MediaUtils;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> videos = new ArrayList<>();
        findVideos(Environment.getExternalStorageDirectory(), videos);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            File video = videos.get(i);
            // Here _id is the row's 1-based place in this scan, so it can change between queries,
            // and date_added is the file's last-modified time in seconds, unlike MediaStore's
            // stable ids and time of indexing.
            rows.add(new Object[]{(long) i + 1, video.getAbsolutePath(), video.lastModified() / 1000});
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            final int column = COLUMNS.indexOf(order[0]);
            final int direction = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<Object[]>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(Object[] left, Object[] right) {
                    return direction * ((Comparable<Object>) left[column]).compareTo(right[column]);
                }
            });
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void findVideos(File dir, List<File> videos) {
        videos.addAll(MediaUtils.listVideoFiles(dir));
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    findVideos(child, videos);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
