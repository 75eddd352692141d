/*
 * Plays a post's YouTube video with custom controls, above tabs built from the same post. onCreate
 * reads the Post from the intent, sizes the video view to a 16:9 strip of the screen width, and
 * asks YouTubeExtractor for stream URIs, starting the 360 stream. When the player is prepared it
 * seeks to timeChange and calls setController, which fills the seek bar and time labels and starts
 * the UpdateSongTime loop that refreshes them every 100 ms while playing. Each quality row saves
 * the current position in timeChange and extracts the same video again at another resolution, so
 * playback resumes near where it was. playvideo, the FragmentRelated.PlaynewVideo callback,
 * switches to another post, and the blFull flag decides whether back leaves fullscreen or leaves
 * the activity.
 */
package dalmefen.videotrailer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.commit451.youtubeextractor.YouTubeExtractionResult;
import com.commit451.youtubeextractor.YouTubeExtractor;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.valuepotion.sdk.ValuePotion;

import dalmefen.videotrailer.R;
import dalmefen.videotrailer.adapter.AdapterVpPost;
import dalmefen.videotrailer.customs.MyVideoView;
import dalmefen.videotrailer.fragment.FragmentRelated;
import dalmefen.videotrailer.model.Post;

import java.util.Formatter;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DetailPost extends AppCompatActivity implements FragmentRelated.PlaynewVideo {
    /**
     * The video being shown; playvideo replaces it, so later quality switches extract the new
     * post's id.
     */
    private Post post;
    private MyVideoView videoView;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private TextView tvRun, tvSum;
    private ImageView imgPlay, imgQuality, imgBack, imgFull;
    private String videoUrl;
    /**
     * Shared output buffer for mFormatter; stringToTime empties it before each format and copies
     * the result out with toString.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private RelativeLayout Rlayout_media, Rlayout_360, Rlayout_720, Rlayout_240;
    private TextView tv240, tv720, tv360;
    private ViewPager viewPager;
    private AdapterVpPost viewPageAdapter;
    private PagerSlidingTabStrip tabsStrip;
    private LinearLayout Llayout_qua;

    private EasyTracker easyTracker = null;
    /**
     * Created during construction on the main thread, so UpdateSongTime runs there and may touch
     * the views.
     */
    private Handler myHandler = new Handler();
    /**
     * Playback position and duration in milliseconds, cast to int for the seek bar.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Screen size measured once in onCreate; fullscreen uses them swapped as (height, width).
     */
    private int width, height;
    /**
     * blShow tracks whether the overlay controls are visible, blFull whether fullscreen landscape
     * is on, blQua whether the quality panel is open.
     */
    private boolean blShow = false, blFull = false, blQua = false;
    /**
     * Position in milliseconds to seek to when the next stream is prepared: 0 for a fresh video,
     * the current position when only the quality changes.
     */
    private int timeChange = 0;
    private YouTubeExtractor extractor;

    private String TabFragmentB;


    public void setTabFragmentB(String tab) {
        this.TabFragmentB = tab;

    }

    public String getTabFragmentB() {
        return TabFragmentB;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The size is read before any orientation change, so width is the short side when the
        // activity starts in portrait.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        setContentView(R.layout.activity_detail_post3);

        easyTracker = EasyTracker.getInstance(DetailPost.this);


        // The launching intent must carry a serializable Post under "post"; it is used for the
        // tabs and the first extraction below.
        post = (Post) getIntent().getSerializableExtra("post");

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        videoView = (MyVideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvRun = (TextView) findViewById(R.id.tvRun);
        tvSum = (TextView) findViewById(R.id.tvSum);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Rlayout_media = (RelativeLayout) findViewById(R.id.Rlayout_media);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgFull = (ImageView) findViewById(R.id.imgFull);
        imgQuality = (ImageView) findViewById(R.id.imgQuality);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        Rlayout_240 = (RelativeLayout) findViewById(R.id.Rlayout_240);
        Rlayout_360 = (RelativeLayout) findViewById(R.id.Rlayout_360);
        Rlayout_720 = (RelativeLayout) findViewById(R.id.Rlayout_720);
        tv240 = (TextView) findViewById(R.id.tv240);
        tv360 = (TextView) findViewById(R.id.tv360);
        tv720 = (TextView) findViewById(R.id.tv720);

        Llayout_qua = (LinearLayout) findViewById(R.id.Llayout_qua);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives the same Post, so the tabs describe the video that first plays.
        viewPageAdapter = new AdapterVpPost(getSupportFragmentManager(), post);
        viewPager.setAdapter(viewPageAdapter);
        tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabsStrip.setShouldExpand(true);
        tabsStrip.setViewPager(viewPager);
        tabsStrip.setShouldExpand(true);
        viewPager.setCurrentItem(0);

        // Keeps a 16:9 box across the full width, with integer division; for width 1080, 1080 * 9
        // / 16 = 9720 / 16 = 607.
        videoView.setDimensions(width, width * 9 / 16);
        videoView.getHolder().setFixedSize(width, width * 9 / 16);
        // One extractor serves the first load, every quality switch and playvideo.
        extractor = YouTubeExtractor.create();

        // Runs after each setVideoURI once the new stream is ready, so a quality switch or a new
        // post passes through here again.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resumes at the saved position, so a stream swapped at 65,000 ms continues from
                // 65,000 ms instead of from the start.
                mp.seekTo(timeChange);
                seekBar.setProgress(timeChange);
                Log.d("getDuration", "" + videoView.getDuration());
                // setController hides the spinner and resets the seek bar range to the new
                // stream's duration.
                setController();
                // Shows the spinner in place of the play button while the player buffers;
                // returning false reports the info as unhandled.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                progressBar.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.GONE);
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                progressBar.setVisibility(View.GONE);
                                imgPlay.setVisibility(View.VISIBLE);
                                break;
                        }
                        return false;
                    }
                });
            }
        });

        // At the end the controls are shown again and the play button takes the same image the
        // pause branch gives it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Rlayout_media.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.drawable.icon_pause);
                imgPlay.setVisibility(View.VISIBLE);
                imgQuality.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);


            }
        });
        // The first stream load; the request runs asynchronously, and its callbacks update views,
        // so nothing plays until onResponse sets a URI.
        extractor.extract(post.getYou_id()).enqueue(new Callback<YouTubeExtractionResult>() {
            @Override
            public void onResponse(Call<YouTubeExtractionResult> call, Response<YouTubeExtractionResult> response) {
                // An error status comes here with no body, and is a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A fresh load always starts at the beginning.
                timeChange = 0;

                // The label of the chosen quality gets the second color and the others white; the
                // quality handlers below repeat this scheme.
                tv240.setTextColor(Color.parseColor("#ffffff"));
                tv360.setTextColor(Color.parseColor("#f71408"));
                tv720.setTextColor(Color.parseColor("#ffffff"));
                Uri hdUri = response.body().getSd360VideoUri();
                // setVideoURI begins preparing asynchronously; the seek to timeChange happens
                // later in onPrepared.
                videoView.setVideoURI(hdUri);
                videoView.start();
            }

            @Override
            public void onFailure(Call<YouTubeExtractionResult> call, Throwable t) {
                t.printStackTrace();
                // The failure toast shows the literal text "false".
                Toast.makeText(getBaseContext(), "false", Toast.LENGTH_SHORT).show();
            }
        });

        // Toggles the quality panel and keeps blQua in step with its visibility.
        imgQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blQua) {
                    Llayout_qua.setVisibility(View.GONE);
                    blQua = false;
                } else {
                    Llayout_qua.setVisibility(View.VISIBLE);
                    blQua = true;
                }

            }
        });

        // Behaves like onBackPressed: in fullscreen it only returns to the portrait 16:9 layout,
        // otherwise it broadcasts the "showAdsFull" action and closes the activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blFull) {
                    // The restore steps here also appear in imgFull's handler and onBackPressed,
                    // so a change to the layout must be made in all three.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    videoView.setDimensions(width, width * 9 / 16);
                    videoView.getHolder().setFixedSize(width, width * 9 / 16);
                    imgFull.setImageResource(R.drawable.icon_full);
                    blFull = false;
                } else {
                    Intent in = new Intent("showAdsFull");
                    sendBroadcast(in);
                    finish();
                }
            }
        });

        // Switching to 240: the position is saved before the new URI is loaded, so onPrepared can
        // seek back to it.
        Rlayout_240.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChange = videoView.getCurrentPosition();

                // The spinner stays until onPrepared calls setController or onFailure restores the
                // play button.
                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                tv240.setTextColor(Color.parseColor("#f71408"));
                tv360.setTextColor(Color.parseColor("#ffffff"));
                tv720.setTextColor(Color.parseColor("#ffffff"));
                // Picking a quality also closes the panel.
                Llayout_qua.setVisibility(View.GONE);
                blQua = false;
                // The whole extraction is repeated; only the getter chosen from the result differs
                // between the three quality rows.
                extractor.extract(post.getYou_id()).enqueue(new Callback<YouTubeExtractionResult>() {
                    @Override
                    public void onResponse(Call<YouTubeExtractionResult> call, Response<YouTubeExtractionResult> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        Uri hdUri = response.body().getSd240VideoUri();
                        videoView.setVideoURI(hdUri);
                        videoView.start();

                    }

                    @Override
                    public void onFailure(Call<YouTubeExtractionResult> call, Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(getBaseContext(), "Video not found", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Same flow as the 240 row, taking the 360 URI.
        Rlayout_360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChange = videoView.getCurrentPosition();

                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                tv240.setTextColor(Color.parseColor("#ffffff"));
                tv360.setTextColor(Color.parseColor("#f71408"));
                tv720.setTextColor(Color.parseColor("#ffffff"));
                Llayout_qua.setVisibility(View.GONE);
                blQua = false;
                extractor.extract(post.getYou_id()).enqueue(new Callback<YouTubeExtractionResult>() {
                    @Override
                    public void onResponse(Call<YouTubeExtractionResult> call, Response<YouTubeExtractionResult> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        Uri hdUri = response.body().getSd360VideoUri();
                        videoView.setVideoURI(hdUri);
                        videoView.start();

                    }

                    @Override
                    public void onFailure(Call<YouTubeExtractionResult> call, Throwable t) {
                        t.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.VISIBLE);
                        Toast.makeText(getBaseContext(), "Video not found", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Same flow as the 240 row, taking the 720 URI.
        Rlayout_720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeChange = videoView.getCurrentPosition();

                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                tv240.setTextColor(Color.parseColor("#ffffff"));
                tv360.setTextColor(Color.parseColor("#ffffff"));
                tv720.setTextColor(Color.parseColor("#f71408"));
                Llayout_qua.setVisibility(View.GONE);
                blQua = false;
                extractor.extract(post.getYou_id()).enqueue(new Callback<YouTubeExtractionResult>() {
                    @Override
                    public void onResponse(Call<YouTubeExtractionResult> call,
                                           Response<YouTubeExtractionResult> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        Uri hdUri = response.body().getHd720VideoUri();
                        videoView.setVideoURI(hdUri);
                        videoView.start();

                    }

                    @Override
                    public void onFailure(Call<YouTubeExtractionResult> call, Throwable t) {
                        t.printStackTrace();
                        Toast.makeText(getBaseContext(), "Video not found", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Pausing ends the UpdateSongTime loop because it only reschedules itself while playing,
        // so resuming must post it again.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imgPlay.setImageResource(R.drawable.icon_pause);
                } else {
                    videoView.start();
                    myHandler.postDelayed(UpdateSongTime, 100);
                    imgPlay.setImageResource(R.drawable.icon_play);
                }
            }
        });

        // Toggles fullscreen: landscape uses the swapped screen size, portrait goes back to the
        // 16:9 strip.
        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    videoView.setDimensions(width, width * 9 / 16);
                    videoView.getHolder().setFixedSize(width, width * 9 / 16);
                    imgFull.setImageResource(R.drawable.icon_full);
                    blFull = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // The force-not-fullscreen flag set on exit is cleared first so the fullscreen
                    // flag can take effect.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    imgFull.setImageResource(R.drawable.icon_small);
                    // After rotation the long side is horizontal; a 1080x1920 portrait screen
                    // gives a 1920x1080 video view.
                    videoView.setDimensions(height, width);
                    videoView.getHolder().setFixedSize(height, width);
                    blFull = true;
                }
            }
        });
        // Any touch closes the quality panel; only ACTION_DOWN toggles the overlay, so a single
        // tap flips it once rather than once per move event.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Llayout_qua.setVisibility(View.GONE);
                blQua = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (blShow) {
                        imgBack.setVisibility(View.GONE);
                        imgQuality.setVisibility(View.GONE);
                        Rlayout_media.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.GONE);
                        blShow = false;
                    } else {
                        imgBack.setVisibility(View.VISIBLE);
                        imgQuality.setVisibility(View.VISIBLE);
                        Rlayout_media.setVisibility(View.VISIBLE);
                        imgPlay.setVisibility(View.VISIBLE);
                        blShow = true;
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        // UpdateSongTime calls setProgress every 100 ms, which also triggers this listener, so
        // only changes made by the user seek the video; the progress value is in milliseconds
        // because setController sets the max to the duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (videoView.isPlaying() || videoView != null) {
                        if (fromUser) {
                            videoView.seekTo(progress);
                        }

                    } else {
                        if (videoView == null) {
                            Toast.makeText(getApplicationContext(),
                                    "Media is not running", Toast.LENGTH_SHORT)
                                    .show();
                            seekBar.setProgress(0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here logs it and disables the seek bar for the rest of the
                    // activity's life.
                    Log.e("seek bar", "" + e);
                    seekBar.setEnabled(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Called from onPrepared for every newly prepared stream; it shows the overlay, marks blShow
     * so the next tap hides it, and starts the refresh loop.
     */
    public void setController() {
        blShow = true;

        imgBack.setVisibility(View.VISIBLE);
        imgQuality.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Log.d("ok", "ok");
        finalTime = videoView.getDuration();
        startTime = videoView.getCurrentPosition();

        // The max is the duration in milliseconds, so seek bar progress and videoView.seekTo use
        // the same unit.
        seekBar.setMax((int) finalTime);
        seekBar.setProgress((int) startTime);

        Rlayout_media.setVisibility(View.VISIBLE);
        tvSum.setText(stringToTime(videoView.getDuration()));
        tvRun.setText(stringToTime(videoView.getCurrentPosition()));

        myHandler.postDelayed(UpdateSongTime, 100);


    }

    /**
     * Updates the elapsed time label and seek bar, then posts itself again after 100 ms; once the
     * video is paused or ended the check fails and the loop stops until imgPlay or setController
     * posts it again.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                startTime = videoView.getCurrentPosition();

                tvRun.setText(stringToTime(videoView.getCurrentPosition()));

                seekBar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Formats milliseconds as m:ss with two-digit minutes, adding hours only when there are any,
     * and drops partial seconds; 65,000 ms gives "01:05" and 3,725,000 ms gives 3725 s, so 1 hour,
     * 62 % 60 = 2 minutes and 5 seconds, "1:02:05".
     */
    private String stringToTime(int timeMs) {
        /* Convert the time to a string */
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to the shared builder, so it is emptied first or the previous
        // result would be prefixed.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    //call back from FragmentRelated
    @Override
    public void playvideo(Post newpost) {
        // Records the view in both trackers before loading, using the new post's title.
        ValuePotion vp = ValuePotion.getInstance();
        vp.trackEvent("View video", newpost.getTitle(), "", 0);
        easyTracker.send(MapBuilder.createEvent("VideoHot", "View video", newpost.getTitle(), null)
                .build()
        );
        imgPlay.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A new video starts at 0 rather than at the old video's position; the current post is
        // replaced before extraction so later quality switches use the new id.
        timeChange = 0;
        post = newpost;
        // Loads the 360 stream of the new post; the preparation then follows the same onPrepared
        // path as the first load.
        extractor.extract(post.getYou_id()).enqueue(new Callback<YouTubeExtractionResult>() {
            @Override
            public void onResponse(Call<YouTubeExtractionResult> call, Response<YouTubeExtractionResult> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Uri hdUri = response.body().getSd360VideoUri();
                videoView.setVideoURI(hdUri);
                videoView.start();

            }

            @Override
            public void onFailure(Call<YouTubeExtractionResult> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(getBaseContext(), "Video not found", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * In fullscreen back only restores portrait and the 16:9 layout; otherwise it broadcasts the
     * "showAdsFull" action before leaving.
     */
    @Override
    public void onBackPressed() {
        if (blFull) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            videoView.setDimensions(width, width * 9 / 16);
            videoView.getHolder().setFixedSize(width, width * 9 / 16);
            imgFull.setImageResource(R.drawable.icon_full);
            blFull = false;
        } else {
            Intent in = new Intent("showAdsFull");
            sendBroadcast(in);
            super.onBackPressed();
            finish();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the activity's onStart and onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
