/*
 * Stand-in for com.jude.rollviewpager's StaticPagerAdapter, which no registry serves: a pager
 * adapter over the views that getView makes; a tap on a page is handed to the RollPagerView.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class StaticPagerAdapter extends PagerAdapter {
    private RollPagerView rollPagerView;

    public abstract View getView(ViewGroup container, int position);

    public void setRollPagerView(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getView(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollPagerView.onPageClick(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
