/*
 * Shows one row per folder that holds recent videos. Rows are read from Realm, and a background
 * scan replaces them with fresh data. setupViews wires the list, swipe-to-refresh, the retry
 * button and the loading dialog, then asks for storage permission; cached rows load right away if
 * permission is already held. ScanVideosTask clears the list on the main thread, builds new
 * DirectoryItem rows off it from MediaUtils, then swaps every stored DirectoryItem for them in one
 * Realm transaction and reloads. Tapping a folder opens VideoList for its path, and when that
 * activity reports a deletion, a new scan runs.
 */
package quavidor.com.floating_videoplayer.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brosi.status_player.R;
import com.c.a.PermissionHelper;
import com.github.ybq.android.spinkit.c.d;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quavidor.com.floating_videoplayer.Activity.VideoList;
import quavidor.com.floating_videoplayer.adapter.DirectoryAdapter;
import quavidor.com.floating_videoplayer.model.DirectoryItem;
import quavidor.com.floating_videoplayer.util.MediaUtils;

public class DirectoryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DirectoryListFragment";
    /**
     * Obtained in onCreateView before setupViews, which may already query it through
     * reloadFromRealm.
     */
    Realm realm;
    /**
     * The adapter keeps a reference to this same list, so it must be changed in place (clear and
     * addAll) and never replaced.
     */
    ArrayList<DirectoryItem> directories = new ArrayList<>();
    DirectoryAdapter adapter;
    RecyclerView recyclerView;
    Button tryAgainButton, emptyButton;
    Dialog loadingDialog;
    PermissionHelper permissionHelper;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Built once in setupViews. ScanVideosTask shows it before a scan and dismisses it afterwards.
     * It cannot be cancelled by back or an outside touch, so it stays up until the scan ends.
     */
    private void createLoadingDialog() {
        loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.setTitle(null);
        loadingDialog.setContentView(R.layout.dialog_refresh_listing);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        ProgressBar progressBar = loadingDialog.findViewById(R.id.spin_kit);
        d reloadRotateAnimation = new d();
        progressBar.setIndeterminateDrawable(reloadRotateAnimation);
    }


    /**
     * Copies every DirectoryItem row into the shown list, then swaps the list for the not-found
     * button when it is empty. With no rows, the swipe layout is hidden, so swipe-to-refresh
     * cannot start until a scan finds something.
     */
    private void reloadFromRealm() {
        directories.clear();
        directories.addAll(realm.where(DirectoryItem.class).findAll());
        adapter.notifyDataSetChanged();
        if (directories.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
        }
    }

    private void setupViews(View view) {
        // Request code 100 identifies this request when the result arrives in
        // onRequestPermissionsResult.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        recyclerView = view.findViewById(R.id.album_recyclerview);
        tryAgainButton = view.findViewById(R.id.idBtnTryAgain);
        emptyButton = view.findViewById(R.id.contentNotFound);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        adapter = new DirectoryAdapter(directories, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        recyclerView.addItemDecoration(divider);


        // When permission is already held, the cached rows show at once, before any scan.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            reloadFromRealm();
        }

        // On a grant, the cached rows load and a full scan starts. A denial finishes the host
        // activity. The two other callbacks only log.
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");
                reloadFromRealm();
                new ScanVideosTask().execute();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                Log.d(TAG, "onPermissionDenied() called");
                getActivity().finish();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.d(TAG, "onPermissionDeniedBySystem() called");
            }
        });


        refreshLayout.setOnRefreshListener(this);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScanVideosTask().execute();
            }
        });

        // Created last, but before any scan could reach onPreExecute, which checks loadingDialog
        // for null in any case.
        createLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Must come before setupViews, because reloadFromRealm and the scan task use realm.
        realm = Realm.getDefaultInstance();
        setupViews(view);

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in openDirectory. The rescan runs only when VideoList
        // returns RESULT_OK with IS_DELETED set to true.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle.getBoolean("IS_DELETED")) {
                    new ScanVideosTask().execute();
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Hands the result to the helper, which calls back into the PermissionCallback set up
            // in setupViews.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * position indexes the shown list, which matches the adapter's, and the folder path is passed
     * to VideoList as directory_path.
     */
    public void openDirectory(int position) {
        Intent intent = new Intent(getActivity(), VideoList.class);
        intent.putExtra("directory_path", directories.get(position).getPath());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onRefresh() {
        new ScanVideosTask().execute();
    }

    /**
     * onPreExecute, onPostExecute and so onScanFinished run on the main thread; only
     * scanDirectories runs in the background. Every trigger creates a new instance, because an
     * AsyncTask can be executed only once.
     */
    class ScanVideosTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread; only onScanFinished, on the main thread, stores it.
         */
        ArrayList<DirectoryItem> scannedDirectories = new ArrayList<>();

        /**
         * Groups the recent video paths by parent folder. The first video seen in each folder
         * creates its item, and dupList stops a second item for the same folder. For paths
         * /m/A/x.mp4, /m/B/y.mp4 and /m/A/z.mp4, this makes A with position 0 and total 2, and B
         * with position 1 and total 1.
         */
        protected String scanDirectories(String... args) {

            String[] videoPaths = MediaUtils.getRecentVideoPaths(getActivity());
            List<String> dupList = new ArrayList<>();
            // Reset to 1 before the next folder, so each folder's count starts again.
            int totalVideos = 1;
            for (int i = 0; i < videoPaths.length; i++) {

                File videoFile = new File(videoPaths[i]);
                String directoryPath = videoFile.getParent();
                if (!dupList.contains(directoryPath)) {

                    String fileName = videoFile.getAbsolutePath();
                    String[] path = fileName.split("/");
                    DirectoryItem directoryItem = new DirectoryItem();
                    // The name is the second-to-last path segment; for
                    // /storage/emulated/0/Movies/a.mp4 it is Movies.
                    directoryItem.setName(path[path.length - 2]);
                    directoryItem.setPath(directoryPath);
                    directoryItem.setCount(0);
                    directoryItem.setThumbnailPath(MediaUtils.getFirstVideoPath(directoryPath));
                    // position is the index, in the recent-paths array, of the first video found
                    // in this folder.
                    directoryItem.setPosition(i);
                    dupList.add(directoryPath);

                    // Walks the whole array again for each new folder, so the work grows with
                    // videos times folders. Each match stores the running count, so the last value
                    // stored is the folder's total.
                    for (int j = 0; j < videoPaths.length; j++) {
                        File currentFile = new File(videoPaths[j]);
                        if (currentFile.getParent().equals(directoryPath)) {
                            directoryItem.setTotalVideos(totalVideos++);
                        }
                    }
                    totalVideos = 1;
                    scannedDirectories.add(directoryItem);
                }
            }
            return null;
        }


        protected void onScanFinished(String result) {
            // The dialog is dismissed and the refresh spinner stopped together, only when the
            // dialog is showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
            // The delete and copyToRealmOrUpdate share one transaction and commit together.
            // reloadFromRealm then reads back what was stored.
            realm.beginTransaction();
            realm.delete(DirectoryItem.class);
            realm.copyToRealmOrUpdate(scannedDirectories);
            realm.commitTransaction();
            reloadFromRealm();


        }

        @Override
        protected void onPreExecute() {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // The list is cleared on the main thread while the scan runs; onScanFinished refills it
            // from Realm.
            directories.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {

            return scanDirectories(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onScanFinished(result);
        }

    }
}
