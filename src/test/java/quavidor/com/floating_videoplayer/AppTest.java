/*
 * Base for the screen tests. The @Before method resets shared state: the provider registration,
 * both Realm tables, the permission and the AsyncTask executor, which is static and outlives any
 * one test. write puts files where the scans look, and settle drains the main looper so posted
 * results and layouts land. row and texts settle before they read views, and rowsWhileScanning
 * changes the executor for a moment to stop a scan between its background work and its result.
 * deleteThroughSheet and assertSharesVideo drive the options sheet that each list opens.
 */
package quavidor.com.floating_videoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brosi.status_player.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import mediastore.MediaStoreProvider;
import quavidor.com.floating_videoplayer.model.DirectoryItem;
import quavidor.com.floating_videoplayer.model.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the device's MediaStore stand-in, an empty store, storage
 * permission granted, and scans that run to the end before their results are posted back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpDevice() {
        // Registers MediaStoreProvider under the MediaStore authority, so queries such as
        // getRecentVideoPaths reach it instead of returning null.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Realm keeps rows across tests, so both tables are emptied here. Otherwise counts like
        // the two DirectoryItem rows that DirectoryListTest expects would include rows left by
        // earlier tests.
        Realm.getDefaultInstance().delete(DirectoryItem.class);
        Realm.getDefaultInstance().delete(VideoItem.class);
        // Granted so the screens take their scanning path. deniedPermissionClosesTheActivity
        // revokes it after this runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs each background task at once on the calling thread, so a scan's background work
        // ends inside execute. Its result is still posted to the main looper and needs settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes a file of the given size under external storage.
     */
    protected static File write(String path, int bytes) throws IOException {
        // The path is relative to external storage, e.g. "Movies/a.mp4". Missing parent folders
        // are made, and the content is zeros, so a size of 0 gives an empty file.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Runs what is posted to the main thread, layouts included.
     */
    protected static void settle() {
        // Advances the paused main looper by one second, so tasks posted now and those delayed by
        // up to a second run before this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps Share on the open options sheet and checks the chooser that it starts.
     */
    protected static void assertSharesVideo(Activity activity, File video) {
        ShadowDialog.getLatestDialog().findViewById(R.id.videoOption_Share).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started activity, not this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the real send intent in EXTRA_INTENT; the checks below read that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The app's own provider, as a receiving app reaches it, knows the file.
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals(video.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Starts a scan, runs its background work alone, and returns how many rows the list's adapter
     * holds before the result is posted back.
     */
    protected static int rowsWhileScanning(RecyclerView list, Runnable startScan) {
        // Background tasks are collected instead of run. The inline executor is then put back so
        // that later scans behave normally. Running only the first collected task finishes the
        // scan's background work, but its posted result waits until the next settle, so the count
        // read here is the list as it was. A start action that queues no task makes get(0) throw
        // IndexOutOfBoundsException.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        startScan.run();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        background.get(0).run();
        return list.getAdapter().getItemCount();
    }

    /**
     * Taps Delete on the open options sheet, then Yes on the confirm dialog.
     */
    protected static void deleteThroughSheet() {
        // The options sheet is the latest dialog at first. Tapping Delete opens the confirm
        // AlertDialog, which then becomes the latest.
        ShadowDialog.getLatestDialog().findViewById(R.id.videoOption_Delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the rebind after the delete run, so row and texts see the new list.
        settle();
    }

    /**
     * Returns the first attached fragment of the given type. The pager attaches the current page
     * and its neighbour, so both DirectoryList pages are found after setup. Throws AssertionError
     * when none is attached.
     */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static View row(RecyclerView list, int position) {
        settle();
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so a
        // position outside the visible rows fails with NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text of every TextView with this id in the list's rows, in order.
     */
    protected static List<String> texts(RecyclerView list, int id) {
        settle();
        List<String> texts = new ArrayList<>();
        // Reads one view per adapter row, so every row must be laid out; a list longer than the
        // screen would hit a null holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
