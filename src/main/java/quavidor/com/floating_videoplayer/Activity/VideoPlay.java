/*
 * Plays one file in a VideoView as soon as the activity is created, with the platform
 * MediaController for play, pause and seek. The path comes only from the "video_path" extra, and
 * no earlier position is restored.
 */
package quavidor.com.floating_videoplayer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brosi.status_player.R;

/**
 * Plays the file named by the "video_path" extra.
 */
public class VideoPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controller bar over the video view rather than over the whole
        // window.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }
}
