package com.quabevio.androidgpmusic;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A temporary Firebase data folder (the stand-ins' firebase.data.dir) that a test fills, and view helpers. */
public class FirebaseData extends ExternalResource {
    private final TemporaryFolder tmp = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        tmp.create();
        System.setProperty("firebase.data.dir", tmp.getRoot().getPath());
        // Also restores clicks that an earlier test's debounce may have left off.
        Clicks.enable();
    }

    @Override
    protected void after() {
        // Cleared so a later test does not read a folder that is about to be deleted.
        System.clearProperty("firebase.data.dir");
        tmp.delete();
    }

    /** Writes a file under the data folder; single quotes become double quotes. */
    public void put(String path, String json) {
        try {
            File f = new File(tmp.getRoot(), path);
            f.getParentFile().mkdirs();
            // Lets tests write JSON with single quotes inside Java strings.
            Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs posted work and lays the view out until it settles. */
    public static void settle(View v) {
        // One idle-and-layout pass can bind views whose work then posts more work, so the pass
        // runs six times.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 4000);
        }
    }

    /** The texts of the shown views with this id, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown also drops views whose parent is hidden, so only visible texts are counted.
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
