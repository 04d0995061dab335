/*
 * Stand-in for com.jude.rollviewpager's RollPagerView, which no registry serves: only the members
 * that ADLoopBanner calls. A pager showing the adapter's views, with an optional hint view.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public class RollPagerView extends RelativeLayout {
    private ViewPager viewPager;
    private View hintView;
    private OnItemClickListener onItemClickListener;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        adapter.setRollPagerView(this);
        viewPager.setAdapter(adapter);
    }

    /** Puts hintView over the bottom of the pager in place of the last one; null leaves none. */
    public void setHintView(View hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        if (hintView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(hintView, params);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void onPageClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }
}
