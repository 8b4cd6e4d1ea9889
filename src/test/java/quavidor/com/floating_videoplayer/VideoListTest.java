/*
 * Checks the folder video screen: rows built from disk, the options sheet's Delete and Share, and
 * a row tap that leads to VideoPlay playing the file. Delete is run from a VideoList opened
 * through the real folder list, so its result can be handed back and the rescan seen.
 */
package quavidor.com.floating_videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.brosi.status_player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

import quavidor.com.floating_videoplayer.Activity.DirectoryList;
import quavidor.com.floating_videoplayer.Activity.VideoList;
import quavidor.com.floating_videoplayer.Activity.VideoPlay;
import quavidor.com.floating_videoplayer.fragment.DirectoryListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A folder's videos: listing, the options sheet, and playing one.
 */
public class VideoListTest extends AppTest {

    /**
     * buildActivity(...).setup() runs create, start and resume with the folder path extra, as the
     * folder list sends it.
     */
    private static VideoList open(File folder) {
        return Robolectric.buildActivity(VideoList.class,
                new Intent().putExtra("directory_path", folder.getPath())).setup().get();
    }

    private static RecyclerView list(VideoList activity) {
        return activity.findViewById(R.id.rvVideoList);
    }

    @Test
    public void listsTheFolderVideosWithNameSizeAndType() throws Exception {
        File folder = write("Movies/a.mp4", 1536).getParentFile();
        write("Movies/b.mp4", 100);
        write("Movies/notes.txt", 100);

        VideoList activity = open(folder);

        assertEquals(Arrays.asList("a.mp4", "b.mp4"), texts(list(activity), R.id.tvVideoListingName));
        // 1536 bytes reach the KB branch as 1.5 KB, and 100 bytes stay under 1024 and print as
        // "100 B".
        assertEquals(Arrays.asList("1.5 KB", "100 B"), texts(list(activity), R.id.tvVideoListingSize));
        // The row view with this id shows the mime type guessed from the name.
        assertEquals("video/mp4", texts(list(activity), R.id.tvVideoListingDuration).get(0));
    }

    @Test
    public void deleteRemovesFileAndRowAndTheFolderListRescans() throws Exception {
        File deleted = write("Movies/a.mp4", 10);
        write("Movies/b.mp4", 10);
        // Opened through the folder list, so the VideoList intent and the later result use the
        // same path that a real tap sends.
        DirectoryList start = Robolectric.setupActivity(DirectoryList.class);
        RecyclerView folders = fragment(start, DirectoryListFragment.class).getView().findViewById(R.id.album_recyclerview);
        // Movies is the only folder, so it is row 0.
        row(folders, 0).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        VideoList activity = Robolectric.buildActivity(VideoList.class, opened).setup().get();

        // Rows are in name order, so row 0 is a.mp4, the file the delete removes.
        row(list(activity), 0).findViewById(R.id.idIvVideoOption).performClick();
        deleteThroughSheet();

        assertFalse(deleted.exists());
        assertEquals(Arrays.asList("b.mp4"), texts(list(activity), R.id.tvVideoListingName));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_DELETED", false));

        // Going back hands the result to the folder list, which rescans.
        shadowOf(start).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        settle();
        // Only b.mp4 is left, so the folder count drops to one.
        assertEquals(Arrays.asList("Local Videos: 1"), texts(folders, R.id.tvDirectoryTotalVideo));
    }

    @Test
    public void shareOffersTheVideoToOtherApps() throws Exception {
        File video = write("Movies/a.mp4", 10);
        VideoList activity = open(video.getParentFile());

        row(list(activity), 0).findViewById(R.id.idIvVideoOption).performClick();
        assertSharesVideo(activity, video);
    }

    @Test
    public void rowTapPlaysTheVideo() throws Exception {
        File video = write("Movies/a.mp4", 10);
        VideoList activity = open(video.getParentFile());

        row(list(activity), 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("video_path"));

        VideoPlay player = Robolectric.buildActivity(VideoPlay.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(video.getPath(), videoView.getVideoPath());
        // The state must be START, since VideoPlay starts playback at the end of onCreate.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }
}
