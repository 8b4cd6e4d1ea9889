/*
 * Turns a list of DirectoryItem rows into RecyclerView rows, each showing a folder name, a video
 * count and a Glide thumbnail. onCreateViewHolder inflates list_item_directory through
 * inflateViewHolder, and onBindViewHolder casts the holder and passes it to bindDirectory. The
 * list is stored by reference, so the owning fragment changes it and then calls
 * notifyDataSetChanged to redraw. A row tap increments DirectoryList.adCounter and then calls
 * openDirectory on the fragment with the row's position.
 */
package quavidor.com.floating_videoplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brosi.status_player.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import java.util.List;

import quavidor.com.floating_videoplayer.Activity.DirectoryList;
import quavidor.com.floating_videoplayer.fragment.DirectoryListFragment;
import quavidor.com.floating_videoplayer.model.DirectoryItem;

/**
 * Lists DirectoryItem rows. Taps go back to the owning DirectoryListFragment, which is also passed
 * to Glide.with for each thumbnail load.
 */
public class DirectoryAdapter extends RecyclerView.Adapter {
    public Realm realm;
    private DirectoryListFragment listener;
    /**
     * The same list object the fragment fills, so getItemCount follows its size, and an empty list
     * gives zero rows.
     */
    private List<DirectoryItem> directories;

    public DirectoryAdapter(List<DirectoryItem> directories, DirectoryListFragment listener) {
        this.directories = directories;
        this.listener = listener;
        this.realm = Realm.getDefaultInstance();
    }


    @Override
    public int getItemCount() {
        return directories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a DirectoryViewHolder for every
        // viewType.
        bindDirectory((DirectoryViewHolder) holder, position);
    }


    /**
     * The listener keeps the position it was bound with. Each notifyDataSetChanged rebinds the
     * visible rows, which gives their listeners the new positions.
     */
    public void bindDirectory(DirectoryViewHolder holder, final int position) {
        DirectoryItem directory = directories.get(position);

        holder.nameText.setText(directory.getName());
        holder.wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adCounter is a static field on DirectoryList. It goes up once per row tap,
                // before the fragment opens the folder.
                DirectoryList.adCounter++;
                listener.openDirectory(position);
            }
        });

        // The count is stored on the item, so no counting happens here; for a stored total of 3
        // the text reads "Local Videos: 3".
        holder.totalVideosText.setText("Local Videos: " + String.valueOf(directory.getTotalVideos()));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Passing the fragment to Glide.with ties the load to the fragment's lifecycle. The
        // placeholder shows until the file at the thumbnail path is decoded, and centerCrop fills
        // the ImageView.
        Glide.with(listener)
                .load(directory.getThumbnailPath())
                .apply(requestOptions)
                .into(holder.thumbnail);
    }

    public DirectoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_directory, parent, false);
        return new DirectoryViewHolder(view);
    }


    public class DirectoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, totalVideosText;
        public LinearLayout wrapper;
        public ImageView thumbnail;


        /**
         * The views are looked up once per holder, so binding a recycled row does no findViewById
         * calls.
         */
        public DirectoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvDirectoryName);
            wrapper = itemView.findViewById(R.id.wrapperLL);
            thumbnail = itemView.findViewById(R.id.idIvDirectoryBitmap);
            totalVideosText = itemView.findViewById(R.id.tvDirectoryTotalVideo);


        }

    }
}
