/*
 * Drives the start activity end to end: files are written first, the activity is set up, and the
 * folder page's rows, its stored DirectoryItem rows and its intents are checked. One test holds a
 * rescan mid-way to show that only the posted result updates the list. Another revokes the
 * permission the base class grants and feeds a denial back to the activity.
 */
package quavidor.com.floating_videoplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brosi.status_player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;
import quavidor.com.floating_videoplayer.Activity.DirectoryList;
import quavidor.com.floating_videoplayer.Activity.VideoList;
import quavidor.com.floating_videoplayer.fragment.DirectoryListFragment;
import quavidor.com.floating_videoplayer.fragment.WhatsappStatusFragment;
import quavidor.com.floating_videoplayer.model.DirectoryItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, and the folder page it shows first. Also the README's start command.
 */
public class DirectoryListTest extends AppTest {

    @Test
    public void startShowsBothPagesAndListsEachFolder() throws Exception {
        // The Movies folder holds two videos, since "b.MKV" matches regardless of case, and
        // notes.txt is not counted. DCIM/Camera holds one.
        File movie = write("Movies/a.mp4", 10);
        write("Movies/b.MKV", 10);
        write("Movies/notes.txt", 10);
        write("DCIM/Camera/c.mp4", 10);

        DirectoryList activity = Robolectric.setupActivity(DirectoryList.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Videos", pager.getAdapter().getPageTitle(0));
        assertEquals("Status", pager.getAdapter().getPageTitle(1));
        // fragment throws when no page of that type is attached, so this call alone checks that
        // the status page exists.
        fragment(activity, WhatsappStatusFragment.class);

        RecyclerView folders = fragment(activity, DirectoryListFragment.class).getView().findViewById(R.id.album_recyclerview);
        List<String> names = texts(folders, R.id.tvDirectoryName);
        List<String> counts = texts(folders, R.id.tvDirectoryTotalVideo);
        // Compared as sets because the test doesn't fix the order of the folder rows.
        assertEquals(new HashSet<>(Arrays.asList("Movies", "Camera")), new HashSet<>(names));
        int movies = names.indexOf("Movies");
        assertEquals("Local Videos: 2", counts.get(movies));
        // With two rows, Movies sits at index 0 or 1, and 1 - movies is the index of the other
        // row, Camera.
        assertEquals("Local Videos: 1", counts.get(1 - movies));
        // One stored row per folder that holds videos: Movies and Camera.
        assertEquals(2, Realm.getDefaultInstance().where(DirectoryItem.class).findAll().size());

        // A row tap opens that folder's videos.
        row(folders, movies).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoList.class.getName(), opened.getComponent().getClassName());
        // The extra is the folder's path, the parent of the video file, which VideoList reads back
        // as "directory_path".
        assertEquals(movie.getParent(), opened.getStringExtra("directory_path"));
    }

    @Test
    public void noVideosShowsContentNotFoundUntilTryAgainFindsSome() throws Exception {
        // Nothing has been written yet, so both pages find no videos and show their empty state.
        DirectoryList activity = Robolectric.setupActivity(DirectoryList.class);
        settle();
        View statuses = fragment(activity, WhatsappStatusFragment.class).getView();
        assertEquals(View.VISIBLE, statuses.findViewById(R.id.contentNotFound).getVisibility());
        assertEquals(View.GONE, statuses.findViewById(R.id.swipe_refresh_layout_whatsapp).getVisibility());
        View folders = fragment(activity, DirectoryListFragment.class).getView();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.contentNotFound).getVisibility());
        assertEquals(View.GONE, folders.findViewById(R.id.swipe_refresh_layout).getVisibility());

        // Written after the first scan, so only the rescan started by Try Again can find it.
        write("Movies/a.mp4", 10);
        RecyclerView list = folders.findViewById(R.id.album_recyclerview);
        // The scan's background work leaves the shown list alone; only its result changes it.
        assertEquals(0, rowsWhileScanning(list, folders.findViewById(R.id.idBtnTryAgain)::performClick));
        // Running the posted result is what swaps the empty view for the list.
        settle();
        assertEquals(View.GONE, folders.findViewById(R.id.contentNotFound).getVisibility());
        assertEquals(Arrays.asList("Movies"), texts(list, R.id.tvDirectoryName));
    }

    @Test
    public void deniedPermissionClosesTheActivity() {
        // With the permission denied and a rationale to show, the activity requests it on start
        // instead of scanning.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        DirectoryList activity = Robolectric.setupActivity(DirectoryList.class);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answers the activity's own request with its own code and a denial, as the system would
        // after the user refuses.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
    }
}
