/*
 * Plays one audio path at a time on a looping MediaPlayer and tracks a PlayState for callers. play
 * releases any old player, builds a new one, prepares it asynchronously and starts it once it is
 * prepared. pause, resume and stop move the state between Playing, Pause and Idle. Events go to
 * the Callback given at construction, and play can take an extra AudioCallback that hears only the
 * start or error of that one playback.
 */
package com.ice.babysleep.service.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

public class AudioPlayService implements PlayService {

    private Callback callback;
    private MediaPlayer mPlayer = null;
    private PlayState mPlayState = PlayState.Idle;

    public AudioPlayService(Callback callback) {
        setCallback(callback);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public PlayState getPlayState() {
        return mPlayState;
    }

    @Override
    public boolean resume() {
        // Works only from Pause with a live player; in any other state it returns false and leaves
        // the player alone.
        if (mPlayState == PlayState.Pause && mPlayer != null) {
            try {
                mPlayer.start();
                mPlayState = PlayState.Playing;
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean play(String playPath) {
        return play(playPath, null);
    }

    @Override
    public boolean play(String playPath, AudioCallback audioCallback) {
        // A null or empty path resets the state to Idle and fails at once.
        mPlayState = PlayState.Waiting;

        if (TextUtils.isEmpty(playPath)) {
            mPlayState = PlayState.Idle;
            return false;
        }

        // Stopping the old player releases it and reports playCompleted(true), which also sets the
        // state to Idle.
        if (mPlayer != null) {
            stop();
        }

        mPlayer = new MediaPlayer();
        // Looping keeps the sound repeating until it is stopped or paused.
        mPlayer.setLooping(true);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playStop();
            }
        });
        // Returning false lets MediaPlayer also call the completion listener, so an error is
        // followed by playStop.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playError("error = " + extra + " what = " + what);
                if (audioCallback != null)
                    audioCallback.playError();
                return false;
            }
        });
        try {
            mPlayer.setDataSource(playPath);
            // Registered before prepareAsync so the listener is in place when preparation
            // finishes; the state and both callbacks are updated before start is called.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mPlayState = PlayState.Playing;
                    if (callback != null)
                        callback.playStart();
                    if (audioCallback != null)
                        audioCallback.playStart();
                    mPlayer.start();
                }
            });
            // playLoading is reported right away; playStart comes later, from onPrepared.
            if (callback != null)
                callback.playLoading();
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("nightq", "准备播放失败");
            // A failing setDataSource or prepareAsync leaves the state Idle and returns false.
            mPlayState = PlayState.Idle;
            return false;
        }
        return true;
    }

    private void playStop() {
        mPlayState = PlayState.Idle;
        if (callback != null)
            callback.playCompleted(true);
    }

    private void playError(String errorMsg) {
        mPlayState = PlayState.Idle;
        if (callback != null)
            callback.playError(errorMsg);
    }

    /**
     * Nulling the field after release makes later pause and resume calls see that no player
     * exists.
     */
    private void stopPlay() {
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * With no player it still sets Idle and reports playCompleted(true).
     */
    @Override
    public void stop() {
        stopPlay();
        playStop();
    }

    /**
     * Without a player the state is left unchanged, but the callback still gets playPause with
     * position 0.
     */
    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayState = PlayState.Pause;
        }

        if (callback != null)
            callback.playPause(mPlayer != null ? mPlayer.getCurrentPosition() : 0);
    }

    /**
     * Both methods are empty, so callers override only the events they need.
     */
    public static class AudioCallback {
        public void playStart() {
        }

        public void playError() {
        }
    }
}
