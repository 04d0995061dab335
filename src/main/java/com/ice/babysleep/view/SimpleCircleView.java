/*
 * A round item view that inflates a layout with a name label, cover image and lock overlay, fills
 * them from a SoundBean in setData, and can spin itself without end. The child views are bound in
 * init from both constructors, so setData only works after construction. start and stop share the
 * single rotateAnimator field, and start calls stop first so at most one animator drives the
 * rotation.
 */
package com.ice.babysleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ice.babysleep.R;
import com.ice.babysleep.bean.SoundBean;
import com.ice.simplelib.utils.ImageLoader;

public class SimpleCircleView extends FrameLayout {

    TextView nameTv;
    ImageView coverIv;
    LinearLayout lockedLayout;

    ObjectAnimator rotateAnimator;
    SoundBean bean;

    public SimpleCircleView(@NonNull Context context) {
        super(context);

        init();
    }

    public SimpleCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_simple_circle, this);

        nameTv = view.findViewById(R.id.tv_text);
        coverIv = view.findViewById(R.id.iv_icon);
        lockedLayout = view.findViewById(R.id.lock_layout);
    }

    /**
     * The lock overlay is hidden when the sound is free or everything is unlocked. The cover is
     * loaded only for a non-empty URL; otherwise the image view keeps whatever it showed before.
     */
    public void setData(boolean hasUnlock, SoundBean bean) {
        this.bean = bean;

        nameTv.setText(bean.name);
        lockedLayout.setVisibility(bean.isFree || hasUnlock ? GONE : VISIBLE);

        if (!TextUtils.isEmpty(bean.cover)) {
            ImageLoader.showImage(bean.cover, R.drawable.icon_placeholder, coverIv);
        }

        // The line count is only known after layout, so a one-shot global layout listener removes
        // itself on its first call and then shrinks the name to text_size_32 if it wraps past one
        // line.
        nameTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nameTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (nameTv.getLineCount() > 1) {
                    nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_32));
                }
            }
        });
    }

    /**
     * Spins the whole view from 0 to 360 degrees every 6000 ms at constant speed, restarting from
     * 0 forever.
     */
    public void start() {
        stop();

        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    public void stop() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();

            rotateAnimator = null;
        }

        // Rotation is reset even when no animator existed, so the view always comes to rest
        // upright after stop.
        setRotation(0);
    }
}
