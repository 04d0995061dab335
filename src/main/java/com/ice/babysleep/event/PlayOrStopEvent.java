/*
 * Event value carrying whether to play or stop, and the index of the affected sound.
 */
package com.ice.babysleep.event;

/**
 * 首页导航的播放按钮的 播放、停止事件
 */
public class PlayOrStopEvent {
    public boolean isPlay;
    public int position;

    public PlayOrStopEvent(boolean isPlay,int position){
        this.isPlay = isPlay;
        this.position = position;
    }

}
