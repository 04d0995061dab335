/*
 * Checks PlayDetailActivity by launching it from the intent a list row tap produces. open starts
 * the list screen, scrolls to the row, clicks it and builds the detail activity from the captured
 * intent, so the sticky SoundBean and the index extra are both in place. Tests then work the
 * page's controls and read the shared MediaUtils player, the top banner and the loading dialog.
 * tearDown takes the detail screen through pause, stop and destroy before destroying the list
 * screen that launched it.
 */
package com.ice.babysleep;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ice.babysleep.view.SimpleCircleView;
import com.ice.simplelib.event.UnlockEvent;
import com.ice.simplelib.widget.LockedDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.ice.babysleep.TestSleepApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen, opened from a row of the list screen as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailActivityTest {
    private ActivityController<MainActivity> main;
    private ActivityController<PlayDetailActivity> controller;
    private PlayDetailActivity detail;
    /**
     * The page view for the current sound, holding the play, next, previous, volume and lock
     * controls.
     */
    private View pageItem;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        main.destroy();
    }

    private void open(int index) {
        main = TestSleepApplication.launchMain();
        RecyclerView list = main.get().findViewById(R.id.sound_rv);
        // A row has no view holder until it is laid out, so the list scrolls to it and the test
        // waits for the holder to appear.
        list.scrollToPosition(index);
        waitFor(() -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // setup runs the activity through create, start and resume, as in a real launch.
        controller = Robolectric.buildActivity(PlayDetailActivity.class, intent).setup();
        detail = controller.get();
        pageItem = detail.findViewById(R.id.view_page_item);
    }

    @Test
    public void freeSoundPlaysBehindTheLoadingDialogAndItsCircleSpins() {
        // Slow to prepare, so the loading dialog can be seen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // MediaInfo(60000, 1000) is a 60 s clip that takes 1000 ms to prepare, so the loading
        // dialog is still showing right after open returns.
        open(0);
        assertEquals("Rain", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, pageItem.findViewById(R.id.control_layout).getVisibility());
        assertEquals(View.VISIBLE, pageItem.findViewById(R.id.volume_layout).getVisibility());
        assertEquals(View.GONE, pageItem.findViewById(R.id.locked_layout).getVisibility());
        // showLoading adds the dialog under the tag loading in the framework fragment manager, so
        // the test looks for it there.
        assertNotNull(detail.getFragmentManager().findFragmentByTag("loading"));

        waitFor(() -> MediaUtils.getInstance().isPlaying());
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(0).audio));
        // Once playback runs, the loading dialog is gone and the play button shows the pause icon.
        assertNull(detail.getFragmentManager().findFragmentByTag("loading"));
        assertEquals(R.drawable.icon_pause, icon(pageItem.findViewById(R.id.iv_play)));
        SimpleCircleView circle = detail.mPageAdapter.getCurrentViewHolder();
        // The current page's circle rotates while sound plays; any rotation above zero counts.
        waitFor(() -> circle.getRotation() > 0);

        // Pause, then play: the paused track goes on at once.
        View play = pageItem.findViewById(R.id.iv_play);
        // isPlaying drops to false as soon as the pause click returns.
        play.performClick();
        assertFalse(MediaUtils.getInstance().isPlaying());
        play.performClick();
        assertTrue(MediaUtils.getInstance().isPlaying());
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(0).audio));
        assertEquals(R.drawable.icon_pause, icon(pageItem.findViewById(R.id.iv_play)));

        // The toolbar's back button closes the screen.
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The navigation button has no id here, so it is found by type among the toolbar's
        // children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void nextAndPreviousSwitchPagesAndPlayThem() {
        open(0);
        waitFor(() -> MediaUtils.getInstance().isPlaying());
        pageItem.findViewById(R.id.iv_next).performClick();
        // Both conditions are awaited: the pager must be on page 1 and the new sound must be
        // playing.
        waitFor(() -> MediaUtils.getInstance().isPlaying() && detail.mVP.getCurrentItem() == 1);
        assertEquals("Ocean", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(1).audio));

        pageItem.findViewById(R.id.iv_previous).performClick();
        waitFor(() -> MediaUtils.getInstance().isPlaying() && detail.mVP.getCurrentItem() == 0);
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(0).audio));
    }

    @Test
    public void lockedLastPageShowsTheLockPanelDoesNotPlayAndNextStays() {
        // Index 4 is the last sound and a locked one, so the page shows the lock panel instead of
        // the controls.
        open(4);
        assertEquals(View.VISIBLE, pageItem.findViewById(R.id.locked_layout).getVisibility());
        assertEquals(View.GONE, pageItem.findViewById(R.id.control_layout).getVisibility());
        // Even after the looper idles, the locked sound has not started and no loading dialog was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(4).audio));
        assertNull(detail.getFragmentManager().findFragmentByTag("loading"));

        // next on the last page leaves the pager at 4.
        pageItem.findViewById(R.id.iv_next).performClick();
        assertEquals(4, detail.mVP.getCurrentItem());

        // The get-free button shows LockedDialog through the support fragment manager; the idle
        // lets that transaction commit.
        pageItem.findViewById(R.id.get_free_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof LockedDialog);
    }

    @Test
    public void unlockEventRebindsTheLockedPageAndHidesTheTopBanner() {
        // Index 3 is the first locked sound, and it stays locked until an UnlockEvent arrives.
        open(3);
        waitFor(() -> detail.bannerView.getDrawable() != null);
        assertEquals(View.VISIBLE, detail.bannerView.getVisibility());

        // The checks come directly after the post, so the screen must rebind the page and hide the
        // banner before post returns; playback then starts by itself.
        EventBus.getDefault().post(new UnlockEvent());
        assertEquals(View.GONE, detail.bannerView.getVisibility());
        assertEquals(View.GONE, pageItem.findViewById(R.id.locked_layout).getVisibility());
        assertEquals(View.VISIBLE, pageItem.findViewById(R.id.control_layout).getVisibility());
        waitFor(() -> MediaUtils.getInstance().isPlaying());
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(3).audio));
    }

    @Test
    public void playErrorShowsPlayFailAndThePlayIcon() {
        // MediaInfo(60000, 10) prepares in 10 ms. scheduleErrorAtOffset then makes the player
        // raise an error 100 ms into playback, after it has started.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 10);
        failing.scheduleErrorAtOffset(100, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing);
        open(1);
        // The error must reach the screen as the play_fail toast and set the button back to the
        // play icon.
        waitFor(() -> detail.getString(R.string.play_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_play, icon(pageItem.findViewById(R.id.iv_play)));
        assertFalse(MediaUtils.getInstance().isPlaying());
    }

    @Test
    public void volumeBarSetsTheMusicStreamAndFollowsSystemChanges() {
        open(0);
        SeekBar seekBar = pageItem.findViewById(R.id.seekbar);
        // Progress maps one to one to the music stream volume: progress 3 gives volume 3.
        seekBar.setProgress(3);
        assertEquals(3, MediaUtils.getInstance().getCurrentVolume());

        AudioManager audioManager = (AudioManager) detail.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The screen follows Settings.System changes, so after the stream is set to 7 the test
        // sends that notification by hand and idles the looper; the bar must then read 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        detail.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, seekBar.getProgress());
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
