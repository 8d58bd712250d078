/*
 * Builds a VideoView with a standard MediaController in onCreate and starts playback at once.
 * There is no other state or lifecycle handling.
 */
package my.app.user.mygallery.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import my.app.user.mygallery.R;

/**
 * Plays one uploaded video from the address passed as "VideoPath".
 */
public class PlayingUploadedVideoActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_uploaded_video);

        videoView = findViewById(R.id.uploaded_video_view);
        // The controller adds play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        // The caller must put "VideoPath" in the intent as a string that Uri.parse accepts.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoPath")));
        videoView.start();
    }
}
