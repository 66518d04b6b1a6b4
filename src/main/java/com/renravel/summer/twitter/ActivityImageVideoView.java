/*
 * Shows one tweet's media full screen. When the "url" extra holds at least three characters, that
 * video is played and starts as soon as it is prepared; otherwise the "preview" image is shown
 * through the shared ImageLoader.
 */
package com.renravel.summer.twitter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renravel.summer.R;

public class ActivityImageVideoView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the launching intent's extras, which must be present; a missing
        // key yields null.
        String preview = getIntent().getExtras().getString("preview");
        String url = getIntent().getExtras().getString("url");

        Log.d("ActivityImageVideoView", "PP:" + preview);
        Log.d("ActivityImageVideoView", "UU:" + url);

        if (url!=null && url.length()>=3) {
            setContentView(R.layout.tweeter_video_view);
            Uri videoUri = Uri.parse(url);
            final VideoView vid = (VideoView) findViewById(R.id.tweeter_video_view);
            // VideoView doesn't play on its own, so playback is started in onPrepared once the
            // stream is ready. The listener is set before setVideoURI so that it is in place when
            // preparation finishes.
            vid.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            vid.start();
                        }
                    }
            );
            vid.setVideoURI(videoUri);
        }
        else
        {
            setContentView(R.layout.tweeter_image_view);
            ImageView iv = (ImageView) findViewById(R.id.tweeter_activity_pic);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(preview, iv);
        }

    }


}
