/*
 * Robolectric tests of the launch flow: the splash screen moves on to MainActivity after a short
 * delay or at once from its enter button, its privacy link opens a policy screen, and MainActivity
 * recreates itself when the theme changed while paused. Started activities are read from the
 * shadow's recorded queue and run by hand where needed. Time passes by advancing the paused main
 * looper.
 */
package com.quabevio.androidgpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.time.Duration;

import com.quabevio.androidgpmusic.activity.PrivacyActivity;
import com.quabevio.androidgpmusic.activity.SplashActivity;
import com.quabevio.androidgpmusic.main.MainActivity;
import com.quabevio.androidgpmusic.theme.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToMainWhenTheAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, because the delayed work has not run on the looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One simulated second runs the posted work that moves the splash on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second read would catch a duplicate start, for example from both the delay and another
        // path.
        assertNull("MainActivity opens once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheAdAnswersOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity fully torn down; the ten seconds below then run any
        // delayed start still pending.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void enterButtonGoesOnAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The click starts MainActivity directly, with no looper idling needed.
        splash.findViewById(R.id.enter_layout).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicyAndUpClosesIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView policy = splash.findViewById(R.id.des3);
        Spanned text = (Spanned) policy.getText();
        // The policy text is a Spanned whose first ClickableSpan is the link; calling its onClick
        // does what a tap would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The recorded intent is used to build the policy screen, since Robolectric does not
        // launch it.
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals("Privacy policy", screen.getSupportActionBar().getTitle().toString());
        // android.R.id.home is the toolbar's up button.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changedThemeRecreatesOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        // The theme is changed while the activity is paused, so resume finds a different theme
        // than the one it was created with.
        controller.pause();
        ThemeHelper.setThemeConfig(first, "THEME_3");
        controller.resume();
        // Recreation is posted, so the looper must run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller now holds a new MainActivity instance.
        assertNotSame(first, controller.get());
        assertEquals("THEME_3", ThemeHelper.getThemeConfig(controller.get()));
    }
}
