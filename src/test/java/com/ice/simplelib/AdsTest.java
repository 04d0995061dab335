/*
 * Checks the ad layer against the local backend server: the configuration set at app start, the ad
 * switch, the banner cache kept in the comm_ad preferences, and the views that show banners. Every
 * test starts from setUp, which runs the main looper until ADUtils reports the switch on and
 * banner data present, so the app's start-up requests have been answered. Tests then change
 * ADUtils state by writing preferences, saving an empty BannerList or setting the unlock flag, and
 * read the effect back through ADUtils or a new view.
 */
package com.ice.simplelib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ice.babysleep.R;
import com.ice.simplelib.comm.ApiConfig;
import com.ice.simplelib.net.bean.BannerList;
import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.DeviceUtils;
import com.ice.simplelib.utils.SpUtils;
import com.ice.simplelib.view.ADLoopBanner;
import com.ice.simplelib.view.BannerView;
import com.ice.simplelib.web.PopWebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.ice.babysleep.TestSleepApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start, the ad switch, the banner cache and the ad views, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ADUtils ads = ADUtils.getInstance();

    @Before
    public void setUp() {
        waitFor(() -> ads.getADSwitch() && ads.getADData() != null);
    }

    @Test
    public void appStartSetsTheConfigAndLoadsTheAdSwitchAndBanners() {
        assertEquals("abs_", ApiConfig.CLICK_KEY_PREFIX);
        assertEquals("babysleep", ApiConfig.PRODUCT_KEY);
        assertEquals(2, ApiConfig.API_VERSION_CODE);
        assertFalse(Constants.isDebug);
        assertSame(app, BaseApplication.getInstance());
        assertEquals("baidustore", DeviceUtils.getAppChannel());
        // The server writes its own address in place of {base}, so only the path suffix is fixed.
        assertTrue(ads.getADData().bottom_banner.image.endsWith("/files/banner_bottom.png"));
        assertTrue(ads.getDownloadLink().endsWith("/files/download.html"));
    }

    @Test
    public void bannerCacheExpiresAfterAnHourAndOnALanguageChange() {
        SharedPreferences cache = app.getSharedPreferences("comm_ad", Context.MODE_PRIVATE);
        // 59 minutes (3,540,000 ms) ago is still inside the hour, while 61 minutes (3,660,000 ms)
        // ago makes getADData return null.
        cache.edit().putLong("timestamp", System.currentTimeMillis() - 59 * 60 * 1000).commit();
        assertNotNull(ads.getADData());
        cache.edit().putLong("timestamp", System.currentTimeMillis() - 61 * 60 * 1000).commit();
        assertNull(ads.getADData());

        // Saving data makes the cache valid again, so the language check that follows is tested on
        // its own.
        ads.saveADData(new BannerList());
        assertNotNull(ads.getADData());
        cache.edit().putString("lang", "zh").commit();
        assertNull(ads.getADData());
    }

    @Test
    public void switchIsOffOnceUnlockedAndBannersHide() {
        SpUtils.saveUnlock(app, true);
        assertFalse(ads.getADSwitch());
        BannerView banner = new BannerView(app);
        banner.initTopBanner("play_ad");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerViewShowsItsSlotAndHidesWhenTheSlotIsEmpty() {
        BannerView banner = new BannerView(app);
        banner.initHintBanner("hint_ad");
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // An empty BannerList has no hint_ad slot, so a view built after it hides at once without
        // waiting.
        ads.saveADData(new BannerList());
        BannerView empty = new BannerView(app);
        empty.initHintBanner("hint_ad");
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void loopBannerRollsTheBannerListAndATapOpensItsLink() {
        ActivityController<AppCompatBaseActivity> controller = Robolectric.buildActivity(AppCompatBaseActivity.class).setup();
        ADLoopBanner loop = new ADLoopBanner(controller.get());
        controller.get().setContentView(loop);
        loop.showImage();
        // view_pager is a RollPagerView, whose first child is the ViewPager it adds in its
        // constructor.
        ViewPager pager = (ViewPager) ((ViewGroup) loop.findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager may not have added its pages yet, so wait for the first one before clicking.
        waitFor(() -> pager.getChildCount() > 0);
        // The click runs StaticPagerAdapter's listener, which passes position 0 to
        // RollPagerView.onPageClick and on to ADLoopBanner's listener. The test expects that to
        // start an activity whose data is the first banner's link.
        pager.getChildAt(0).performClick();
        assertEquals(ads.getADData().banner_list.get(0).link,
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        controller.destroy();
    }

    @Test
    public void guideViewPopsTheGuideLink() {
        ActivityController<AppCompatBaseActivity> controller = Robolectric.buildActivity(AppCompatBaseActivity.class).setup();
        ads.showGuidView(controller.get());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopWebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }
}
