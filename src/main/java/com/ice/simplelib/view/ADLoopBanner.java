/*
 * Shows a swipeable carousel of banner images inside a RelativeLayout and opens a banner's link
 * when its page is tapped. The constructors only inflate the layout and attach the click listener.
 * showImage must be called before anything is shown. When the ad switch in ADUtils is off, the
 * view is hidden. Otherwise it uses the cached BannerList, or fetches one by app channel, caches
 * it and then renders. freshView stores the list in a field that both the adapter and the click
 * listener read.
 */
package com.ice.simplelib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ice.simplelib.R;
import com.ice.simplelib.net.ADServiceLoader;
import com.ice.simplelib.net.BaseRxSubscriber;
import com.ice.simplelib.net.bean.BannerList;
import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.DeviceUtils;
import com.ice.simplelib.utils.ImageLoader;
import com.ice.simplelib.utils.WebUtils;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class ADLoopBanner extends RelativeLayout {

    RollPagerView loopView;
    /**
     * Assigned only in freshView, before the adapter is set. Both the page click handler and
     * SimpleLoopAdapter index into it by position.
     */
    List<BannerList.BannerEntity> bannerList;

    public ADLoopBanner(Context context) {
        super(context);
        init();
    }

    public ADLoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void showImage() {
        if(!ADUtils.getInstance().getADSwitch()) {
            setVisibility(GONE);
        } else {
            BannerList banners = ADUtils.getInstance().getADData();
            if(banners == null) {
                //本地没有数据
                loadFromServer();
            } else {
                // A cached BannerList is rendered as-is without contacting the server.
                freshView(banners.banner_list);
            }
        }
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_loop_banner, this);
        loopView = view.findViewById(R.id.view_pager);
        loopView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerList.BannerEntity banner = bannerList.get(position);
                if(banner!=null && !TextUtils.isEmpty(banner.link)) {
                    WebUtils.openWebView(getContext(), banner.link);
                }
            }
        });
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
                        if(o!=null) {
                            // The result is cached before it is rendered, so later showImage calls
                            // on any instance skip the network. A null result leaves this view
                            // unchanged.
                            ADUtils.getInstance().saveADData(o);
                            freshView(o.banner_list);
                        }
                    }
                });
    }

    private void freshView(List<BannerList.BannerEntity> bannerList) {
        this.bannerList = bannerList;
        if(bannerList!=null && bannerList.size()>0) {
            loopView.setAdapter(new SimpleLoopAdapter());
            // With one banner, the page hint indicator is removed.
            if(1==bannerList.size()) {
                loopView.setHintView(null);
            }
        } else {
            // An empty or null list hides the whole banner.
            setVisibility(GONE);
        }
    }


    private class SimpleLoopAdapter extends StaticPagerAdapter {

        @Override
        public View getView(ViewGroup container,int position) {
            // Builds a fresh ImageView for each page. It fills the pager and scales the image to
            // fit inside without cropping.
            ImageView view = new ImageView(container.getContext());
            ImageLoader.showImage(bannerList.get(position).image, view);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }
    }

}
