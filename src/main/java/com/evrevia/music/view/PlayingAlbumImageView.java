/*
 * Shows the current track's album image in an inflated album layout and keeps it in step with
 * player broadcasts. While the view is attached, an AlbumChangeReceiver is registered for three
 * actions. updateAlbumImage takes a track intent and changes the image only when its "path"
 * differs from the last one. For http paths it uses a bitmap from MusicUtils if one is found;
 * otherwise it shows the default image and asks SongQueryApi for the track's info, answering
 * through albumCallback. Other paths are loaded directly.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrevia.music.R;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.lyric.BitmapCallback;
import com.evrevia.music.util.ImageDownloadManager;
import com.evrevia.music.util.MusicUtils;

public class PlayingAlbumImageView extends LinearLayout {
	/**
	 * Path of the last track handled. It is set before loading, so a repeat of the same path is
	 * skipped even if its image did not load.
	 */
	String currentPath = null;
	Handler handler = new Handler();
	ImageView albumImage;
	ImageDownloadManager imageLoader;
	private boolean loaded = false;

	public PlayingAlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PlayingAlbumImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.music_album_layout, this);
		albumImage = (ImageView) findViewById(R.id.albumframe);
		imageLoader = ImageDownloadManager.getInstance(context);
	}

	/**
	 * Shows the album image for the track described by the intent; for
	 * network tracks without a cached image the default image is shown and
	 * the image is requested.
	 */
	static void updateAlbumImage(PlayingAlbumImageView view, Intent intent) {
		if (intent != null) {
			String path = intent.getStringExtra("path");
			// A null path never counts as unchanged, so it is handled again on each call.
			if (view.currentPath == null || !view.currentPath.equals(path)) {
				view.currentPath = path;
				if (path != null && path.startsWith("http:")) {
					Bitmap bitmap = MusicUtils.loadAlbumBitmap(view.getContext(),
							intent.getLongExtra("id", -1L),
							intent.getLongExtra("albumid", -1L), path);
					if (bitmap == null) {
						// Placeholder until the info request answers through albumCallback.
						view.albumImage.setImageResource(R.drawable.new_ic_defualt_album);
						SongQueryApi.getMusicInfoByMusic(view.getContext(), 0,
								view.albumCallback, intent.getStringExtra("netsongid"));
					} else {
						view.albumImage.setImageBitmap(bitmap);
					}
				} else {
					// Local tracks get whatever loadAlbumBitmap returns; −1 is the default when
					// the id or album id extra is absent.
					view.albumImage.setImageBitmap(MusicUtils.loadAlbumBitmap(
							view.getContext(), intent.getLongExtra("id", -1L),
							intent.getLongExtra("albumid", -1L), path));
				}
			}
		}
	}

    private BroadcastReceiver receiver = new AlbumChangeReceiver(this);

	ResponseCallback albumCallback = new AlbumImageCallback(this);
	
	final BitmapCallback playStateListener = new AlbumImageDecodeListener(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean _touched = false;
		try {
			// Exceptions from the default handling are printed, and the event is reported as
			// unhandled.
			_touched = super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _touched;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean _touched = false;
		try {
			// Same handling as onTouchEvent: exceptions are printed, and the event is reported as
			// not intercepted.
			_touched = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _touched;
	}

	/**
	 * The receiver hears of track changes only while the view is attached.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter("com.evrevia.music.metachanged");
		filter.addAction("com.evrevia.music.playstatechanged");
		filter.addAction("com.bean.music.CurrentAlbumChange");
		// Pairs with the unregister in onDetachedFromWindow; registering once per attach keeps the
		// two matched.
		getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
