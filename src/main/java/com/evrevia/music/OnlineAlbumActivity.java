/*
 * Shows one online album's name, cover and scrollable description, with a play-all button and a
 * fragment that lists the album's songs. onCreate reads the album fields from the launching intent
 * and keeps the name and singer id in static fields that the song fragment reads. The fragment is
 * created only when none is in the container yet. The cover is requested on every onStart, and
 * each resume sends the TRANSIENT_DESKTOP_LRC broadcast.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;

public class OnlineAlbumActivity extends BaseFragmentActivity {
    static Handler handler = new Handler();
    private static final String TAG = "OnlineAlbumActivity";

    /**
     * Static so other classes can reach the button; it points at the view of the most recently
     * created instance.
     */
    public static ImageButton playAllButton;

    private TextView albumNameView;
    private TextView albumDescriptionView;
    private ImageView albumImageView;

    private int albumId;
    static String artistIdString;
    private String albumImage;
    static String albumName;
    private ImageDownloadManager imageLoader;
    private String albumDescription;
    private ActionBar actionBar;
    OnlineAlbumActivity$AlbumMusicFragment musicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_album_activity);
        AppLog.debugTagged(TAG, "onCreate");

        Intent intent = getIntent();
        // The intent must carry extras, or getExtras() returns null and this line throws; album_id
        // becomes 0 when the key is absent.
        albumId = intent.getExtras().getInt("album_id");
        albumName = intent.getExtras().getString("album_name");
        albumImage = intent.getExtras().getString("album_image");
        albumDescription = intent.getExtras().getString("album_description");
        artistIdString = intent.getExtras().getString("singer_id");

        setTitle(albumName);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.anim.loading_progressbar);
        playAllButton = (ImageButton) findViewById(R.id.play_all_btn);
        albumImageView = (ImageView) findViewById(R.id.album_image);
        albumNameView = (TextView) findViewById(R.id.album_name_info);
        albumDescriptionView = (TextView) findViewById(R.id.album_description_info);
        albumDescriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        albumNameView.setText(albumName);
        albumDescriptionView.setText(albumDescription);

        albumDescriptionView.setOnTouchListener(new AlbumTouchListener(this));

        playAllButton.setOnClickListener(new PlayAllClickListener2(this));
        // 显示歌曲列表
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.album_songs_fragment);
        // A fragment the manager already holds in the container, such as one restored after
        // recreation, is reused instead of adding a second one.
        if (fragment == null) {
            AppLog.debugTagged(TAG, "onCreate 2");
            musicFragment = OnlineAlbumActivity$AlbumMusicFragment.newInstance(albumId);
            ft.add(R.id.album_songs_fragment, musicFragment);
            ft.commit();
        } else {
            AppLog.debugTagged(TAG, "onCreate 3");
            ft.attach(fragment);
        }

    }

    long lastClickTime = 0;
    AnimationDrawable loadingAnimation;

    // 两次点击间隔超过800毫秒时返回true，并记录本次点击时间
    boolean isClickIntervalExceeded(long now) {
        // Example: with lastClickTime 1000, a tap at 1900 gives 900 > 800 and returns true, while
        // a tap at 1700 returns false. The time is stored either way, so taps every 500 ms keep
        // returning false.
        boolean result = now - lastClickTime > 800L;
        lastClickTime = now;
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and reports the item as handled; other items go to the
        // superclass.
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:// actionbar返回键回调事件
            finish();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.debugTagged(TAG, "onStart");

        // Loading the cover in onStart requests it again each time the screen becomes visible.
        imageLoader = ImageDownloadManager.getInstance(this);
        imageLoader.display(albumImage, albumImageView);
    }

}
