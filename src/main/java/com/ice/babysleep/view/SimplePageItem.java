/*
 * One page of a sound player: a spinning SimpleCircleView, previous, play and next buttons, a
 * volume seek bar and a lock panel. bindData must run before play, stop or any click, because it
 * sets the bean, activity and position those methods use. Playback goes through the MediaUtils
 * singleton, and each play start or stop posts a PlayOrStopEvent carrying this page's position on
 * EventBus. Previous and next ask PlayDetailActivity to switch pages, and taps on the circle or
 * the get-free button open a lock dialog while the lock panel shows.
 */
package com.ice.babysleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.babysleep.MainActivity;
import com.ice.babysleep.MediaUtils;
import com.ice.babysleep.PlayDetailActivity;
import com.ice.babysleep.R;
import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.event.PlayOrStopEvent;
import com.ice.babysleep.service.audio.AudioPlayService;
import com.ice.simplelib.AppCompatBaseActivity;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.utils.L;
import com.ice.simplelib.utils.SpUtils;
import com.ice.simplelib.widget.LockedDialog;

import org.greenrobot.eventbus.EventBus;

public class SimplePageItem extends RelativeLayout implements View.OnClickListener {

    SimpleCircleView circleView;
    TextView getFreeTv;
    LinearLayout controlLayout, volumeLayout, lockedLayout;
    ImageView previousIv, playIv, nextIv;
    SeekBar seekBar;

    /**
     * Size of MainActivity.datas at the last bind; it is the upper bound for the next button.
     */
    int maxPosition;
    public int position;
    SoundBean bean;
    /**
     * isPlay is this page's own play state and drives the play button toggle. hasUnlock is re-read
     * from SpUtils on each bind.
     */
    boolean isPlay = false, hasUnlock = false;   //播放状态
    AppCompatBaseActivity activity;

    public SimplePageItem(Context context) {
        super(context);

        init();
    }

    public SimplePageItem(Context context, AttributeSet attr) {
        super(context, attr);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_simple_pager_item, this);

        controlLayout = view.findViewById(R.id.control_layout);
        volumeLayout = view.findViewById(R.id.volume_layout);
        lockedLayout = view.findViewById(R.id.locked_layout);

        circleView = view.findViewById(R.id.view_circle);
        circleView.setOnClickListener(this);

        getFreeTv = view.findViewById(R.id.get_free_tv);
        getFreeTv.setOnClickListener(this);

        previousIv = view.findViewById(R.id.iv_previous);
        previousIv.setOnClickListener(this);

        playIv = view.findViewById(R.id.iv_play);
        playIv.setOnClickListener(this);

        nextIv = view.findViewById(R.id.iv_next);
        nextIv.setOnClickListener(this);

        seekBar = view.findViewById(R.id.seekbar);
        // The bar's maximum is the device's maximum volume, so progress maps directly to a volume
        // level. The fromUser flag is not checked, so programmatic setProgress calls also change
        // the volume.
        seekBar.setMax(MediaUtils.getInstance().getMaxVolume());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MediaUtils.getInstance().setVolume(progress);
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
     * Reuses the activity and position from the previous bindData call; before any bind, activity
     * is null.
     */
    public void rebind(SoundBean bean) {
        bindData(activity, position, bean);
    }

    public void bindData(AppCompatBaseActivity activity, int position, SoundBean bean) {
        //如果当前播放的不是该音频则先停止播放
        if (!isPlay(bean)) {
            // stop runs before position is updated, so its PlayOrStopEvent carries the previous
            // page's position.
            stop();
        }

        this.bean = bean;
        this.position = position;
		this.activity = activity;
		
        maxPosition = MainActivity.datas.size();
        hasUnlock = SpUtils.getUnlock(getContext());

        // A sound is usable when it is free or everything is unlocked; then the controls and
        // volume show, otherwise only the lock panel shows.
        controlLayout.setVisibility((bean.isFree || hasUnlock) ? VISIBLE : GONE);
        volumeLayout.setVisibility((bean.isFree || hasUnlock) ? VISIBLE : GONE);
        lockedLayout.setVisibility((bean.isFree || hasUnlock) ? GONE : VISIBLE);
        
        circleView.setData(hasUnlock, bean);

        // The volume is read into the bar only while it sits at 0, so later binds keep a level the
        // user set; a true zero volume is re-read on every bind.
        if (seekBar.getProgress() == 0) {
            seekBar.setProgress(MediaUtils.getInstance().getCurrentVolume());
        }

        //如果未在播放该音频则自动播放
        if (!isPlay(bean)) {
            play();
        } else {
            //保持当前播放状态
            isPlay = true;
            playIv.setImageResource(R.drawable.icon_pause);

            // The audio is already playing, so listeners are told this position is active without
            // calling resumeAudio again.
            EventBus.getDefault().post(new PlayOrStopEvent(true, position));
        }
    }

    /**
     * Asks MediaUtils whether that sound's audio is the one loaded in the shared player; this is
     * separate from the isPlay field.
     */
    public boolean isPlay(SoundBean next) {
        return MediaUtils.getInstance().hasPlay(next.audio);
    }

    /**
     * Locked sounds are ignored, and the method returns true in every case.
     */
    public boolean play() {
        if (bean.isFree || hasUnlock) {
            activity.showLoading();

            // The pause icon is shown before playback is confirmed. playError puts back the play
            // state and icon.
            isPlay = true;
            playIv.setImageResource(R.drawable.icon_pause);

            // On start, loading is hidden and a playing event is posted. On error, loading is
            // hidden and a failure toast is shown.
            MediaUtils.getInstance().resumeAudio(bean.audio, new AudioPlayService.AudioCallback() {
                @Override
                public void playStart() {
                    super.playStart();

                    activity.hideLoading();
                    EventBus.getDefault().post(new PlayOrStopEvent(true, position));
                }

                @Override
                public void playError() {
                    super.playError();

                    activity.hideLoading();
                    //恢复播放图标
                    isPlay = false;
                    playIv.setImageResource(R.drawable.icon_play);
                    Toast.makeText(activity, R.string.play_fail, Toast.LENGTH_SHORT).show();
                }
            });

            L.e("play , position : " + position);
        }

		return true;
    }

    /**
     * Pauses the shared player whichever audio it holds, and posts a stopped event for this
     * position.
     */
    public boolean stop() {
        isPlay = false;
        playIv.setImageResource(R.drawable.icon_play);

        MediaUtils.getInstance().pauseAudio();
        EventBus.getDefault().post(new PlayOrStopEvent(false, position));

        L.e("stop , position : " + position);
		
		return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_free_tv:
            case R.id.view_circle:
                if (lockedLayout.getVisibility() == VISIBLE) {
                    LockedDialog.showDialog(activity, DisplayUtils.getString(R.string.music_lock_tips));
                }
                break;
            case R.id.iv_previous:
                // With 5 sounds, previous works from positions 1 to 4 and next from positions 0 to
                // 3.
                if (position > 0) {
                    switchSound(position - 1);
                }
                break;
            case R.id.iv_play:
                if (isPlay) {
                    stop();
                } else {
                    play();
                }
                break;
            case R.id.iv_next:
                if (position < (maxPosition - 1)) {
                    switchSound(position + 1);
                }
                break;
        }
    }

    /**
     * Does nothing unless the hosting activity is a PlayDetailActivity.
     */
    private void switchSound(int position) {
        if (activity instanceof PlayDetailActivity) {
            ((PlayDetailActivity)activity).switchSound(position);
        }
    }

    /**
     * Setting the progress fires the seek bar listener, so this also sets the device volume.
     */
    public void setSeekProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }
}
