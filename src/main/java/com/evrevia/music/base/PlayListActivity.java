/*
 * Abstract list screen for playlists. Subclasses supply the data side (cursor access, item list,
 * position, empty view, query) and decide how content is loaded from an intent or restored from
 * saved state. onCreate sends the hardware volume keys to the music stream, then picks loading or
 * restoring depending on whether a saved bundle exists. onNewIntent stores the new intent, reloads
 * from it and then lets the subclass react. Touch calls print any Exception and return false.
 */
package com.evrevia.music.base;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evrevia.music.AppLocal;
import com.evrevia.music.adpter.SongAdapter;

import java.util.ArrayList;

public abstract class PlayListActivity extends BaseListActivity {

    /**
     * A null state means a fresh start, so content comes from the intent; otherwise the saved
     * bundle and the current intent are both given to restoreState.
     */
    private void initContent(Bundle state) {
        if (state == null) {
            Intent intent = getIntent();
            loadFromIntent(intent);
        } else {
            Intent intent = getIntent();
            restoreState(state, intent);
        }
    }

    public abstract Cursor query(SongAdapter simpleadapter, String s, boolean flag);
    
    public abstract ArrayList getItems();

    public abstract void setPosition(int position);

    public abstract int getCount();

    protected abstract void loadFromIntent(Intent intent);

    protected abstract void restoreState(Bundle savedState, Intent intent);

    public abstract void setCursor(Cursor cursor);

    public abstract Cursor getCursor();

    public abstract void applyCursor(Cursor c, boolean flag);

    public abstract boolean isEmpty();

    public abstract View getEmptyView();

    protected abstract void handleNewIntent(Intent intent);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        AppLocal.addActivity(this);

        // The volume keys on this screen change the music stream instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Runs after super.onCreate, so the base action bar setup is already done when content
        // loads.
        initContent(icicle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before initContent, which reads getIntent; without it the old intent would be
        // loaded again.
        setIntent(intent);
        // Passing null forces loadFromIntent, even when the activity was first restored from a
        // bundle.
        initContent(null);
        // Called last, after content has been reloaded from the new intent.
        handleNewIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
