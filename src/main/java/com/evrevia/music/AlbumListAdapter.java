/*
 * Adapter that shows the fragment's shared items list as album rows, reading count, items and rows
 * straight from that list, so each call reflects whatever the fragment holds at that moment. A row
 * is inflated once and then recycled. On every bind the row's text is set, the picture is reset to
 * the default cover, and the fragment's imageLoader is asked to show the item's picture.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Album rows: picture, name and description. ImageItem holds the picture url in name and the
 * description in imageUrl.
 */
final class AlbumListAdapter extends BaseAdapter {
	final BaseFragmentWithImage fragment;
	private final LayoutInflater inflater;

	AlbumListAdapter(BaseFragmentWithImage fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return fragment.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id only names the same album while the items list
		// is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_list_item, parent, false);
		}
		ImageItem item = (ImageItem) fragment.items.get(position);
		((TextView) convertView.findViewById(R.id.album_name)).setText(item.title);
		((TextView) convertView.findViewById(R.id.album_description)).setText(item.imageUrl);
		ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
		// A recycled row would otherwise keep the picture of the album it showed before; the
		// default cover stays unless imageLoader.display replaces it.
		image.setImageResource(R.drawable.new_ic_defualt_album);
		fragment.imageLoader.display(item.name, image);
		return convertView;
	}
}
