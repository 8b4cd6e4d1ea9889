/*
 * Lists the video files of one folder and lets the user play, share or delete them. onCreate reads
 * the folder once and fills videos, and VideoAdapter reads that same list. The adapter calls back
 * into showOptionsSheet and openVideo with a row position that indexes into videos, so the list
 * may only change together with a notify call on the adapter. A successful delete removes the
 * file, drops the row, rebinds the list and sets the activity result.
 */
package quavidor.com.floating_videoplayer.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brosi.status_player.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import quavidor.com.floating_videoplayer.adapter.VideoAdapter;
import quavidor.com.floating_videoplayer.model.VideoItem;
import quavidor.com.floating_videoplayer.util.MediaUtils;

/**
 * The videos of the folder named by the "directory_path" extra. Once one is deleted, the result is
 * RESULT_OK with IS_DELETED set, so that the folder list rescans.
 */
public class VideoList extends AppCompatActivity {
    /**
     * Shared with the adapter, which holds this same list, so a removal here is what the rows show
     * after the next notify.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // The "directory_path" extra is required: with no extra, new File(null) throws
        // NullPointerException. listVideoFiles returns the files in name order, so a.mp4 is row 0
        // and b.mp4 is row 1.
        for (File file : MediaUtils.listVideoFiles(new File(getIntent().getStringExtra("directory_path")))) {
            VideoItem video = new VideoItem();
            video.setPath(file.getAbsolutePath());
            video.setTitle(file.getName());
            // Stored as display text rather than a byte count, so a 1536-byte file shows as "1.5
            // KB" and a 100-byte file as "100 B".
            video.setSize(MediaUtils.formatFileSize(file.length()));
            // Guessed from the extension alone, so a.mp4 gives "video/mp4".
            // guessContentTypeFromName returns null for an extension it doesn't know, and the item
            // then has a null type.
            video.setMimeType(URLConnection.guessContentTypeFromName(file.getName()));
            videos.add(video);
        }

        RecyclerView recyclerView = findViewById(R.id.rvVideoList);
        adapter = new VideoAdapter(videos, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(divider);
    }

    /**
     * The same sheet as WhatsappStatusFragment.showVideoOptions: share, delete, details.
     */
    public void showOptionsSheet(int position, ImageView optionIcon) {
        final BottomSheetDialog videoOptionSheet = new BottomSheetDialog(this);
        videoOptionSheet.setContentView(R.layout.bottomsheet_video_option);
        // The item is fetched once, when the sheet opens, so all three buttons act on the file
        // that was tapped even if the list changes before one of them is pressed.
        final VideoItem video = videos.get(position);

        videoOptionSheet.findViewById(R.id.videoOption_Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // FileProvider turns the path into a content URI under the authority package name
                // plus ".fileprovider". getUriForFile throws IllegalArgumentException if no
                // provider with that authority covers the file.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoList.this,
                        getPackageName() + ".fileprovider", new File(video.getPath())));
                // The receiving app holds no storage access of its own, so without this grant it
                // can't open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share video using"));
                videoOptionSheet.dismiss();
            }
        });
        videoOptionSheet.findViewById(R.id.videoOption_Delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(VideoList.this, R.style.AlertDialogCustom)
                        .setTitle("Confirmation")
                        .setMessage("Do you really want to delete this video?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The disk is changed first. The list, the rows and the result
                                // change only when delete returns true, so a failed delete leaves
                                // the screen as it was.
                                if (new File(video.getPath()).delete()) {
                                    videos.remove(video);
                                    // Rows keep the position of their last bind, so all are rebound.
                                    adapter.notifyDataSetChanged();
                                    // Set again on every successful delete. It reaches the caller
                                    // when this activity finishes, and the folder list then
                                    // rescans.
                                    setResult(RESULT_OK, new Intent().putExtra("IS_DELETED", true));
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                // The sheet closes as soon as the confirm dialog opens. The Yes handler uses only
                // the captured video, not the sheet.
                videoOptionSheet.dismiss();
            }
        });
        videoOptionSheet.findViewById(R.id.videoOption_Details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details shows nothing yet; it only closes the sheet.
                videoOptionSheet.dismiss();
            }
        });
        videoOptionSheet.show();
    }

    /**
     * Passes the absolute path stored at load time, so VideoPlay opens the same file that the row
     * shows.
     */
    public void openVideo(int position) {
        Intent intent = new Intent(this, VideoPlay.class);
        intent.putExtra("video_path", videos.get(position).getPath());
        startActivity(intent);
    }
}
