/*
 * An about screen that shows the app's version name, read from the package manager, and a block of
 * build details taken from AppLocal. The action bar is set up for up navigation, and a transient
 * desktop-lyric broadcast is sent on every resume. Clicks on the launch logo go to an
 * EasterEggClickListener built with this activity.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.evrevia.music.base.BaseActivity;

public class MusicAboutActivity extends BaseActivity {
    private ActionBar actionBar;
    private TextView versionView;
    private String versionName;
    int counter = 0;

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_music);
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle(R.string.setting_about);
            actionBar.setIcon(R.drawable.ic_null_icom);
            // Custom action bar content is enabled only on devices without a hardware menu key.
            boolean hasPermanentMenuKey = ViewConfiguration.get(this)
                    .hasPermanentMenuKey();
            if (!hasPermanentMenuKey) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
        versionView = (TextView) findViewById(R.id.app_version_info);
        // versionName must be loaded here before the localized prefix is joined to it below.
        loadVersionName(this);
        // 获取软件当前版本号
        versionName = getResources().getString(
                R.string.about_version_info)
                + versionName;
        versionView.setText(versionName);

        String build_date = "";
        // Each detail is a localized label plus an AppLocal value, one per line and separated by
        // \r\n, and the block ends with a fixed device model string.
        build_date = getString(R.string.publish_date)
                + AppLocal.buildTime + "\r\n";
        build_date += getString(R.string.publish_type)
                + AppLocal.playMode + "\r\n";
        build_date += getString(R.string.publish_use)
                + AppLocal.repeatMode + "\r\n";
        build_date += getString(R.string.device_model)
                + "Q701C";
        TextView logoview = (TextView) findViewById(R.id.app_publish_date);
        logoview.setText(build_date);
        findViewById(R.id.launch_logo).setOnClickListener(new EasterEggClickListener(this));
        loadVersionName(this);

    }

    /**
     * 获取当前程序的版本名
     */
    private void loadVersionName(Context context) {
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo;
        try {
            // If the package is not found, the stack trace is printed and versionName keeps its
            // previous value, which is null on the first call.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
        // The up arrow finishes this activity rather than starting a parent screen.
        case android.R.id.home: {
            this.finish();
            return true;
        }
        default: {
            return super.onOptionsItemSelected(item);
        }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcast the transient desktop lyric request
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }
}
