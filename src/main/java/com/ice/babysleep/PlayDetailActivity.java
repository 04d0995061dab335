/*
 * Detail screen for one track, paging over MainActivity.datas. launchActivity hands the bean over
 * as a sticky event and the index as an extra. onCreate takes the sticky bean and finishes at once
 * when there is none. Selecting a page refreshes the title, the blurred background and the single
 * pageItem view. PlayOrStopEvent starts or stops the animation on the current page's holder, and
 * VolumeChangeEvent moves pageItem's seek bar. The volume observer is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ice.babysleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ice.babysleep.adapter.SimplePagerAdapter;
import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.event.PlayOrStopEvent;
import com.ice.babysleep.event.VolumeChangeEvent;
import com.ice.babysleep.view.SimplePageItem;
import com.ice.simplelib.AppCompatBaseActivity;
import com.ice.simplelib.event.UnlockEvent;
import com.ice.simplelib.utils.ImageLoader;
import com.ice.simplelib.utils.L;
import com.ice.simplelib.view.BannerView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayDetailActivity extends AppCompatBaseActivity implements ViewPager.OnPageChangeListener {
    ViewPager mVP;
    SimplePagerAdapter mPageAdapter;
    ConstraintLayout container;
    SimplePageItem pageItem;
    BannerView bannerView;

    int position;

    SoundBean bean;

    public static void launchActivity(Context context, SoundBean soundBean, int index) {
        Intent intent = new Intent(context, PlayDetailActivity.class);
        // The bean is posted sticky before the start so onCreate can fetch it. removeStickyEvent
        // there also clears it, so a later launch cannot pick up a stale bean.
        EventBus.getDefault().postSticky(soundBean);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearStatusBarLightTheme();
        setStatusBarTransparent();
        bean = EventBus.getDefault().removeStickyEvent(SoundBean.class);
        position = getIntent().getIntExtra("index", 0);
        if (bean == null) {
            finish();
        } else {
            setContentView(R.layout.content_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.btn_header_back_normal);
            ((TextView) findViewById(R.id.tv_title)).setText(bean.name);
            container = findViewById(R.id.root_layout);
            pageItem = findViewById(R.id.view_page_item);
            bannerView = findViewById(R.id.iv_banner);
            bannerView.initTopBanner("play_ad");
            EventBus.getDefault().register(this);
            loadBlurBG();

            mVP = findViewById(R.id.view_pager);

            mPageAdapter = new SimplePagerAdapter(this, MainActivity.datas);
            mVP.setAdapter(mPageAdapter);
            mVP.addOnPageChangeListener(this);
            mVP.setCurrentItem(position);
            // The listener is not called for index 0 here, so the first page is bound by hand.
            if (position == 0) {
                onPageSelected(position);
            }
            MediaUtils.getInstance().registerVolumeChangeReceiver();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnlockEvent event) {
        // Only this screen's bean is flagged here; MainActivity's own UnlockEvent handler flags
        // the shared list.
        bean.isFree = true;
        pageItem.rebind(bean);
        bannerView.setVisibility(View.GONE);
        mPageAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayOrStopEvent event) {
        if (event.isPlay) {
            startCircle();
        } else {
            stopCircle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VolumeChangeEvent event) {
        if (pageItem != null) {
            // event.volume is the raw music stream index.
            pageItem.setSeekProgress(event.volume );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MediaUtils.getInstance().unregisterVolumeChangeReceiver();
    }

    private void loadBlurBG() {
        ImageLoader.showBackground(this, bean.bg, container);
    }

    public void switchSound(int position) {
        // The old page's animation stops before the switch; the new page's animation is not
        // started here.
        stopCircle();
        mVP.setCurrentItem(position, true);
    }

    public void freshView(int index) {
        position = index;
        // bean now points at the list entry for the selected page, so the UnlockEvent handler
        // flags that entry.
        bean = MainActivity.datas.get(index);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.name);
        loadBlurBG();
    }

    public void startCircle() {
        // The current holder is looked up 100 ms after the event, on the main thread. If there is
        // still none, only an error is logged and no animation starts.
        Single.just(0).delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (mPageAdapter.getCurrentViewHolder() != null) {
                    mPageAdapter.getCurrentViewHolder().start();
                } else {
                    L.e("start currentPagerItem is null");
                }
            }
        });
    }

    public void stopCircle() {
        if (mPageAdapter.getCurrentViewHolder() != null) {
            mPageAdapter.getCurrentViewHolder().stop();
        } else {
            L.e("start currentPagerItem is null");
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        L.e("onPageSelected : " + position);
        freshView(position);
        // pageItem is one view that is rebound to each selected track, apart from the pager's own
        // pages.
        pageItem.bindData(this, position, MainActivity.datas.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
