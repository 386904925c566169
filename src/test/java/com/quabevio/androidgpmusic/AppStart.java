/*
 * Starts YouTubeStandIn on stubs/data, builds SplashActivity and advances the main looper until
 * the splash starts another activity. It launches that activity, then selects each of its tabs
 * after the first. Next it fills a RoboMenu from the activity's own options menu and selects each
 * item, launching whatever screen that item starts. Each screen passes through show, which lays
 * the window out at 1080x1920, prints the title and the visible texts, and writes a PNG named
 * after the activity or tab.
 */
package com.quabevio.androidgpmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import com.quabevio.androidgpmusic.activity.SplashActivity;
import com.quabevio.standin.YouTubeStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches SplashActivity under Robolectric, follows the app to MainActivity and
 * the screens its menu opens, and prints what each shows; screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs before any activity is built and serves data from stubs/data.
        YouTubeStandIn.start(new File("stubs/data"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Intent next = null;
        // Advances the looper 100 ms per round for at most 100 rounds, so up to 10 seconds of
        // looper time; if nothing is started, next stays null and launch fails on it.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = launch(next);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Starts at 1 because the first tab is the one already captured when launch showed
        // MainActivity.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Gives the newly selected tab two seconds of looper time to load before its texts are
            // captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.print("tab " + tabs.getTabAt(i).getText() + ": ");
            show(main, "MainActivity-tab" + i);
        }
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("menu: " + item.getTitle());
            main.onOptionsItemSelected(item);
            // getNextStartedActivity takes the queued intent off the queue, so each item sees only
            // the screen it started itself; items that start nothing are only printed.
            Intent screen = shadowOf(main).getNextStartedActivity();
            if (screen != null) {
                launch(screen);
            }
        }
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, with the intent and its
        // extras attached.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact size keeps the output from depending on the default display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
        System.out.println("   " + texts);
        // Drawing and PNG encoding run inside this try; a failure is printed and the run goes on,
        // so the text listing above still stands.
        try {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png);
        } catch (RuntimeException | LinkageError e) {
            System.out.println("   (no screenshot: " + e + ")");
        }
    }

    private void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            texts.add("[" + ((Toolbar) view).getTitle() + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
