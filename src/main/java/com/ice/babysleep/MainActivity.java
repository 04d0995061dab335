/*
 * Main screen: it lists sounds fetched through MusicServiceLoader and shows a bottom control bar
 * (cover, name, previous/play/next) and a menu that fades in and out. The buttons drive the
 * MediaUtils singleton and then post PlayOrStopEvent. This activity subscribes to that same event,
 * so position, currentBean, the adapter row and the bar change only in onEvent, not in the click
 * code. The static datas list is shared with PlayDetailActivity, which reads tracks from it by
 * index. An UnlockEvent marks every loaded sound free and hides the ad views.
 */
package com.ice.babysleep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.babysleep.adapter.SimpleAdapter;
import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.bean.SoundListForServer;
import com.ice.babysleep.event.PlayOrStopEvent;
import com.ice.babysleep.service.MusicServiceLoader;
import com.ice.simplelib.AppCompatBaseActivity;
import com.ice.simplelib.event.UnlockEvent;
import com.ice.simplelib.net.BaseRxSubscriber;
import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.ClickUtils;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.utils.ImageLoader;
import com.ice.simplelib.utils.SpUtils;
import com.ice.simplelib.utils.WebUtils;
import com.ice.simplelib.view.BannerView;
import com.ice.simplelib.widget.LockedDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatBaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView menuIv;
    LinearLayout rootLayout;

    RecyclerView soundRv;

    LinearLayout controlLayout;
    ImageView coverIv;
    TextView nameTv;

    ImageView previousIv;
    ImageView playIv;
    ImageView nextIv;

    BannerView bannerView;

    LinearLayout menuLayout;
    TextView removeTv;
    TextView rateTv;

    /**
     * Static so PlayDetailActivity can index into the same list; it is null until the first load
     * reaches freshData, and each later load replaces it.
     */
    public static List<SoundBean> datas;

    /**
     * Track shown in the control bar; null until freshData or a PlayOrStopEvent sets it, and the
     * bar click does nothing while it is null.
     */
    SoundBean currentBean;

    SimpleAdapter mAdapter;

    /**
     * Index into datas of the bar's track. Only onEvent(PlayOrStopEvent) changes it, so previous
     * and next count from the index of the last event.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearStatusBarLightTheme();
        setStatusBarTransparent();
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rootLayout = findViewById(R.id.root_layout);

        controlLayout = findViewById(R.id.control_layout);
        controlLayout.setOnClickListener(this);

        menuLayout = findViewById(R.id.menu_layout);

        removeTv = findViewById(R.id.remove_ad);
        removeTv.setOnClickListener(this);

        rateTv = findViewById(R.id.rate_us);
        rateTv.setOnClickListener(this);

        menuIv = findViewById(R.id.iv_menu);
        menuIv.setOnClickListener(this);
        nameTv = findViewById(R.id.tv_name);
        coverIv = findViewById(R.id.iv_cover);

        previousIv = findViewById(R.id.iv_previous);
        previousIv.setOnClickListener(this);

        playIv = findViewById(R.id.iv_play);
        playIv.setOnClickListener(this);

        nextIv = findViewById(R.id.iv_next);
        nextIv.setOnClickListener(this);

        bannerView = findViewById(R.id.iv_banner);

        soundRv = findViewById(R.id.sound_rv);
        // setUpDrawer creates mAdapter before it calls loadData, because the load's subscriber
        // passes its result to freshData, which uses the adapter.
        setUpDrawer();

        bannerView.initBottomBanner("list_ad");

        // Registration is what delivers the @Subscribe handlers below, including the
        // PlayOrStopEvent this activity posts itself; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // An open menu is hidden on a touch here. Returning false leaves the event unconsumed.
        findViewById(R.id.wrapper_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    hideMenu();
                }
                return false;
            }
        });

        // The remove-ad entry is shown only while the ad switch is on.
        removeTv.setVisibility(ADUtils.getInstance().getADSwitch() ? View.VISIBLE : View.GONE);
    }

    private void setUpDrawer() {
        soundRv.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        soundRv.setLayoutManager(manager);
        mAdapter = new SimpleAdapter();
        soundRv.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Exceptions thrown while stopping playback are printed and swallowed, so super.onDestroy
        // and the unregister have already run.
        try {
            MediaUtils.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        MusicServiceLoader.getInstance().getMusics().subscribe(new BaseRxSubscriber<SoundListForServer>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }

            @Override
            public void onNext(SoundListForServer response) {
                super.onNext(response);
                // The flag is true when ads are switched off or an unlock is saved, and false only
                // when ads are on and nothing is unlocked.
                freshData(response.
                        getList(!ADUtils.getInstance().getADSwitch() || SpUtils.getUnlock(MainActivity.this)));
            }
        });
    }

    /**
     * Needs currentBean to be non-null. It shows the pause icon while the bean is flagged playing
     * and the play icon otherwise.
     */
    private void freshPlayView() {
        nameTv.setText(currentBean.name);
        ImageLoader.showImage(currentBean.bg, R.drawable.icon_placeholder_small, coverIv);
        playIv.setImageResource(currentBean.isPlaying ? R.drawable.icon_pause_pure : R.drawable.icon_play_pure);
    }

    /**
     * A locked track (not free and nothing unlocked) is skipped silently: nothing plays and no
     * event is posted, so position stays put. Example: at position 3, pressing next on a locked
     * track 4 posts stop for 3, pauses, and the bar stays on 3.
     */
    private void playOther(int position) {
        SoundBean preBean = datas.get(position);
        if (preBean.isFree || SpUtils.getUnlock(this)) {
            MediaUtils.getInstance().playAudio(preBean.audio);
            // This event moves position, flags the row and refreshes the bar through onEvent
            // below.
            EventBus.getDefault().post(new PlayOrStopEvent(true, position));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayOrStopEvent event) {
        position = event.position;
        // The index must be valid for datas, or get throws; the events posted here use indexes
        // taken from that list.
        currentBean = datas.get(position);
        currentBean.isPlaying = event.isPlay;
        // The adapter's copy of the row is flagged too, and only that row is notified, so just one
        // item redraws.
        mAdapter.mDatas.get(event.position).isPlaying = event.isPlay;
        mAdapter.notifyItemChanged(event.position);
        freshPlayView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnlockEvent event) {
        // The saved unlock makes later loads and playOther treat every track as unlocked; the loop
        // covers the beans already loaded.
        SpUtils.saveUnlock(this, true);
        for (SoundBean bean : datas) {
            bean.isFree = true;
        }
        mAdapter.notifyDataSetChanged();
        removeTv.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                showMenu();
                ClickUtils.onEvent("setting");
                break;
            case R.id.control_layout:
                if (currentBean != null) {
                    PlayDetailActivity.launchActivity(this, currentBean, position);
                }
                break;
            case R.id.iv_previous:
                // The current track is stopped before the move. If the previous track is locked,
                // the bar therefore shows paused on the old track.
                if (datas != null && datas.size() > 0 && position > 0) {
                    EventBus.getDefault().post(new PlayOrStopEvent(false, position));
                    MediaUtils.getInstance().pauseAudio();
                    playOther(position - 1);
                }
                break;
            case R.id.iv_play:
                if (datas != null && datas.size() > 0) {
                    // The toggle follows the player's real state, not currentBean.isPlaying.
                    if (MediaUtils.getInstance().isPlaying()) {
                        EventBus.getDefault().post(new PlayOrStopEvent(false, position));
                        MediaUtils.getInstance().pauseAudio();
                    } else {
                        // With nothing playing, the play button restarts the track at the current
                        // position, subject to the same lock check.
                        playOther(position);
                    }
                }
                break;
            case R.id.iv_next:
                // Next works only below the last index. Example: with 5 items at position 4,
                // nothing happens.
                if (datas != null && datas.size() > 0 && position < datas.size() - 1) {
                    EventBus.getDefault().post(new PlayOrStopEvent(false, position));
                    MediaUtils.getInstance().pauseAudio();
                    playOther(position + 1);
                }
                break;
            case R.id.remove_ad:
                ClickUtils.onEvent("remove_ad");
                // Unlocking is not done here; it arrives later as an UnlockEvent.
                LockedDialog.showDialog(this, DisplayUtils.getString(R.string.music_lock_tips));
                hideMenu();
                break;
            case R.id.rate_us:
                ClickUtils.onEvent("rate");
                WebUtils.shareAppShop(this);
                hideMenu();
                break;
        }
    }

    /**
     * A null list is ignored. position keeps its value across reloads, so the bar is restored to
     * the same index; a list too short for it leaves the bar as it is.
     */
    private void freshData(List<SoundBean> list) {
        if (list != null) {
            datas = list;
            mAdapter.setData(list);
            if (position < list.size()) {
                currentBean = list.get(position);
                freshPlayView();
            }
        }
    }

    /**
     * The menu toggles. When hidden, it is made visible first and then faded from alpha 0 to 1
     * over 300 ms.
     */
    private void showMenu() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "alpha", 0, 1);
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * The view turns GONE only when the 300 ms fade ends. Until then it is still VISIBLE, so
     * touches on the wrapper during the fade call this again.
     */
    private void hideMenu() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "alpha", 1, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menuLayout.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

}
