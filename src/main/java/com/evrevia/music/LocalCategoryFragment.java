/*
 * Shows the local-music menu and turns each of its six entries into a screen. onCreateView
 * inflates the layout and routes every entry's clicks to this fragment, and onClick picks the
 * target by the clicked view's id. All songs are reached through an ACTION_PICK intent matched by
 * its MIME type rather than a named class. Album and artist share one grid screen, told apart by
 * an extra.
 */
package com.evrevia.music;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 本地音乐: the entries to the local screens.
 */
public class LocalCategoryFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.local_category_fragment, container, false);
		view.findViewById(R.id.local_all_songs).setOnClickListener(this);
		view.findViewById(R.id.local_folder).setOnClickListener(this);
		view.findViewById(R.id.local_playlist).setOnClickListener(this);
		view.findViewById(R.id.local_album).setOnClickListener(this);
		view.findViewById(R.id.local_artist).setOnClickListener(this);
		view.findViewById(R.id.local_favorite).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.local_all_songs:
			// Uri.EMPTY with the type means the intent is resolved by its MIME type alone, so
			// whichever activity declares that type opens.
			startActivity(new Intent(Intent.ACTION_PICK).setDataAndType(Uri.EMPTY, "vnd.evrevia.cursor.dir/track")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case R.id.local_folder:
			startActivity(new Intent(getActivity(), FolderBrowserActivity.class));
			break;
		case R.id.local_playlist:
			startActivity(new Intent(getActivity(), PlaylistBrowserActivity.class));
			break;
		case R.id.local_album:
		case R.id.local_artist:
			// albumMode is true only for the album entry, so the artist entry opens the same
			// screen with false.
			startActivity(new Intent(getActivity(), GridCategoryActivity.class).putExtra("albumMode",
					view.getId() == R.id.local_album));
			break;
		case R.id.local_favorite:
			startActivity(new Intent(getActivity(), LocalFavoriteActivity.class));
			break;
		}
	}
}
