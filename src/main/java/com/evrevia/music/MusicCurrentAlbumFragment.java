/*
 * Shows the current song's album art in an image view stretched to fit. From attach to detach, a
 * receiver built with this fragment listens for play-state, metadata, song-info, album-change and
 * clear-all broadcasts. Each refresh entry point drops all pending work on the shared handler and
 * then posts one task, so only the latest request runs. The fragment also holds an
 * ImageDownloadManager and two callback objects built with it.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.ImageDownloadManager;

public class MusicCurrentAlbumFragment extends Fragment {
    ImageView albumView;

    View rootView;

    Handler handler;
    ImageDownloadManager musicManager;
    private boolean receiverRegistered = false;
    private BroadcastReceiver playbackReceiver = new CurrentAlbumReceiver(this);
    
    final BitmapCallback callback = new AlbumImageCallback2(this);
    ResponseCallback imageCallback = new AlbumUrlCallback(this);

    /**
     * Refresh the album art on the handler
     */
    void refreshAlbum() {
        // The handler is created if missing; otherwise its whole queue is cleared so a stale album
        // task cannot run after this one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler();
        }
        handler.post(new RefreshAlbumImageTask(this));
    }

    /**
     * Handle a received broadcast on the handler
     */
    void handleReceive(Context context, Intent intent) {
        // Same clearing rule as refreshAlbum; the posted task keeps this broadcast's intent and
        // context.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler();
        }
        handler.post(new RequestAlbumArtTask(this, intent, context));
    }

    /**
     * Handle album art changes
     *
     * @param intent The intent to handle
     */
    public final void handleIntent(Intent intent) {
		// onCreateView calls this with null to force a refresh, and the task receives the intent
		// exactly as given.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}else {
            handler = new Handler();
		}
		Runnable mTask = new AlbumInfoChangedTask(this,intent);
    	handler.post(mTask);
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    	AppLog.info("MusicCurrentAlbumFragment", "onAttach()");
        // The flag stops a repeated attach from registering the receiver twice; onDetach clears it
        // after unregistering.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // The music playback state has changed (e.g. started playing a new
            // song, paused, etc)
            filter.addAction("com.evrevia.music.playstatechanged");
            // Some music metadata has changed (e.g. changed artist, album art,
            // etc)
            filter.addAction("com.evrevia.music.metachanged");
            filter.addAction("com.evrevia.music.ACTION.songinfo_prepared");
            // Current album art has changed and should be synced
            filter.addAction("com.bean.music.CurrentAlbumChange");
            filter.addAction("com.evrevia.music.ACTION.clear_all");
            getActivity().registerReceiver(playbackReceiver, new IntentFilter(filter));
            receiverRegistered = true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("MusicCurrentAlbumFragment", "onCreate()");
        handler = new Handler();
        musicManager = ImageDownloadManager.getInstance(getActivity()
                .getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	AppLog.info("MusicCurrentAlbumFragment", "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is inflated once and reused on later onCreateView calls, while the image view
        // is looked up and configured again each time.
        if (null == rootView) {
                rootView = inflater.inflate(R.layout.music_album_layout,
                        container, false);
        }
        albumView = (ImageView) rootView.findViewById(R.id.albumframe);
        albumView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Force a refresh of the album art
        handleIntent(null);
        return rootView;
    }

    @Override
    public void onDetach() {
    	AppLog.info("MusicCurrentAlbumFragment", "onDetach()");
        super.onDetach();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(playbackReceiver);
            receiverRegistered = false;
        }
        // Clearing the handler drops any album task still queued once the fragment is detached.
        handler.removeCallbacksAndMessages(null);
    }

}
