package com.ice.babysleep;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ice.simplelib.net.RetrofitServiceManager;
import com.ice.simplelib.utils.ADUtils;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side, which Robolectric starts in place of SleepApplication: the backend stand-in,
 * the base-URL setting pointing at it, a media info for every sound (the device's part), and a
 * fresh Picasso for each test.
 */
public class TestSleepApplication extends SleepApplication {

    @Override
    public void onCreate() {
        try {
            System.setProperty(RetrofitServiceManager.BASE_URL_KEY, BackendServer.startOnce());
            // Picasso's singleton outlives a test, but Robolectric clears every looper's queue when
            // one ends, so a load an earlier test left in flight would never finish here.
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        super.onCreate();
    }

    /**
     * Runs the main looper until done holds, for up to ten seconds; network answers come from
     * other threads.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Launches MainActivity once the ad switch and banners are in, and waits until it shows rows.
     */
    public static ActivityController<MainActivity> launchMain() {
        waitFor(() -> ADUtils.getInstance().getADSwitch() && ADUtils.getInstance().getADData() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.sound_rv);
        waitFor(() -> list.getChildCount() > 0);
        return controller;
    }

    /** Waits until the stand-in has counted one more tap on key than before. */
    public static void waitForCount(String key, int before) {
        waitFor(() -> BackendServer.counts.getOrDefault(key, 0) > before);
    }

    public static int count(String key) {
        return BackendServer.counts.getOrDefault(key, 0);
    }
}
