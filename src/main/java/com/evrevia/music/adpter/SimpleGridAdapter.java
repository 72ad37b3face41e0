/*
 * Grid adapter for album covers. SimpleAdapter binds each map's values to views, and for image
 * views the value is parsed as an album id and passed to the shared static loader. setImageLoader
 * must therefore be called before the first cover is bound.
 */
package com.evrevia.music.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.evrevia.music.R;
import com.evrevia.music.util.AlbumArtLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The covers of one group: the image view's value is the album id, whose art the shared loader
 * shows.
 */
public final class SimpleGridAdapter extends SimpleAdapter {
	private static AlbumArtLoader imageLoader;
	private final ArrayList<Map<String, String>> data;

	public SimpleGridAdapter(Context context, ArrayList<Map<String, String>> data, String[] from, int[] to) {
		super(context, data, R.layout.grid_category_item, from, to);
		// The list is kept so that updateData can refill the same instance the superclass reads
		// from.
		this.data = data;
	}

	public static void setImageLoader(AlbumArtLoader loader) {
		imageLoader = loader;
	}

	public final void updateData(ArrayList<Map<String, String>> newData) {
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public void setViewImage(ImageView view, String value) {
		// A value that is not a number throws NumberFormatException.
		imageLoader.load(view, Long.parseLong(value), AlbumArtLoader.defaultOptions);
	}
}
