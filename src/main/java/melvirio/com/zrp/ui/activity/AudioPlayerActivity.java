/*
 * Plays a course's lessons through a bound background service and shows the transport controls.
 * onCreate reads the lesson list and start position from the intent and binds to
 * AudioPlayerService with no create flag, so the link only forms once onStart has started the
 * service. On connection the activity hands the list, seek bar and start index to the service's
 * MediaPlayerHelper and builds a MediaControllerCompat on the service's session token. Button taps
 * then go out as transport controls, and the controller callback updates the play/pause icon and
 * title. The helper's player callbacks fill in the seek bar and time labels.
 */
package melvirio.com.zrp.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.model.CourseItemInfo;
import melvirio.com.zrp.service.AudioPlayerService;
import melvirio.com.zrp.service.MediaPlayerHelper;
import melvirio.com.zrp.util.GlideUtils;

import java.util.List;

public class AudioPlayerActivity extends BaseActivity implements View.OnClickListener, ServiceConnection, SeekBar.OnSeekBarChangeListener, MediaPlayerHelper.MediaPlayerUpdateCallBack {
    ImageView imgPause;
    ImageView imgLast;
    ImageView imgNext;
    LinearLayout back_layout;
    TextView musicTitle;
    TextView timeLeft;
    TextView timeRight;
    AppCompatSeekBar progressSeek;
    /**
     * Set only in onServiceConnected; null until the service has connected.
     */
    private AudioPlayerService musicService;
    ImageView img_background;
    /**
     * Lesson list from the intent's "list" extra, filled in onCreate before binding so it is ready
     * when the service connects.
     */
    List<CourseItemInfo> lessonList;
    TextView title;
    ImageView buler_img;
    CourseInfo courseInfo;
    /**
     * Built in onServiceConnected from the service's session token; onClick and onCompletion use
     * it without a null check, so they rely on the service having connected first.
     */
    private MediaControllerCompat mMediaController;
    private MediaPlayerHelper mMediaPlayerHelper;

    /**
     * 媒体播放控制回调
     */
    private MediaControllerCompat.Callback
            mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // STATE_NONE shows the same pause icon as STATE_PLAYING; any other state leaves the
            // icon unchanged.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    imgPause.setImageResource(R.drawable.img_pause);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    imgPause.setImageResource(R.drawable.img_play);
                    break;
                case PlaybackStateCompat.STATE_NONE:
                    imgPause.setImageResource(R.drawable.img_pause);
                    break;
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            // The title label takes the album field of the session metadata, not its title field.
            musicTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        }
    };

    public AudioPlayerActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audioplayer);
        initView();
        setViewOnclickListener(imgLast, imgNext, imgPause);
        progressSeek.setOnSeekBarChangeListener(this);
        // Also sets position, which onServiceConnected later hands to the helper as the start
        // index.
        lessonList = getLessons();
        //绑定播放服务
        Intent intent = new Intent(this, AudioPlayerService.class);
        // Flag 0 does not create the service, so this binding connects only after startService in
        // onStart has created it.
        getApplicationContext().bindService(intent, this, 0);
    }

    private void initView() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        imgPause = (ImageView) findViewById(R.id.img_pause);
        imgLast = (ImageView) findViewById(R.id.img_last);
        imgNext = (ImageView) findViewById(R.id.img_next);
        musicTitle = (TextView) findViewById(R.id.Music_title);
        timeLeft = (TextView) findViewById(R.id.time_left);
        timeRight = (TextView) findViewById(R.id.time_right);
        progressSeek = (AppCompatSeekBar) findViewById(R.id.progress_seek);
        title = (TextView) findViewById(R.id.title);
        // The "item" extra must hold a CourseInfo; the name and picture calls below use it without
        // a null check.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("item");
        title.setText(courseInfo.getName());
        buler_img = (ImageView) findViewById(R.id.buler_img);
        GlideUtils.loadImageView(this, courseInfo.getPic(), buler_img);
        img_background =(ImageView)findViewById(R.id.img_background);
        GlideUtils.fuzzyLoadImageView(this,courseInfo.getPic(),img_background);
    }

    /**
     * setViewOnclickListener
     */
    private void setViewOnclickListener(View... views) {
        for (View temp : views) {
            temp.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pause:
                // Playing pauses and paused resumes; any other state (for example none or stopped)
                // asks the session to start via playFromSearch with an empty query and no extras.
                if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                    mMediaController.getTransportControls().pause();
                } else if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                    mMediaController.getTransportControls().play();
                } else {
                    mMediaController.getTransportControls().playFromSearch("", null);
                }
                break;
            case R.id.img_next:
                mMediaController.getTransportControls().skipToNext();
                break;
            case R.id.img_last:
                mMediaController.getTransportControls().skipToPrevious();
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }


    /**
     * ServiceConnection
     */

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof AudioPlayerService.ServiceBinder) {
            try {
                //获取MusicService
                musicService = ((AudioPlayerService.ServiceBinder) service).getService();
                //获取MediaPlayerHelper
                mMediaPlayerHelper = musicService.getMediaPlayerHelper();
                //设置MediaPlayerUpdateCallBack
                mMediaPlayerHelper.setMediaPlayerUpdateListener(this);
                //设置播放的列表
                mMediaPlayerHelper.setPlayeData(lessonList);
                //设置seekbar
                mMediaPlayerHelper.setSeekBar(progressSeek);
                //设置播放的歌曲在播放列表中的位置
                mMediaPlayerHelper.setLast_index(position);
                //创建媒体控制器
                mMediaController = new MediaControllerCompat(this, musicService.getMediaSessionToken());
                //注册回调
                mMediaController.registerCallback(mMediaControllerCallback);
            } catch (Exception e) {
                // Any failure in the setup chain is only logged, which leaves mMediaController
                // null.
                Log.e(getClass().getName(), "serviceConnectedException==" + e.getMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }


    /**
     * 获取播放的list
     */

    int position;

    private List<CourseItemInfo> getLessons() {
        // A missing "position" extra gives 0; getExtras() must not be null.
        position = getIntent().getExtras().getInt("position");
        return (List<CourseItemInfo>) getIntent().getSerializableExtra("list");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, AudioPlayerService.class);
        startService(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen unbinds it, and stops both the player (once the service has
        // connected) and the service.
        getApplicationContext().unbindService(this);
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
        }
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.getMediaPlayer().stop();
        }
        Intent intent = new Intent(this, AudioPlayerService.class);
        stopService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * SeekBar
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Formats the raw seek-bar progress as seconds, so the left label shows whatever units the
        // helper writes into the bar.
        timeLeft.setText(turnTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar position to milliseconds in proportion, e.g. progress 50 of max 100 on a
        // 200000 ms track seeks to 100000 ms; multiplying before dividing keeps integer precision.
        mMediaPlayerHelper.getMediaPlayer().seekTo(seekBar.getProgress() * mMediaPlayerHelper.getMediaPlayer().getDuration() / seekBar.getMax());
    }

    /**
     * MediaPlayerUpdateCallBack
     */

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished lesson moves on through the session's skip-to-next, so the service chooses
        // the next item.
        mMediaController.getTransportControls().skipToNext();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percent goes straight into secondary progress, so it is scaled against the
        // bar's max.
        progressSeek.setSecondaryProgress(percent);
        int currentProgress = progressSeek.getMax() * mp.getCurrentPosition() / mp.getDuration();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration comes in milliseconds and is truncated to whole seconds, e.g. 185000 ms gives
        // 185 s, shown as "3:05"; the minute part is not padded.
        int duration = (mp.getDuration()) / 1000;
        int minute = 0;
        int second = 0;
        minute = duration / 60;
        second = duration % 60;
        if (second > 9) {
            timeRight.setText(minute + ":" + second);
        } else {
            timeRight.setText(minute + ":0" + second);
        }
    }

    /**
     * Turns a count of seconds into "mm:ss", padding both parts to two digits, e.g. 125 gives
     * "02:05" and 3600 gives "60:00". Values above 3600 use only the seconds past the whole hour,
     * and an exact multiple of an hour gives "00:00".
     */
    public String turnTime(int time) {
        int secondsPastHour = time % 3600;
        int minute;
        int second = 0;
        if (time > 3600) {
            if (secondsPastHour != 0) {
                if (secondsPastHour > 60) {
                    minute = secondsPastHour / 60;
                    second = secondsPastHour % 60;
                } else {
                    minute = 0;
                    second = secondsPastHour;
                }
            } else {
                minute = 0;
            }
        } else {
            minute = time / 60;
            second = time % 60;
        }
        return (minute > 0 ? (minute > 9 ? minute : ("0" + minute)) : "00") + ":" + (second > 9 ? second : ("0" + second));
    }
    
}
