/*
 * Tests the logic beneath the screens without starting any activity. It covers how
 * SoundListForServer joins and frees its two lists and how SoundBean derives a name from a path.
 * It also covers how the shared MediaUtils player treats the same URL, a new URL and a pause, and
 * that an AudioPlayService without a player stays Idle.
 */
package com.ice.babysleep;

import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.bean.SoundListForServer;
import com.ice.babysleep.service.audio.AudioPlayService;
import com.ice.babysleep.service.audio.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.ice.babysleep.TestSleepApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the list and the player: which sounds are free, their names, and MediaUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    @Test
    public void listPutsFreeSoundsFirstAndFreesVipOnesOnlyForVip() {
        SoundListForServer server = new SoundListForServer();
        server.vip = Arrays.asList(SoundBean.create(true, "/v/forest.mp3"));
        server.free = Arrays.asList(SoundBean.create(false, "/f/rain.mp3"));
        // getList(false) puts free sounds first and leaves VIP ones locked. getList(true) frees
        // the VIP ones as well. A null free list yields only the VIP entries instead of failing.
        List<SoundBean> list = server.getList(false);
        assertEquals("Rain", list.get(0).name);
        assertTrue(list.get(0).isFree);
        assertFalse(list.get(1).isFree);
        assertTrue(server.getList(true).get(1).isFree);

        server.free = null;
        assertEquals(1, server.getList(true).size());
    }

    @Test
    public void namesComeFromPaths() {
        assertEquals("Rain", SoundBean.getName("/a/rain.mp3"));
        // The name is the file name with its extension and trailing digits dropped and the first
        // letter capitalized, so Gale160.mp3 gives Gale.
        assertEquals("Gale", SoundBean.getName("/a/Gale160.mp3"));
        assertEquals("", SoundBean.getName(""));
    }

    @Test
    public void mediaUtilsKeepsThePlayingUrlReplacesAnotherAndPauseForgetsIt() {
        MediaUtils media = MediaUtils.getInstance();
        media.playAudio("/sounds/rain.wav");
        waitFor(media::isPlaying);
        boolean[] started = {false};
        // The same file in different case counts as the sound already playing, so playStart is
        // called at once and playback goes on without a restart.
        media.playAudio("/sounds/RAIN.wav", new AudioPlayService.AudioCallback() {
            @Override
            public void playStart() {
                started[0] = true;
            }
        });
        assertTrue(started[0]);
        assertTrue(media.isPlaying());

        // A new URL stops the current sound at once: isPlaying is false and rain is no longer
        // held, even before ocean has prepared.
        media.playAudio("/sounds/ocean.wav");
        assertFalse(media.isPlaying());
        assertFalse(media.hasPlay("/sounds/rain.wav"));
        waitFor(media::isPlaying);
        assertTrue(media.hasPlay("/sounds/ocean.wav"));

        // After a pause, hasPlay is false while the service holds its player in Pause, ready to
        // resume.
        media.pauseAudio();
        assertFalse(media.hasPlay("/sounds/ocean.wav"));
        assertEquals(PlayService.PlayState.Pause, MediaUtils.playService.getPlayState());
        // MediaUtils is one shared instance, so its player is destroyed at the end of the test.
        media.destroy();
    }

    @Test
    public void audioPlayServiceWithAnEmptyPathStaysIdle() {
        // The service is built with a null argument. play is refused with false and nothing leaves
        // the Idle state.
        AudioPlayService service = new AudioPlayService(null);
        assertFalse(service.play(""));
        assertEquals(PlayService.PlayState.Idle, service.getPlayState());
    }
}
