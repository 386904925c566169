/*
 * Base for the app's activities: it applies the saved theme on create, reports resume and pause to
 * MobclickAgent, and recreates the activity when the saved theme no longer matches the one it was
 * built with.
 */
package com.quabevio.androidgpmusic.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quabevio.androidgpmusic.theme.ThemeHelper;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    String currentTheme;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read and applied after super.onCreate but before the subclasses shown call
        // setContentView. It is stored so onResume can compare against it.
        currentTheme = ThemeHelper.getThemeConfig(this);
        ThemeHelper.setTheme(this, currentTheme);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String theme = ThemeHelper.getThemeConfig(this);
        if (!currentTheme.equals(theme)) {//如果不相等,重建activity
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
