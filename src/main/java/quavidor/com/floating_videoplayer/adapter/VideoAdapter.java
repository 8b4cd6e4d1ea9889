/*
 * Turns a list of VideoItem rows into RecyclerView rows showing a title, a size string, a third
 * text taken from getMimeType, and a Glide thumbnail loaded from the video file's own path.
 * onCreateViewHolder inflates list_item_video_listing through inflateViewHolder, and
 * onBindViewHolder casts the holder and passes it to bindVideo. The list is the VideoList
 * activity's own, held by reference. Taps on the option icon or the row increment
 * DirectoryList.adCounter and then call showOptionsSheet or openVideo on the activity with the
 * bound position.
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
import quavidor.com.floating_videoplayer.Activity.VideoList;
import quavidor.com.floating_videoplayer.model.VideoItem;

/**
 * Rows for a VideoItem list. Option and row taps are handed back to the VideoList activity, which
 * is also passed to Glide.with for thumbnails.
 */
public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the activity; rows reflect it only after the activity calls
     * notifyDataSetChanged.
     */
    private List<VideoItem> videos;
    VideoList activity;

    public VideoAdapter(List<VideoItem> videos, VideoList activity) {
        this.videos = videos;
        this.activity = activity;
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
        // Safe to cast because inflateViewHolder is the only source of holders and it returns a
        // VideoViewHolder.
        bindVideo((VideoViewHolder) holder, position);
    }


    /**
     * holder is final so the click listener can hand the option icon to the activity, for example
     * as an anchor for the sheet. position is final so the listener can capture it. Rebinding
     * after notifyDataSetChanged refreshes both.
     */
    public void bindVideo(final VideoViewHolder holder, final int position) {
        VideoItem video = videos.get(position);

        holder.nameText.setText(video.getTitle());
        holder.sizeText.setText(video.getSize());
        // The field named durationText receives the item's MIME type string.
        holder.durationText.setText(video.getMimeType());

        holder.optionIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bumps the shared static counter on DirectoryList before the option sheet
                        // opens.
                        DirectoryList.adCounter++;
                        activity.showOptionsSheet(position, holder.optionIcon);
                    }
                }
        );

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Glide is given the video path itself, not a separate thumbnail path. With the activity
        // passed in, the request is cancelled along with the activity.
        Glide.with(activity)
                .load(video.getPath())
                .apply(requestOptions)
                .into(holder.thumbnail);

        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row tap adds one to the same counter as the option tap, so one row can add
                // two if both are tapped.
                DirectoryList.adCounter++;
                activity.openVideo(position);

            }
        });
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The same list_item_video_listing layout that WhatsappVideoAdapter inflates, so the view
        // ids below must exist in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new VideoViewHolder(view);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout videoLayout;
        public ImageView optionIcon, thumbnail;
        public TextView nameText, sizeText, durationText;


        /**
         * Each id is looked up once per holder and then reused whenever RecyclerView recycles the
         * row.
         */
        public VideoViewHolder(View itemView) {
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
