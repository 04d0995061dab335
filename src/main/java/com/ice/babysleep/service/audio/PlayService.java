/*
 * Contract for an audio player that can play a path, pause, resume and stop, and report a
 * PlayState. The Callback receives loading, start, pause, completion, error and progress notices.
 */
package com.ice.babysleep.service.audio;

public interface PlayService {

    public enum PlayState {
        Idle, Waiting, Playing, Pause
    }

    public void setCallback(Callback cb);

    public PlayState getPlayState();

    /**
     * Returns whether playback restarted from a paused state.
     */
    public boolean resume();

    public boolean play(String audioPath);

    public boolean play(String audioPath, AudioPlayService.AudioCallback callback);

    public void stop();

    public void pause();

    public interface Callback {
        public void playStart();

        public void playLoading();

        public void playCompleted(boolean local);

        public void playError(String error);

        /**
         * currentMillis is the player position in milliseconds at the moment of pausing.
         */
        public void playPause(int currentMillis);

        public void playingProgress(int currentMillis);
    }
}
