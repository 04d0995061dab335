/*
 * Drives MainActivity under Robolectric, starting it with the test application's launchMain and
 * checking what the screen shows and which events, intents and counters follow a tap. Each test
 * gets a fresh activity. The test object registers on the default EventBus to record
 * PlayOrStopEvent and UnlockEvent posts. tearDown unregisters it, drops the sticky SoundBean and
 * destroys the activity, so the next test starts without them. Helpers find the unlock dialog,
 * read a row after layout and read which drawable resource an ImageView shows.
 */
package com.ice.babysleep;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.event.PlayOrStopEvent;
import com.ice.simplelib.event.UnlockEvent;
import com.ice.simplelib.utils.SpUtils;
import com.ice.simplelib.widget.LockedDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ice.babysleep.TestSleepApplication.count;
import static com.ice.babysleep.TestSleepApplication.waitFor;
import static com.ice.babysleep.TestSleepApplication.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list screen against the backend stand-in: rows, play bar, detail launch, menu, unlock and
 * the bottom banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    /**
     * Filled by the PlayOrStopEvent subscriber; tests clear it just before the action they check.
     */
    private final List<PlayOrStopEvent> events = new ArrayList<>();
    /**
     * Set only when an UnlockEvent reaches the default bus while this test is registered.
     */
    private boolean unlocked;

    @Before
    public void setUp() {
        controller = TestSleepApplication.launchMain();
        activity = controller.get();
        list = activity.findViewById(R.id.sound_rv);
        // Registration comes after launch, so events posted while the screen starts are not
        // recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A row tap posts a sticky SoundBean; without this removal, later tests in the same run
        // would still see it.
        EventBus.getDefault().removeStickyEvent(SoundBean.class);
        controller.destroy();
    }

    @Subscribe
    public void onEvent(PlayOrStopEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UnlockEvent event) {
        unlocked = true;
    }

    @Test
    public void rowsShowFreeSoundsThenLockedVipOnesAndTheBarShowsTheFirst() {
        // The list holds five sounds and the first three are free. The loop checks both order and
        // the isFree flag by index, so indexes 3 and 4 must be locked.
        assertEquals(5, list.getAdapter().getItemCount());
        String[] names = {"Rain", "Ocean", "Heartbeat", "Forest", "Lullaby"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], MainActivity.datas.get(i).name);
            assertEquals(i < 3, MainActivity.datas.get(i).isFree);
        }
        View row = row(0);
        assertEquals("Rain", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(5, ((RatingBar) row.findViewById(R.id.view_rate)).getNumStars());
        // A row that is not playing shows the small play icon. The bar shows the first sound, with
        // its play icon, until something plays.
        assertEquals(R.drawable.icon_play_small, icon(row.findViewById(R.id.iv_play)));
        assertEquals("Rain", activity.nameTv.getText().toString());
        assertEquals(R.drawable.icon_play_pure, icon(activity.playIv));
    }

    @Test
    public void anEmptyListShowsNoRows() throws Exception {
        // freshData is private, so reflection calls it directly with an empty list to check that
        // the adapter handles zero items.
        Method freshData = MainActivity.class.getDeclaredMethod("freshData", List.class);
        freshData.setAccessible(true);
        freshData.invoke(activity, new ArrayList<SoundBean>());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void playBarPlaysPausesAndSkipsAndRowsFollow() {
        activity.playIv.performClick();
        // Playback starts only once the player has prepared, so the icons are checked after
        // isPlaying turns true.
        waitFor(() -> MediaUtils.getInstance().isPlaying());
        assertEquals(R.drawable.icon_pause_pure, icon(activity.playIv));
        assertEquals(R.drawable.icon_pause_small, icon(row(0).findViewById(R.id.iv_play)));

        // next moves the bar to index 1 and plays it. Row 0 goes back to the play icon because
        // only the playing row shows pause.
        activity.nextIv.performClick();
        waitFor(() -> MediaUtils.getInstance().isPlaying());
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(1).audio));
        assertEquals("Ocean", activity.nameTv.getText().toString());
        assertEquals(R.drawable.icon_play_small, icon(row(0).findViewById(R.id.iv_play)));

        activity.previousIv.performClick();
        waitFor(() -> MediaUtils.getInstance().isPlaying());
        assertEquals(0, activity.position);
        assertTrue(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(0).audio));

        // A tap while playing pauses at once, so no waitFor is needed before the checks.
        activity.playIv.performClick();
        assertFalse(MediaUtils.getInstance().isPlaying());
        assertEquals(R.drawable.icon_play_pure, icon(activity.playIv));
    }

    @Test
    public void lockedTrackIsSkippedAndEndsDoNothing() {
        // At index 0 there is nothing before the first sound, so previous posts no
        // PlayOrStopEvent.
        events.clear();
        activity.previousIv.performClick();
        assertTrue(events.isEmpty());

        // This stop event puts the screen at index 2. The next sound, index 3, is locked, so next
        // posts exactly one stop event, the position stays 2 and index 3 never plays.
        EventBus.getDefault().post(new PlayOrStopEvent(false, 2));
        events.clear();
        activity.nextIv.performClick();
        assertEquals(1, events.size());
        assertFalse(events.get(0).isPlay);
        assertEquals(2, activity.position);
        assertFalse(MediaUtils.getInstance().hasPlay(MainActivity.datas.get(3).audio));

        // At index 4, the last row, next has nowhere to go and posts nothing.
        EventBus.getDefault().post(new PlayOrStopEvent(false, 4));
        events.clear();
        activity.nextIv.performClick();
        assertTrue(events.isEmpty());
    }

    @Test
    public void rowAndPlayBarOpenTheDetailScreen() {
        // A row tap passes its index as the index extra and posts that row's bean as a sticky
        // SoundBean for the detail screen.
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals(MainActivity.datas.get(1), EventBus.getDefault().getStickyEvent(SoundBean.class));

        // The play bar opens the detail screen for the current position, which is 0 here.
        activity.controlLayout.performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("index", -1));
        assertEquals(MainActivity.datas.get(0), EventBus.getDefault().getStickyEvent(SoundBean.class));
    }

    @Test
    public void menuTogglesClosesOnTouchAndRatesAndCountsTaps() {
        // The counter is read before the tap and handed to waitForCount, so the check is about
        // this tap's report and not an earlier one.
        int settings = count("abs_setting");
        activity.menuIv.performClick();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        waitForCount("abs_setting", settings);

        // A touch on the wrapper closes the menu. The menu does not hide at once, so the looper is
        // advanced 400 ms before the visibility check.
        View wrapper = activity.findViewById(R.id.wrapper_layout);
        shadowOf(wrapper).getOnTouchListener().onTouch(wrapper,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.menuLayout.getVisibility());

        int rate = count("abs_rate");
        // Rate opens the store page; the URL has the same form that WebUtils.shareAppShop builds
        // from the package name.
        activity.rateTv.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.ice.babysleep", intent.getDataString());
        waitForCount("abs_rate", rate);
    }

    @Test
    public void unlockDialogNeedsAnIdAndTheStandInRefusesIt() {
        // The remove button shows while the app is locked. A tap adds LockedDialog as a support
        // fragment, and the looper must idle for that to commit.
        assertEquals(View.VISIBLE, activity.removeTv.getVisibility());
        activity.removeTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LockedDialog dialog = lockedDialog();
        TextView unlock = dialog.getView().findViewById(R.id.unlock_tv);
        // The unlock button stays disabled until a baby id is typed.
        assertFalse(unlock.isEnabled());

        ((EditText) dialog.getView().findViewById(R.id.timehut_dialog_babyid)).setText("12345");
        assertTrue(unlock.isEnabled());
        // The verification is refused, so a verify_fail toast appears and neither an UnlockEvent
        // nor the saved unlock flag follows.
        unlock.performClick();
        waitFor(() -> activity.getString(R.string.verify_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unlocked);
        assertFalse(SpUtils.getUnlock(activity));
    }

    @Test
    public void downloadOpensTheDownloadLink() {
        activity.removeTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's download button opens a link ending in /files/download.html.
        lockedDialog().getView().findViewById(R.id.timehut_dialog_download).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().endsWith("/files/download.html"));
    }

    @Test
    public void unlockDialogStillWorksAfterTheScreenIsRecreated() {
        activity.removeTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity. The restored dialog must still start an
        // activity from the new instance.
        activity = controller.recreate().get();
        lockedDialog().getView().findViewById(R.id.timehut_dialog_download).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/files/download.html"));
    }

    @Test
    public void unlockEventFreesEveryRowAndHidesAds() {
        // Posting UnlockEvent saves the unlock flag, frees every sound and hides both the remove
        // button and the banner.
        EventBus.getDefault().post(new UnlockEvent());
        assertTrue(SpUtils.getUnlock(activity));
        for (SoundBean bean : MainActivity.datas) {
            assertTrue(bean.isFree);
        }
        assertEquals(View.GONE, activity.removeTv.getVisibility());
        assertEquals(View.GONE, activity.bannerView.getVisibility());
    }

    @Test
    public void bottomBannerShowsItsSlotAndATapOpensAndCountsIt() {
        // The banner image arrives asynchronously, so the test waits for a drawable before
        // checking anything.
        waitFor(() -> activity.bannerView.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.bannerView.getVisibility());
        int taps = count("abs_list_ad");
        activity.bannerView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/files/guide.html"));
        waitForCount("abs_list_ad", taps);
    }

    /**
     * Searches the support fragments for the dialog and fails the test if none is shown.
     */
    private LockedDialog lockedDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LockedDialog) {
                return (LockedDialog) fragment;
            }
        }
        throw new AssertionError("no LockedDialog");
    }

    /** The row at position, once the item animations have ended. */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // rows already on screen can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(ImageView view) {
        // Robolectric records the resource id each drawable was made from, which identifies the
        // shown icon without comparing bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
