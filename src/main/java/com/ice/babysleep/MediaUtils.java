/*
 * Process-wide singleton that wraps one PlayService for playback, reads and sets STREAM_MUSIC
 * volume through AudioManager, and can watch system settings to post VolumeChangeEvent. audioUrl
 * holds the URL last started or resumed and is cleared on pause. playAudio compares against it so
 * the same URL is not restarted while playing or waiting. Each registerVolumeChangeReceiver
 * replaces the stored observer, so unregisterVolumeChangeReceiver removes only the most recent
 * one.
 */
package com.ice.babysleep;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.ice.babysleep.event.VolumeChangeEvent;
import com.ice.babysleep.service.audio.AudioPlayService;
import com.ice.babysleep.service.audio.PlayService;

import org.greenrobot.eventbus.EventBus;

public class MediaUtils {


    /**
     * The holder class is initialized on the first getInstance call, so the singleton is built
     * lazily and only once by JVM class initialization.
     */
    private static class SingleTon {
        public static MediaUtils instance = new MediaUtils();
    }

    public static MediaUtils getInstance() {
        return SingleTon.instance;
    }

    private MediaUtils() {
        playService = new AudioPlayService(null);
    }

    /**
     * Field initializers run before the constructor body, so SleepApplication.getInstance() must
     * already be set when getInstance is first called.
     */
    AudioManager audioManager = (AudioManager) SleepApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * pos is a raw stream index from 0 to getMaxVolume(); flag 0 asks for no volume UI or sound.
     */
    public void setVolume(int pos) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, pos, 0);
    }

    static PlayService playService;

    String audioUrl;

    public boolean hasPlay(String audioUrl) {
        // The match ignores case; a null or empty argument gives false, and so does any URL after
        // pauseAudio clears audioUrl.
        return !TextUtils.isEmpty(audioUrl) && audioUrl.equalsIgnoreCase(this.audioUrl);
    }

    public boolean isPlaying() {
        return playService.getPlayState() == PlayService.PlayState.Playing;
    }

    public void playAudio(String url) {
        playAudio(url, null);
    }

    /**
     * A null or empty URL is ignored and the callback is not called. While playing or waiting, the
     * same URL only reports playStart; a different URL stops the old one before the new play.
     */
    public void playAudio(String url, AudioPlayService.AudioCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            if (playService.getPlayState() == PlayService.PlayState.Playing ||
                    playService.getPlayState() == PlayService.PlayState.Waiting) {
                if (url.equalsIgnoreCase(audioUrl)) {
                    if (callback != null) {
                        callback.playStart();
                    }
                    return;
                } else {
                    playService.stop();
                }
            }
            this.audioUrl = url;
            playService.play(url, callback);
        }
    }

    /**
     * Only a Playing track is paused; any other state is stopped. audioUrl is cleared either way,
     * so hasPlay is false afterwards.
     */
    public void pauseAudio() {
        audioUrl = null;
        if (playService.getPlayState() != PlayService.PlayState.Playing) {
            playService.stop();
        } else {
            playService.pause();
        }
    }

    public void resumeAudio(String url) {
        resumeAudio(url, null);
    }

    /**
     * If something is playing, this defers to playAudio: the same URL only gets the callback and a
     * different URL restarts. Otherwise it tries resume, and a fresh play is used when resume
     * returns false.
     */
    public void resumeAudio(String url, AudioPlayService.AudioCallback callback) {
        if (playService.getPlayState() == PlayService.PlayState.Playing) {
            playAudio(url, callback);
        } else {
            if (!playService.resume()) {
                playAudio(url, callback);
            } else {
                // A paused track goes on where it stopped: its URL is current again.
                this.audioUrl = url;
                if (callback != null) {
                    callback.playStart();
                }
            }
        }
    }

    /**
     * Any exception from stop is ignored.
     */
    public void destroy() {
        try {
            playService.stop();
        } catch (Exception e) {
        }
    }

    /**
     * The observer watches Settings.System and everything under it. Each change reads the current
     * music volume and posts it, so repeated events can carry the same value.
     */
    public void registerVolumeChangeReceiver() {
        mSettingsContentObserver = new SettingsContentObserver(SleepApplication.getInstance(), new Handler());
        SleepApplication.getInstance().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mSettingsContentObserver);
    }

    public void unregisterVolumeChangeReceiver() {
        SleepApplication.getInstance().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    public class SettingsContentObserver extends ContentObserver {
        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            System.out.println("currVolume:" + currentVolume);
            EventBus.getDefault().post(new VolumeChangeEvent(currentVolume));
        }
    }

    SettingsContentObserver mSettingsContentObserver;
}
