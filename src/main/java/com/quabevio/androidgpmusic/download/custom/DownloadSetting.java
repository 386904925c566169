/*
 * Keeps the video and audio download folders in a private SharedPreferences file and shows them on
 * a settings screen. The static getters return the stored path, or the public Movies or Music
 * folder when none is stored, so DownloadDialog works before any folder was chosen. Editing a row
 * opens an input dialog prefilled with the current path. The new path is stored only when it is a
 * directory or can be created as one, and both rows are then refreshed.
 */
package com.quabevio.androidgpmusic.download.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.BaseActivity;
import com.quabevio.androidgpmusic.dialog.ToastUtil;

import java.io.File;

/**
 * Shows the folders that video and audio downloads go to; tapping a row edits its folder.
 */
public class DownloadSetting extends BaseActivity {

    /**
     * The preference file and keys are shared by the static getters and editPath; renaming them
     * loses the folders already stored.
     */
    private static final String SP_NAME = "download_setting";
    private static final String KEY_VIDEO_PATH = "video_path";
    private static final String KEY_AUDIO_PATH = "audio_path";

    Toolbar toolBar;
    TextView tvVideoPath;
    RelativeLayout rlVideoPath;
    TextView tvAudioPath;
    RelativeLayout rlAudioPath;

    /**
     * The video folder, the public Movies folder until the user picks another.
     */
    public static String getVideoPath(Context context) {
        return sp(context).getString(KEY_VIDEO_PATH,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    }

    /**
     * The audio folder, the public Music folder until the user picks another.
     */
    public static String getAudioPath(Context context) {
        return sp(context).getString(KEY_AUDIO_PATH,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
    }

    /**
     * Goes through the application context, so any Context reaches the same preference file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_setting);
        ButterKnife.bind(this);
        toolBar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills both rows once the layout is set; editPath calls it again after each save.
        showPaths();
    }

    private void showPaths() {
        tvVideoPath.setText(getVideoPath(this));
        tvAudioPath.setText(getAudioPath(this));
    }

    public void onRlVideoPathClicked() {
        // Passes the current folder so that the input dialog starts with it.
        editPath(R.string.video_path, KEY_VIDEO_PATH, getVideoPath(this));
    }

    public void onRlAudioPathClicked() {
        editPath(R.string.audio_path, KEY_AUDIO_PATH, getAudioPath(this));
    }

    /**
     * The typed folder is created when missing; one that cannot be made a folder is not stored.
     */
    private void editPath(int title, final String key, String current) {
        new MaterialDialog.Builder(this)
                .title(title)
                .input(null, current, false, (dialog, input) -> {
                    // Surrounding spaces are dropped, and the stored path is absolute, so a
                    // relative input is resolved against the process's working directory.
                    File dir = new File(input.toString().trim());
                    // isDirectory is tested first because mkdirs returns false for a folder that
                    // already exists, which would reject an existing folder; a plain file at that
                    // path fails both tests.
                    if (dir.isDirectory() || dir.mkdirs()) {
                        // apply writes in the background, but the in-memory preferences change at
                        // once, so showPaths already reads the new value.
                        sp(this).edit().putString(key, dir.getAbsolutePath()).apply();
                        showPaths();
                    } else {
                        ToastUtil.showMessage(getString(R.string.download_path_error));
                    }
                })
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
