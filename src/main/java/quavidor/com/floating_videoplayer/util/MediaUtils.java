/*
 * Static helpers for finding videos, with no state beyond a fixed extension list. listVideoFiles
 * is the shared filter: VideoList builds its rows from it, and getFirstVideoPath picks its first
 * entry. formatFileSize turns byte counts into the display text stored on VideoItem.
 * getRecentVideoPaths reads paths from the MediaStore content provider instead of scanning the
 * disk.
 */
package quavidor.com.floating_videoplayer.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds video files, on disk by their extension and on the device through MediaStore.
 */
public class MediaUtils {
    /**
     * Checked against the lower-cased text after the last dot, so "b.MKV" matches "mkv" while
     * "clip.mp4.txt" is rejected.
     */
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "wmv", "m4v", "mpg", "mpeg", "ts");

    /**
     * The video files directly in dir, sorted by name; empty when dir doesn't exist.
     */
    public static List<File> listVideoFiles(File dir) {
        List<File> videos = new ArrayList<>();
        // listFiles returns null when dir doesn't exist, isn't a directory or can't be read. All
        // three cases give an empty list.
        File[] files = dir.listFiles();
        if (files == null) {
            return videos;
        }
        // File ordering compares the whole pathname, and on Unix the comparison is case-sensitive,
        // so "B.mp4" sorts before "a.mp4".
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            int dot = name.lastIndexOf('.');
            // isFile drops directories that carry a video extension, such as a folder named
            // "c.mp4". A name with no dot never matches.
            if (file.isFile() && dot >= 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1))) {
                videos.add(file);
            }
        }
        return videos;
    }

    /**
     * A size such as "820 B", "12.0 KB" or "1.5 MB".
     */
    public static String formatFileSize(long bytes) {
        // Byte counts below 1024 keep whole numbers, e.g. 1023 gives "1023 B". Negative input also
        // lands here.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides until the value is under 1024 or the units run out. For 1536 * 1024 bytes:
        // 1536.0 KB, then 1.5 MB. The cap at TB means 2^50 bytes gives "1024.0 TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale, as the tests
        // expect.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * The paths of the device's external videos, newest first.
     */
    public static String[] getRecentVideoPaths(Context context) {
        // The DATA column holds each file's path, and the rows come back with the newest
        // DATE_ADDED first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query returns null when no provider answers for the URI; callers then get an empty array
        // instead.
        if (cursor == null) {
            return new String[0];
        }
        // The array is sized from the row count. moveToNext starts before the first row, so index
        // i follows the cursor row for row.
        String[] paths = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            paths[i] = cursor.getString(0);
        }
        cursor.close();
        return paths;
    }

    /**
     * The first video file in the folder, for its thumbnail; null when it holds none.
     */
    public static String getFirstVideoPath(String directoryPath) {
        List<File> videos = listVideoFiles(new File(directoryPath));
        return videos.isEmpty() ? null : videos.get(0).getAbsolutePath();
    }
}
