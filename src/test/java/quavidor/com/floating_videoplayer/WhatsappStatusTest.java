/*
 * Checks the status page hosted by DirectoryList. Files are written under STATUSES before start,
 * and the page's list, its stored VideoItem rows and its share, delete and play actions are then
 * checked. The refresh test holds a rescan mid-way to show that the shown list changes only when
 * the result is posted.
 */
package quavidor.com.floating_videoplayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brosi.status_player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import io.realm.Realm;
import quavidor.com.floating_videoplayer.Activity.DirectoryList;
import quavidor.com.floating_videoplayer.Activity.VideoPlay;
import quavidor.com.floating_videoplayer.fragment.WhatsappStatusFragment;
import quavidor.com.floating_videoplayer.model.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status page as DirectoryList hosts it.
 */
public class WhatsappStatusTest extends AppTest {
    /**
     * Relative to external storage, where write puts the files for the status page to find.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";

    private DirectoryList activity;
    private WhatsappStatusFragment page;
    private RecyclerView list;

    private void start() {
        activity = Robolectric.setupActivity(DirectoryList.class);
        page = fragment(activity, WhatsappStatusFragment.class);
        list = page.getView().findViewById(R.id.rvWhatsappStatusVideoList);
    }

    @Test
    public void listsNonEmptyVideosAndDropsRemovedOnesOnRefresh() throws Exception {
        // A zero-byte video and a non-video file sit beside a.mp4, and only a.mp4 is expected as a
        // row.
        File gone = write(STATUSES + "a.mp4", 10);
        write(STATUSES + "empty.mp4", 0);
        write(STATUSES + "photo.jpg", 10);
        start();
        assertEquals(Arrays.asList("a.mp4"), texts(list, R.id.tvVideoListingName));

        // The disk changes after the first scan, so only a refresh can see them.
        gone.delete();
        File added = write(STATUSES + "b.mp4", 10);
        write(STATUSES + "c.mp4", 10);
        // The scan's background work leaves the shown list alone; only its result changes it.
        assertEquals(1, rowsWhileScanning(list, page::onRefresh));
        settle();

        assertEquals(Arrays.asList("b.mp4", "c.mp4"), texts(list, R.id.tvVideoListingName));
        // After the refresh the store holds exactly the two new files, with b.mp4 first, and no
        // row for the removed a.mp4.
        assertEquals(added.getPath(), Realm.getDefaultInstance().where(VideoItem.class).findFirst().getPath());
        assertEquals(2, Realm.getDefaultInstance().where(VideoItem.class).findAll().size());
    }

    @Test
    public void deleteRemovesFileRowAndStoredRow() throws Exception {
        File deleted = write(STATUSES + "a.mp4", 10);
        write(STATUSES + "b.mp4", 10);
        start();

        // Row 0 is a.mp4, the file the delete should remove.
        row(list, 0).findViewById(R.id.idIvVideoOption).performClick();
        deleteThroughSheet();

        assertFalse(deleted.exists());
        assertEquals(Arrays.asList("b.mp4"), texts(list, R.id.tvVideoListingName));
        // The stored row for that path must be gone too, not only the file and the list row.
        assertNull(Realm.getDefaultInstance().where(VideoItem.class).equalTo("path", deleted.getPath()).findFirst());
    }

    @Test
    public void shareOffersTheStatusToOtherApps() throws Exception {
        File video = write(STATUSES + "a.mp4", 10);
        start();

        row(list, 0).findViewById(R.id.idIvVideoOption).performClick();
        assertSharesVideo(activity, video);
    }

    @Test
    public void rowTapPlaysTheStatus() throws Exception {
        File video = write(STATUSES + "a.mp4", 10);
        start();

        // Tapping the row itself, not its option icon, starts the player.
        row(list, 0).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("video_path"));
    }
}
