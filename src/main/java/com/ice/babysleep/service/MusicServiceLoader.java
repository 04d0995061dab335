/*
 * Fetches the sound lists from the server through Retrofit. A single instance, built by the holder
 * class on the first getInstance call, owns the Retrofit service. getMusics passes the request
 * through ObjectLoader's observe and returns the resulting Observable.
 */
package com.ice.babysleep.service;

import com.ice.babysleep.R;
import com.ice.babysleep.bean.SoundListForServer;
import com.ice.simplelib.net.ObjectLoader;
import com.ice.simplelib.net.RetrofitServiceManager;
import com.ice.simplelib.utils.DisplayUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 音乐接口加载类，通过 单例模式 进行加载获取
 */

public class MusicServiceLoader  extends ObjectLoader{
    private MusicService musicService;
    private MusicServiceLoader(){
        musicService = RetrofitServiceManager.getInstance().create(MusicService.class);
    }

    public static MusicServiceLoader getInstance(){
        return SingleTon.instance;
    }

    /**
     * The JVM initialises this holder, and so builds the loader, only on first access and in a
     * thread-safe way.
     */
    private static class SingleTon{
        public static MusicServiceLoader instance = new MusicServiceLoader();
    }


    /**
     * The lang value is read from the url_add string resource on each call.
     */
    public Observable<SoundListForServer> getMusics(){
        //lang 表示后台返回内容所用的语言
        return observe(musicService.getMusic(DisplayUtils.getString(R.string.url_add)));
    }


    /**
     * Retrofit turns this into a GET on /babysleep/audios with a lang query parameter and parses
     * the body into SoundListForServer.
     */
    public interface MusicService{
        @GET("/babysleep/audios")
        Observable<SoundListForServer> getMusic(@Query("lang") String language);
    }
}
