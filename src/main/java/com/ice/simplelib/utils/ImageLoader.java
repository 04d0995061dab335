/*
 * Loads images by URL with Picasso. An image can go into an ImageView, with or without a
 * placeholder shown until the load ends. It can also become a view's background through a Target
 * whose callbacks run when the bitmap arrives.
 */
package com.ice.simplelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Image loading through Picasso.
 */
public class ImageLoader {

    public static void showImage(String url, int placeholderRes, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void showImage(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Sets the image as the view's background.
     */
    public static void showBackground(Context context, String url, final View view) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is wrapped with the view's resources so that it is scaled for the
                // screen density.
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            // A failed load leaves the current background as it was.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            // Nothing changes while loading, so the old background stays until the bitmap arrives.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds a target weakly, so the view keeps it until the image arrives.
        view.setTag(target);
        Picasso.with(context).load(url).into(target);
    }
}
