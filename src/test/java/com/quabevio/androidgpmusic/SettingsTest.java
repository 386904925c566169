/*
 * Checks MainActivity's settings tab under Robolectric: theme and size choices, switch and link
 * rows, the country picker, and the about screen. openSettings builds MainActivity, idles the
 * looper, and moves the ViewPager to its last page, where these tests expect the settings rows.
 * choose confirms a position in the newest MaterialDialog. One test registers the test object on
 * the default EventBus to capture PlayerSizeEvent. tearDown unregisters it, so the registration
 * ends with that test.
 */
package com.quabevio.androidgpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quabevio.androidgpmusic.activity.AboutusActivity;
import com.quabevio.androidgpmusic.activity.PrivacyActivity;
import com.quabevio.androidgpmusic.bus.PlayerSizeEvent;
import com.quabevio.androidgpmusic.dialog.SleepDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadSetting;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.theme.ThemeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The last PlayerSizeEvent received while this object is registered; null until one is posted.
     */
    private PlayerSizeEvent sizeEvent;

    /**
     * EventBus calls this only between register and the unregister in tearDown.
     */
    @Subscribe
    public void onSize(PlayerSizeEvent event) {
        sizeEvent = event;
    }

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
    }

    @After
    public void tearDown() {
        // Only the size test registers, so the other tests skip the unregister.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** MainActivity on its settings tab. */
    static ActivityController<MainActivity> openSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The looper is idled before and after the page switch, so work posted by setup and by the
        // switch has run before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = controller.get().findViewById(R.id.vp_chart);
        // Count - 1 is the last page, the one these tests use as the settings tab.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Picks a row of the latest single-choice dialog and confirms it. */
    private static void choose(int position) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The row is selected in code, and the positive button applies it. idle then runs whatever
        // the choice posted, such as recreating the activity.
        dialog.setSelectedIndex(position);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingAThemeRecreatesWithIt() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity first = controller.get();
        first.findViewById(R.id.theme).performClick();
        // Position 2 stores THEME_3. The activity is then recreated, so controller.get() returns a
        // new instance, whose colorPrimary must resolve to theme3_primary.
        choose(2);
        assertEquals("THEME_3", ThemeHelper.getThemeConfig(first));
        assertNotSame(first, controller.get());
        TypedValue primary = new TypedValue();
        controller.get().getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        assertEquals(controller.get().getColor(R.color.theme3_primary), primary.data);
    }

    @Test
    public void sizeChoiceIsStoredAndPosted() {
        EventBus.getDefault().register(this);
        MainActivity activity = openSettings().get();
        activity.findViewById(R.id.select_size).performClick();
        // Position 2 stores 210144 as the small player size and posts the same value in a
        // PlayerSizeEvent, which onSize catches.
        choose(2);
        assertEquals(210144, SuperSp.getSmallPlayerSize(activity));
        assertEquals(210144, sizeEvent.getSize());
    }

    @Test
    public void rowsOpenTheirScreensAndStoreTheirState() {
        Context app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("super_sp", Context.MODE_PRIVATE).edit().putBoolean("download_enable", true).commit();
        MainActivity activity = openSettings().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_download).getVisibility());
        // The country row stays hidden unless from_facebook is set, as the country test shows.
        assertEquals(View.GONE, activity.findViewById(R.id.country).getVisibility());

        SwitchCompat lock = activity.findViewById(R.id.cb_lock);
        // One click on the lock switch stores the lock as enabled.
        lock.performClick();
        assertTrue(SuperSp.isLockEnable(app));

        activity.findViewById(R.id.rate_us).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rows' click debouncing ends at the next frame
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // no store app here: the web page opens
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        activity.findViewById(R.id.share_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share row starts a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        // Rows and screens are paired by index; each row must start its screen, SleepDialog
        // included.
        Class<?>[] screens = {SleepDialog.class, DownloadSetting.class, PrivacyActivity.class};
        int[] rows = {R.id.sleep, R.id.rl_download, R.id.privacy};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void facebookUserPicksACountryAndItsFlagShowsOnlyWhenDrawn() {
        // With from_facebook and a stored country code, both the country row and its flag icon are
        // shown.
        ApplicationProvider.getApplicationContext().getSharedPreferences("super_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("from_facebook", true).putBoolean("country_set", true).putString("country_code", "us").commit();
        MainActivity activity = openSettings().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.country).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_country).getVisibility());

        activity.findViewById(R.id.country).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // The picker's content is a column of a search field over a list. Typing "AQ" filters the
        // list, and its first item is clicked.
        LinearLayout column = (LinearLayout) root.getChildAt(0);
        ((EditText) column.getChildAt(0)).setText("AQ");
        shadowOf((ListView) column.getChildAt(1)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored code is lower-cased, and the flag icon hides when no drawable exists for the
        // chosen code.
        assertEquals("aq", SuperSp.getCountryCode());
        assertEquals("no flag_aq drawable", View.GONE, activity.findViewById(R.id.iv_country).getVisibility());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
