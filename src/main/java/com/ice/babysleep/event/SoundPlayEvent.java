/*
 * Event value holding the index of the sound to play.
 */
package com.ice.babysleep.event;

/**
 * 播放音乐事件，包含了播放音乐对应的序号
 */
public class SoundPlayEvent {

    public int position;

    public SoundPlayEvent(int position){
        this.position = position;
    }
}
