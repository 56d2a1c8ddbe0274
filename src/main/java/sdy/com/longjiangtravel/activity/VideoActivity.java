/*
 * Plays the video whose address comes in the "video_path" extra, with a media controller and a
 * loading overlay. The overlay and its progress bar are shown while the player buffers and hidden
 * once it is prepared, or once buffering ends while it is playing. A Handler and Runnable pair can
 * poll the view every 500 ms to keep the overlay in step with playback.
 */
package sdy.com.longjiangtravel.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import sdy.com.longjiangtravel.R;
import sdy.com.longjiangtravel.base.BaseSwipeBackCompatActivity;

public class VideoActivity extends BaseSwipeBackCompatActivity {
    private VideoView video_view;
    private ProgressBar loadMoreProgressBar;
    private LinearLayout onLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        setTitle("LIVE视频");
        // Uri.parse on a null extra throws, so the extra must be present when the activity starts.
        Uri uri = Uri.parse(getIntent().getStringExtra("video_path"));
        onLoading = (LinearLayout) findViewById(R.id.onLoading);
        loadMoreProgressBar = (ProgressBar) findViewById(R.id.loadMoreProgressBar);
        video_view = (VideoView) findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(this));
        video_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        onLoading.setVisibility(View.VISIBLE);
                        loadMoreProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // If buffering ends while paused, the overlay stays until preparation
                        // finishes or a later buffering end arrives during play.
                        if (mediaPlayer.isPlaying()) {

                            onLoading.setVisibility(View.GONE);
                            loadMoreProgressBar.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning true marks every info event as handled, including those neither case
                // matches.
                return true;
            }
        });

        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                onLoading.setVisibility(View.GONE);
                loadMoreProgressBar.setVisibility(View.GONE);
            }
        });

        // start is called right after setVideoURI; VideoView begins playback once preparation
        // completes, and onPrepared then hides the overlay.
        video_view.setVideoURI(uri);
        video_view.start();
        video_view.requestFocus();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_view=null;
    }

    /**
     * 检测当前view是否加载成功
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!video_view.isPlaying()) {
                onLoading.setVisibility(View.VISIBLE);
                loadMoreProgressBar.setVisibility(View.VISIBLE);
            } else {
                onLoading.setVisibility(View.GONE);
                loadMoreProgressBar.setVisibility(View.GONE);
            }
            // Reschedules itself, so once posted it keeps running every 500 ms until its callbacks
            // are removed from handler.
            handler.postDelayed(runnable, 500);
        }
    };
}
