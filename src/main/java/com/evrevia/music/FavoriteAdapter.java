/*
 * Backs the favorites list with rows read from the activity's shared favorite cursor. getItem
 * moves that cursor and converts the current row into a FavoriteItem, and getView binds the item
 * into a recycled row. Each row gets a first-letter header shown only where its letter begins, the
 * name and artist, a source label, a play indicator, and a greyed, button-less look for entries
 * that cannot be played. The action button and content view are tagged with the row position,
 * which the click listeners read back to find the entry.
 */
package com.evrevia.music;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.api.response.FavoriteItem;
import com.evrevia.music.db.FavoriteDBHelper;
import com.evrevia.music.view.MusicPlayingIndicator;

import java.io.File;

final class FavoriteAdapter extends BaseAdapter {
	final LocalFavoriteActivity activity;
	private LayoutInflater inflater;
	
	/**
	 * Opens the context menu for the tagged row; getView attaches it to every row's action button.
	 */
	private View.OnClickListener indexClickListener = new FavoriteMenuClickListener(this);
	private View.OnClickListener menuClickListener = new FavoriteLocationClickListener(this);
	
	public FavoriteAdapter(LocalFavoriteActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		// A null cursor means nothing is loaded yet, so the list shows no rows instead of failing.
		return activity.favoriteCursor == null ? 0 : activity.favoriteCursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		// Any failure while positioning or converting the cursor row yields null, which getView
		// treats as a row it cannot fill.
		FavoriteItem item = null;
		try {
			// This moves the cursor shared with the scroll listener; each reader positions it
			// before reading, so no reader depends on where another left it.
			activity.favoriteCursor.moveToPosition(position);
			item = FavoriteDBHelper.fromCursor(activity.favoriteCursor);
		} catch (Exception e) {
		}
		
		return item;
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder2 holder;
		// Inflates a new row and caches its child views in a holder stored as the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.favorite_item, null);
			holder = new ItemViewHolder2(this);
			holder.firstCharHint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			holder.contentView = convertView.findViewById(R.id.favorite_item_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.tone_name);
			holder.artistView = (TextView) convertView.findViewById(R.id.tone_artist);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.tone_item_btn);
			holder.playIndicator = (MusicPlayingIndicator)convertView.findViewById(R.id.play_indicator);
			holder.audioTypeView = (TextView) convertView.findViewById(R.id.audio_type);
			holder.simTypeView = (TextView) convertView.findViewById(R.id.sim_type);
			holder.pathView = (TextView) convertView.findViewById(R.id.path);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder2) convertView.getTag();
		}
		
		FavoriteItem favorite = (FavoriteItem) getItem(position);
		// If the item could not be read, the view is returned without being rebound.
		if(favorite == null) {
			return convertView;
		}
		
		// An empty initial falls back to "#" on this item, so charAt(0) below always finds a
		// character.
		if(TextUtils.isEmpty(favorite.pinyinShort)) {
			favorite.pinyinShort = "#";
		}
		
		// For example, pinyinShort "zhou" gives the initial "Z".
		String initial = new StringBuilder(String.valueOf(favorite.pinyinShort.charAt(0))).toString().toUpperCase();
		// The header shows only on the row that letterPositions names as the first for this
		// initial. With "Z" mapped to 12, row 12 shows "Z" and rows 13 and 14 starting with "Z"
		// hide it. The text is set in both branches, so a recycled row always holds its own
		// letter.
		if(activity.letterPositions != null 
				&& activity.letterPositions.containsKey(initial) 
				&& activity.letterPositions.get(initial) == position) {
			LogUtil.logDebug(null, new Object[] { "init=" + initial, "pos=" + position });
			
		    holder.firstCharHint.setText(initial);
		    holder.firstCharHint.setVisibility(View.VISIBLE);
		} else {
			holder.firstCharHint.setText(initial);
			holder.firstCharHint.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(favorite.trackName);
		holder.artistView.setText(favorite.artistName);
		
		String audioLabel = "";
		boolean desableCloud = false;
		// Local entries carry no SIM label and are marked unplayable when their path is empty or
		// points to a missing file or a directory.
		if(favorite.audioType == AudioType.LOCAL) {
			audioLabel = "\u672c\u5730\u97f3\u4e50";
			holder.simTypeView.setText("");
			if(!TextUtils.isEmpty(favorite.path)) {
				File file = new File(favorite.path);
				if(!file.exists() || file.isDirectory()) {  // missing or a directory
					desableCloud = true;
					audioLabel = "\u672c\u5730\u97f3\u4e50";
				}
			} else {
				desableCloud = true;
				audioLabel = "\u672c\u5730\u97f3\u4e50";
			}
		} else if(favorite.audioType == AudioType.CLOUD) {
			// Cloud entries show the SIM type code taken from the item.
			audioLabel = "\u5728\u7ebf\u97f3\u4e50";
			holder.simTypeView.setText(favorite.simType.code);
		}
		
		// audioType
		holder.audioTypeView.setText(audioLabel);
		holder.pathView.setText(favorite.path);
		// menu
		holder.contentView.setTag(position);
		// The position tags are reset on every bind because views are recycled and the click
		// listeners read the row from them.
		holder.actionButton.setTag(position);
		holder.actionButton.setOnClickListener(indexClickListener);
		
		// playing indicator
	    if(LocalFavoriteActivity.isPlayingItem(activity, position)) {
    		// Both branches set visibility, so a reused row never keeps another row's indicator.
    		holder.playIndicator.setVisibility(View.VISIBLE);
	    } else {
		    holder.playIndicator.setVisibility(View.GONE);
	    }
		
		// disable unavailable items
	    if(desableCloud || (favorite.audioType != AudioType.LOCAL 
	    		               && !activity.networkAvailable)) {
	    	// when no network, disable non-local songs
	    	convertView.setEnabled(false);
	    	// Unavailable rows lose their action button and get translucent grey text (0xAE alpha
	    	// and channels). The other branch restores visibility and black, so recycled rows do
	    	// not keep the disabled look.
	    	holder.actionButton.setVisibility(View.GONE);
			holder.nameView.setTextColor(0xAEAEAEAE);
			holder.artistView.setTextColor(0xAEAEAEAE);
	    } else {
	    	convertView.setEnabled(true);
	    	holder.actionButton.setVisibility(View.VISIBLE); 
			holder.nameView.setTextColor(Color.BLACK);
			holder.artistView.setTextColor(Color.BLACK);
	    }
		
		return convertView;
	}
}
