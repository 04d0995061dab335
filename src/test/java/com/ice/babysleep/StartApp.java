/*
 * Opens the main screen inside Robolectric, waits until its list and play bar have finished
 * loading images, prints each visible row's label, star count and play icon plus the play bar's
 * name and icon, then draws the whole window into a PNG file. TestSleepApplication supplies the
 * launch and the looper-driven waits. icon() reports the resource name a drawable was created
 * from, so null means the image no longer comes from a resource.
 */
package com.ice.babysleep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app, which launches MainActivity against the backend stand-in;
 * prints the main screen and writes it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // launchMain returns only after the ad data is in and the list holds at least one row.
        MainActivity activity = TestSleepApplication.launchMain().get();
        RecyclerView list = activity.findViewById(R.id.sound_rv);
        View bar = activity.findViewById(R.id.control_layout);
        // Until Picasso has brought every image, some covers still show the placeholder.
        TestSleepApplication.waitFor(() -> list.getChildCount() > 0 && icon(bar, R.id.iv_cover) == null
                && icon(list.getChildAt(list.getChildCount() - 1), R.id.iv_cover) == null);
        // The pause gives network threads time to deliver. waitFor with an always-true condition
        // then just idles the main looper for 100 ms, so their posted results are applied.
        Thread.sleep(500);
        TestSleepApplication.waitFor(() -> true);

        // getChildCount covers only the rows the RecyclerView has laid out, not every item in its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row: " + text(row, R.id.tv_text)
                    + " | " + ((RatingBar) row.findViewById(R.id.view_rate)).getNumStars() + " stars"
                    + " | " + icon(row, R.id.iv_play));
        }
        System.out.println("play bar: " + text(bar, R.id.tv_name) + " | " + icon(bar, R.id.iv_play));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the write fails if the target
        // directory does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image shows, null for a loaded image. */
    private static String icon(View parent, int id) {
        int res = shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
        return res > 0 ? parent.getResources().getResourceEntryName(res) : null;
    }
}
