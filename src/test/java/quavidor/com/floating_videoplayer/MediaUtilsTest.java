/*
 * Calls MediaUtils directly under Robolectric without extending AppTest. No provider is registered
 * at first, and each helper is checked against files made with AppTest.write.
 */
package quavidor.com.floating_videoplayer;

import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreProvider;
import quavidor.com.floating_videoplayer.util.MediaUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Test
    public void recentVideoPathsAreNewestFirstAndNoneWithoutMediaStore() throws Exception {
        // No provider is registered yet, so the query returns null and the result is an empty
        // array.
        assertEquals(0, MediaUtils.getRecentVideoPaths(RuntimeEnvironment.getApplication()).length);

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File old = AppTest.write("Movies/old.mp4", 10);
        // The older file gets an early modification time, and the one written next keeps the
        // current time, so it is expected first.
        old.setLastModified(1000000L);
        File recent = AppTest.write("DCIM/new.mp4", 10);
        assertArrayEquals(new String[]{recent.getPath(), old.getPath()},
                MediaUtils.getRecentVideoPaths(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void folderListingsTakeVideoFilesOnly() throws Exception {
        File folder = AppTest.write("Movies/b.3gp", 10).getParentFile();
        AppTest.write("Movies/a.txt", 10);
        // A directory named like a video must be skipped by the isFile check.
        new File(folder, "c.mp4").mkdir();

        assertEquals(Arrays.asList(new File(folder, "b.3gp")), MediaUtils.listVideoFiles(folder));
        assertEquals(new File(folder, "b.3gp").getPath(), MediaUtils.getFirstVideoPath(folder.getPath()));
        // A folder that doesn't exist gives an empty listing, hence null.
        assertNull(MediaUtils.getFirstVideoPath(new File(folder, "missing").getPath()));
        // 1536 * 1024 = 1572864 bytes, which is 1536.0 KB and then 1.5 MB after one more division.
        assertEquals("1.5 MB", MediaUtils.formatFileSize(1536 * 1024));
    }
}
