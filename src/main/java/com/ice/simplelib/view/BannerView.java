/*
 * Displays one ad image chosen from the shared BannerList, either the top, bottom or hint slot.
 * Clicking it opens the image's link and reports a click event. Nothing loads until one of
 * initTopBanner, initBottomBanner or initHintBanner is called. Each stores its event key and slot
 * type, then calls init. init hides the view when the ad switch is off, attaches the click
 * handler, and renders cached data or fetches, caches and renders it. freshView reads the slot for
 * the current type and hides the view when that slot has no image.
 */
package com.ice.simplelib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ice.simplelib.net.ADServiceLoader;
import com.ice.simplelib.net.BaseRxSubscriber;
import com.ice.simplelib.net.bean.BannerList;
import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.ClickUtils;
import com.ice.simplelib.utils.DeviceUtils;
import com.ice.simplelib.utils.ImageLoader;
import com.ice.simplelib.utils.WebUtils;

public class BannerView extends AppCompatImageView {

    public static final int TYPE_TOP = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_HINT = 2;
    /**
     * Selects both the slot freshView reads and the key the click handler reports. If no init
     * method has run, it defaults to the top slot.
     */
    private int type = TYPE_TOP;
    private BannerList.BannerEntity banner;
    private BannerList banners;
    /**
     * Only the key for the current type is set by an init call. The other two stay null unless
     * their own init methods are called on this same view.
     */
    private String top_key, bottom_key, hint_key;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initTopBanner(String key) {
        top_key = key;
        type = TYPE_TOP;
        init();
    }

    public void initBottomBanner(String key) {
        bottom_key = key;
        type = TYPE_BOTTOM;
        init();
    }

    public void initHintBanner(String key) {
        hint_key = key;
        type = TYPE_HINT;
        init();
    }

    private void init() {
        if (!ADUtils.getInstance().getADSwitch()) {
            setVisibility(GONE);
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banner != null && !TextUtils.isEmpty(banner.link)) {
                        WebUtils.openWebView(getContext(), banner.link);
                    }
                    // The event is reported on every click, even when the banner has no link.
                    ClickUtils.onEvent(type == TYPE_TOP ? top_key : (type == TYPE_HINT ? hint_key : bottom_key));
                }
            });
            banners = ADUtils.getInstance().getADData();
            if (banners == null) {
                loadFromServer();
            } else {
                freshView(banners);
            }
        }
    }

    private void loadFromServer() {
        ADServiceLoader.getInstance()
                .getBanners(DeviceUtils.getAppChannel())
                .subscribe(new BaseRxSubscriber<BannerList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                    @Override
                    public void onNext(BannerList o) {
                        super.onNext(o);
                        if (o != null) {
                            // The fetched list is cached in ADUtils and kept in the field, so
                            // later inits in the app render from the cache.
                            ADUtils.getInstance().saveADData(o);
                            banners = o;
                            freshView(banners);
                        }
                    }
                });
    }

    private void freshView(BannerList banners) {
        // Picks one slot for the current type. The chosen entity is kept in the banner field,
        // which the click handler reads for its link.
        switch (type) {
            case TYPE_TOP:
                banner = banners.top_banner;
                break;
            case TYPE_BOTTOM:
                banner = banners.bottom_banner;
                break;
            case TYPE_HINT:
                banner = banners.hint_banner;
                break;
        }
        // The view is hidden when the slot is absent or has an empty image URL.
        if (banners != null && banner != null && !TextUtils.isEmpty(banner.image)) {
            ImageLoader.showImage(banner.image, this);
        } else {
            setVisibility(GONE);
        }
    }
}
