/*
 * Shows VideoItem rows for the status-folder list in RecyclerView rows with a title, a size, a
 * third text from getMimeType and a Glide thumbnail from the video path. onCreateViewHolder
 * inflates list_item_video_listing through inflateViewHolder, and onBindViewHolder casts the
 * holder and passes it to bindVideo. The adapter holds the fragment's own list, so changes show up
 * only after the fragment calls notifyDataSetChanged. An option-icon tap calls showVideoOptions
 * and a row tap calls openVideo, each with the bound position and each after incrementing
 * DirectoryList.adCounter.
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

import java.util.List;

import quavidor.com.floating_videoplayer.Activity.DirectoryList;
import quavidor.com.floating_videoplayer.fragment.WhatsappStatusFragment;
import quavidor.com.floating_videoplayer.model.VideoItem;

/**
 * Same row layout and behaviour as VideoAdapter, but taps go to WhatsappStatusFragment. That
 * fragment is also passed to Glide.with for thumbnails.
 */
public class WhatsappVideoAdapter extends RecyclerView.Adapter {

    /**
     * The fragment's list, shared by reference; delete and rescan in the fragment change it in
     * place.
     */
    private List<VideoItem> videos;
    /**
     * Receives both callbacks and is the lifecycle owner passed to Glide.
     */
    WhatsappStatusFragment fragment;

    public WhatsappVideoAdapter(List<VideoItem> videos, WhatsappStatusFragment fragment) {
        this.videos = videos;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // inflateViewHolder always returns a WhatsappVideoViewHolder, so this cast cannot fail for
        // holders made by this adapter.
        bindVideo((WhatsappVideoViewHolder) holder, position);
    }

    /**
     * Both listeners capture position at bind time. The fragment calls notifyDataSetChanged after
     * each reload or delete, which rebinds the rows, so later taps use positions from the new
     * list.
     */
    public void bindVideo(final WhatsappVideoViewHolder holder, final int position) {
        VideoItem video = videos.get(position);

        holder.nameText.setText(video.getTitle());
        holder.sizeText.setText(video.getSize());
        // The view called durationText is given the MIME type; for rows built by the status scan
        // this is an empty string.
        holder.durationText.setText(video.getMimeType());

        holder.optionIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DirectoryList.adCounter++;
                        // The icon is passed along with the position, so the fragment receives the
                        // view that was tapped.
                        fragment.showVideoOptions(position, holder.optionIcon);
                    }
                }
        );
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Loads a frame from the video file at getPath into the thumbnail. The placeholder stays
        // if the load fails or the path is missing.
        Glide.with(fragment)
                .load(video.getPath())
                .apply(requestOptions)
                .into(holder.thumbnail);

        holder.videoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts the tap on the static DirectoryList counter before the player
                        // opens.
                        DirectoryList.adCounter++;
                        fragment.openVideo(position);
                    }
                }
        );
    }

    public WhatsappVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the plain video row layout; attachToRoot is false because RecyclerView attaches
        // the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new WhatsappVideoViewHolder(view);
    }


    public class WhatsappVideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout videoLayout;
        public ImageView optionIcon, thumbnail;
        public TextView nameText, sizeText, durationText;


        /**
         * Each view is found once here, so later binds only set text, listeners and the image
         * request.
         */
        public WhatsappVideoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvVideoListingName);
            optionIcon = itemView.findViewById(R.id.idIvVideoOption);
            videoLayout = itemView.findViewById(R.id.llVideoList);
            thumbnail = itemView.findViewById(R.id.tvVideoListingThumbnail);
            sizeText = itemView.findViewById(R.id.tvVideoListingSize);
            durationText = itemView.findViewById(R.id.tvVideoListingDuration);

        }

    }
}
