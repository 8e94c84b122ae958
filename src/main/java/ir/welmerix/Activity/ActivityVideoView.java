/*
 * Takes the Video from the starting intent, anchors a MediaController to the VideoView and starts
 * playback as soon as the screen is created, from the video's URL.
 */
package ir.welmerix.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Model.WebServiceModel.Video;
import ir.welmerix.R;

/**
 * Plays the video passed under ARG_VIDEO from its URL, with the platform's playback controls.
 */
public class ActivityVideoView extends BaseActivity {

    public static final String ARG_VIDEO = "ARG_VIDEO";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Starters must put a Video under ARG_VIDEO, since a missing extra comes back null and the
        // URL lookup below needs it.
        Video video = (Video) getIntent().getSerializableExtra(ARG_VIDEO);

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
        // VideoView starts playing once the stream is prepared, so calling start right after
        // setting the URI is enough.
        videoView.start();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
