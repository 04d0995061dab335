/*
 * Event value holding the new volume after a change.
 */
package com.ice.babysleep.event;

/**
 * 音量改变的事件，携带了改变之后的音量大小
 */
public class VolumeChangeEvent {
    public int volume;

    public VolumeChangeEvent(int volume){
        this.volume = volume;
    }
}
