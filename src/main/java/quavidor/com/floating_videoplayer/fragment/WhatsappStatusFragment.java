/*
 * Lists video files from the WhatsApp status folder on external storage and keeps a copy of them
 * as VideoItem rows in Realm. setupViews wires the list and triggers, then reloadVideos shows the
 * rows already stored under statusPath and starts ScanStatusTask. The task picks a starting id
 * from the highest stored video_id, builds a VideoItem for each non-empty file, then swaps the
 * stored rows under statusPath for the new ones and refreshes the list. showVideoOptions offers
 * share, delete and details for the row in selectedPosition, and openVideo starts VideoPlay for a
 * file rebuilt from statusPath and the title.
 */
package quavidor.com.floating_videoplayer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brosi.status_player.R;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quavidor.com.floating_videoplayer.Activity.VideoPlay;
import quavidor.com.floating_videoplayer.adapter.WhatsappVideoAdapter;
import quavidor.com.floating_videoplayer.model.VideoItem;
import quavidor.com.floating_videoplayer.util.MediaUtils;

public class WhatsappStatusFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed by reference to WhatsappVideoAdapter, so it is always changed in place and followed
     * by notifyDataSetChanged.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    RecyclerView recyclerView;
    WhatsappVideoAdapter adapter;
    Realm realm;
    Button emptyButton, tryAgainButton;
    /**
     * -1 means no row chosen yet. The share and delete handlers act only when it is 0 or more.
     */
    int selectedPosition = -1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Built once when the fragment is created. It is the folder that is scanned and the path
     * prefix used for every Realm query here.
     */
    String statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =
                inflater.inflate(R.layout.fragment_whatsapp_status_video, container, false);
        // Opened before setupViews, because reloadVideos queries Realm at once.
        realm = Realm.getDefaultInstance();
        setupViews(view);

        return view;
    }

    private void setupViews(View view) {

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout_whatsapp);
        emptyButton = view.findViewById(R.id.contentNotFound);
        tryAgainButton = view.findViewById(R.id.idBtnWhatsappTryAgain);

        recyclerView = view.findViewById(R.id.rvWhatsappStatusVideoList);
        adapter = new WhatsappVideoAdapter(videos, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(divider);


        refreshLayout.setOnRefreshListener(this);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScanStatusTask().execute(statusPath);
            }
        });

        // Runs last, after the adapter and refresh listener are set, because it updates both and
        // starts a scan.
        reloadVideos(statusPath);
    }


    /**
     * Each call shows stored rows first and then starts a scan, so any cached list is on screen
     * while the folder is read.
     */
    private void reloadVideos(String statusPath) {

        videos.clear();
        // Matches rows whose path starts with statusPath, ignoring letter case.
        videos.addAll(realm.where(VideoItem.class).beginsWith("path", statusPath, Case.INSENSITIVE).findAll());
        adapter.notifyDataSetChanged();
        if (videos.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
        }

        new ScanStatusTask().execute(statusPath);
    }

    @Override
    public void onRefresh() {
        new ScanStatusTask().execute(statusPath);
    }

    class ScanStatusTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the main thread in onPreExecute before doInBackground reads it.
         */
        long lastVideoId = 0;
        /**
         * Filled on the background thread; only onScanFinished, on the main thread, stores it.
         */
        ArrayList<VideoItem> scannedVideos = new ArrayList<>();

        protected String scanStatuses(String... args) {
            // The local name videos hides the field; results go to scannedVideos, not the shown list.
            List<File> videos = MediaUtils.listVideoFiles(new File(args[0]));
            for (int i = 0; i < videos.size(); i++) {

                String path = videos.get(i).getAbsolutePath();
                // The text after the last slash, e.g. a.mp4 from /x/.Statuses/a.mp4, becomes the
                // title. openVideo later rebuilds the path from it.
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                File videoFile = new File(path);
                // Zero-length files are skipped, so they never reach Realm or the list.
                if (videoFile.length() > 0) {
                    VideoItem video = new VideoItem();
                    // Post-increment, so the first file reuses the current highest id; if the top
                    // stored id is 7, three files get 7, 8 and 9.
                    video.setVideoId(lastVideoId++);
                    video.setPath(path);
                    video.setTitle(fileName);
                    video.setDuration("0");
                    video.setArtist("");
                    video.setAlbum("");
                    video.setWidth(0);
                    video.setResolution("");
                    video.setSize(MediaUtils.formatFileSize(new File(path).length()));
                    video.setDateAdded("");
                    video.setLastPosition(0L);
                    video.setHeight(0);
                    video.setPlayCount(0);
                    video.setDateModified("");
                    video.setMimeType("");
                    scannedVideos.add(video);
                }
            }
            return null;
        }


        protected void onScanFinished(String result) {
            // Stops the swipe spinner whether the scan came from a swipe, the retry button or
            // reloadVideos.
            refreshLayout.setRefreshing(false);

            // The matching rows are queried first. Their delete and copyToRealmOrUpdate then share
            // one transaction and commit together.
            RealmResults<VideoItem> videosToDelete = realm.where(VideoItem.class).beginsWith("path", statusPath, Case.SENSITIVE).findAll();
            realm.beginTransaction();
            videosToDelete.deleteAllFromRealm();
            realm.copyToRealmOrUpdate(scannedVideos);
            realm.commitTransaction();
            videos.clear();
            // The read-back ignores letter case, while the delete above matches the prefix with
            // case.
            videos.addAll(realm.where(VideoItem.class).beginsWith("path", statusPath, Case.INSENSITIVE).findAll());
            adapter.notifyDataSetChanged();
            // Same empty-state switch as reloadVideos: with no rows the swipe layout is hidden and
            // the not-found button shown.
            if (videos.isEmpty()) {
                refreshLayout.setVisibility(View.GONE);
                emptyButton.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            // With no VideoItem rows, first() throws IndexOutOfBoundsException, and numbering then
            // starts at 0.
            try {
                lastVideoId = realm.where(VideoItem.class).findAll().sort("video_id", Sort.DESCENDING).first().getVideoId();
            } catch (IndexOutOfBoundsException e) {
                lastVideoId = 0;
            }
        }

        @Override
        protected String doInBackground(String... params) {

            return scanStatuses(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onScanFinished(result);
        }

    }


    /**
     * Records the tapped position in selectedPosition, which the handlers below read when a choice
     * is made, not when the sheet opens. The optionIcon parameter is not used here.
     */
    public void showVideoOptions(int position, ImageView optionIcon) {
        selectedPosition = position;
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.bottomsheet_video_option, null);
        final BottomSheetDialog videoOptionSheet = new BottomSheetDialog(getActivity());
        videoOptionSheet.setContentView(view);

        TextView shareOption = videoOptionSheet.findViewById(R.id.videoOption_Share);
        TextView deleteOption = videoOptionSheet.findViewById(R.id.videoOption_Delete);
        TextView detailOption = videoOptionSheet.findViewById(R.id.videoOption_Details);
        shareOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedPosition > -1) {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            // The authority is the package name plus .fileprovider, and the file
                            // must lie under a path that provider exposes.
                            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content
                            // URI.
                            Uri videoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                                    new File(videos.get(selectedPosition).getPath()));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                            startActivity(Intent.createChooser(intent, "Share video using"));
                        }
                        videoOptionSheet.dismiss();
                    }
                }
        );
        deleteOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (selectedPosition > -1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
                            builder.setTitle("Confirmation")
                                    .setMessage("Do you really want to delete this video?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The file is deleted first; the Realm row and the
                                            // list entry are removed only when File.delete returns
                                            // true.
                                            File file = new File(videos.get(selectedPosition).getPath());
                                            boolean deleted = file.delete();
                                            if (deleted) {
                                                // The row is found by exact path, and it is deleted
                                                // inside a transaction, which Realm needs for
                                                // writes.
                                                VideoItem videoToDelete = realm.where(VideoItem.class).equalTo("path", videos.get(selectedPosition).getPath()).findFirst();
                                                realm.beginTransaction();
                                                videoToDelete.deleteFromRealm();
                                                realm.commitTransaction();
                                                videos.remove(selectedPosition);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .show();

                        }
                        videoOptionSheet.dismiss();
                    }
                }
        );
        detailOption.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only closes the sheet; this option has no other effect.
                        videoOptionSheet.dismiss();
                    }
                }
        );
        videoOptionSheet.show();
    }

    public void openVideo(int position) {
        Intent intent = new Intent(getActivity(), VideoPlay.class);
        // Rebuilt from statusPath and the file name, not from the stored path, so it points into
        // the status folder.
        intent.putExtra("video_path", statusPath + "/" + videos.get(position).getTitle());
        startActivity(intent);
    }
}
