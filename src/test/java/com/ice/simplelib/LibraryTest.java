/*
 * Exercises SimpleImageText's XML attributes and setters, the loading and locked dialogs, and the
 * display, file-name and preference helpers, with each test on a fresh Robolectric application.
 * The xhdpi qualifier fixes density at 2, so the pixel figures in the last two tests follow
 * directly from dp values.
 */
package com.ice.simplelib;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ice.babysleep.R;
import com.ice.babysleep.view.SimpleImageText;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.utils.SpUtils;
import com.ice.simplelib.utils.StringHelper;
import com.ice.simplelib.widget.LockedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's views and helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void simpleImageTextTakesItsAttributesAndSetters() {
        // textSize is given in px, so getTextSize must return exactly 20 with no density scaling.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon, "@drawable/icon_play")
                .addAttribute(R.attr.text, "Rain")
                .addAttribute(R.attr.textColor, "#ff0000")
                .addAttribute(R.attr.textSize, "20px")
                .build();
        SimpleImageText view = new SimpleImageText(app, attrs);
        TextView text = view.findViewById(R.id.tv_text);
        ImageView icon = view.findViewById(R.id.iv_icon);
        assertEquals("Rain", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(20f, text.getTextSize(), 0.01);
        assertEquals(R.drawable.icon_play, shadowOf(icon.getDrawable()).getCreatedFromResId());

        view.setText("Ocean");
        // These setters take resource ids, so the checks below resolve the same ids through the
        // app's resources before comparing.
        view.setTextColor(R.color.blue);
        view.setTextSize(R.dimen.text_size_32);
        // hideIcon leaves the icon INVISIBLE, keeping its space, rather than GONE, and setIcon
        // makes it visible again.
        view.hideIcon();
        assertEquals("Ocean", text.getText().toString());
        assertEquals(app.getResources().getColor(R.color.blue), text.getCurrentTextColor());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.text_size_32), text.getTextSize(), 0.01);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        view.setIcon(R.drawable.icon_pause);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dialogsShowWithTheirSizeAndTheLoadingDialogComesAndGoes() {
        ActivityController<AppCompatBaseActivity> controller = Robolectric.buildActivity(AppCompatBaseActivity.class).setup();
        AppCompatBaseActivity activity = controller.get();
        // The loading dialog lives in the framework FragmentManager under the tag loading, while
        // LockedDialog uses the support manager. The test idles the main looper so each pending
        // transaction runs before it checks.
        activity.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("loading")).getDialog().isShowing());
        activity.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        // After hideLoading the fragment is removed, not just hidden.
        assertNull(activity.getFragmentManager().findFragmentByTag("loading"));

        LockedDialog.showDialog(activity, "tips");
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 assumes the locked dialog is the only support fragment the activity holds.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog.getDialog().isShowing());
        // 500 px is 250 dp at the density of 2 that xhdpi gives.
        assertEquals(500, dialog.getDialog().getWindow().getAttributes().width);
        assertEquals("tips", ((TextView) dialog.getView().findViewById(R.id.tv_tips)).getText().toString());
        controller.destroy();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void helpersConvertSizesNameFilesAndKeepData() {
        // At density 2, 100 px / 2 = 50 dp, and 250 dp × 2 = 500 px.
        assertEquals(50, DisplayUtils.px2dip(100));
        assertEquals(500, DisplayUtils.dpToPx(250.0));
        assertEquals("rain.mp3", StringHelper.getFileNameFromUrl("http://host/a/rain.mp3"));
        // A URL ending in a slash has no name after it, which gives an empty string.
        assertEquals("", StringHelper.getFileNameFromUrl("http://host/a/"));

        // Nothing has been saved yet, so the data reads back empty and the unlock flag reads
        // false.
        assertEquals("", SpUtils.getData(app));
        SpUtils.saveData(app, "rows");
        assertEquals("rows", SpUtils.getData(app));
        assertFalse(SpUtils.getUnlock(app));
        SpUtils.saveUnlock(app, true);
        assertTrue(SpUtils.getUnlock(app));
    }
}
