/*
 * Loads the albums through AlbumBrowseLoader. When the cursor arrives, CategoryHandler is messaged
 * to rebuild three parallel lists, sectionTitles, sectionCounts and sectionItems, which
 * GridCategoryListAdapter shows as expanded groups. getAlbumInfo groups by the album's initial and
 * getSectionInfo by artist. Both clear the lists, walk a SortedIndexCursor over the cursor and
 * give the adapter an alphabet indexer. A media store observer and a mount receiver stay
 * registered from onCreate to onDestroy.
 */
package com.evrevia.music;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.MyAlphabetIndexer;
import com.evrevia.music.util.SortedIndexCursor;

import java.util.ArrayList;

/**
 * 专辑/歌手: the albums of the media store as covers in grids, one group per initial letter
 * (albumMode) or per artist. A cover opens the album's songs; its menu plays or deletes them.
 */
public class GridCategoryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The index sections: '#' first, then A to Z.
	 */
	private static final String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	boolean albumMode;
	Cursor cursor;
	ArrayList<ArrayList<SongInfo>> sectionItems = new ArrayList<ArrayList<SongInfo>>();
	ArrayList<String> sectionTitles = new ArrayList<String>();
	ArrayList<String> sectionCounts = new ArrayList<String>();
	String singleSongsName;
	/** The album id of the cover last touched */
	String selectedAlbum;
	String albumName;
	String selectedArtist;
	AlbumBrowseLoader loader;
	private ExpandableListView listView;
	private GridCategoryListAdapter adapter;
	private final CategoryHandler handler = new CategoryHandler(this);
	private ContentChangeObserver contentObserver;
	private final MediaMountReceiver mountReceiver = new MediaMountReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumMode = getIntent().getBooleanExtra("albumMode", true);
		setTitle(albumMode ? R.string.local_album : R.string.local_artist);
		setContentView(R.layout.grid_category);
		singleSongsName = getString(R.string.songs_num);
		listView = (ExpandableListView) findViewById(R.id.category_list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setGroupIndicator(null);
		adapter = new GridCategoryListAdapter(this, this);
		listView.setAdapter(adapter);
		contentObserver = new ContentChangeObserver(this, handler);
		getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");
		registerReceiver(mountReceiver, filter);
		// Loader 0 is the only loader; onCreateLoader ignores the id and args.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(contentObserver);
		unregisterReceiver(mountReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		loader = new AlbumBrowseLoader(this, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> l, Cursor data) {
		cursor = data;
		// The cursor is kept in a field, and the lists are built when the handler's message is
		// processed, not inside this callback.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> l) {
		cursor = null;
	}

	/**
	 * One group a letter, the albums under the initial of their name.
	 */
	final void getAlbumInfo(Cursor c) {
		clearSections();
		SortedIndexCursor sorted = sort(c, MediaStore.Audio.Albums.ALBUM);
		if (sorted != null) {
			// The isEmpty test below starts the first group even when the first initial equals
			// this starting value.
			char letter = 0;
			for (int i = 0; i < sorted.getCount(); i++) {
				char initial = Character.toUpperCase(sorted.getLetterAt(i));
				// For example, initials A, A, B give group A with two albums and group B with one;
				// a new group starts only when the initial changes, so the order of the sorted
				// cursor decides the grouping.
				if (initial != letter || sectionItems.isEmpty()) {
					letter = initial;
					sectionTitles.add(String.valueOf(initial));
					// Letter groups have no count; the empty string keeps sectionCounts the same
					// length as the other two lists.
					sectionCounts.add("");
					sectionItems.add(new ArrayList<SongInfo>());
				}
				// getLetterAt reads by index while toSongInfo reads the current row, so the cursor
				// is moved before each row is read.
				sorted.moveToPosition(i);
				sectionItems.get(sectionItems.size() - 1).add(toSongInfo(sorted));
			}
			adapter.indexer = new MyAlphabetIndexer(sorted, sorted.getColumnIndex(MediaStore.Audio.Albums.ALBUM), ALPHABET);
		}
		showSections();
	}

	/**
	 * One group an artist, with the count of the artist's songs and the artist's albums.
	 */
	final void getSectionInfo(Cursor c) {
		clearSections();
		SortedIndexCursor sorted = sort(c, MediaStore.Audio.Albums.ARTIST);
		if (sorted != null) {
			int artistColumn = sorted.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
			int countColumn = sorted.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			int songs = 0;
			for (sorted.moveToFirst(); !sorted.isAfterLast(); sorted.moveToNext()) {
				String artist = sorted.getString(artistColumn);
				// Consecutive rows with the same artist share one group, which relies on the sort
				// by ARTIST.
				if (sectionTitles.isEmpty() || !sectionTitles.get(sectionTitles.size() - 1).equals(artist)) {
					songs = 0;
					sectionTitles.add(artist);
					sectionCounts.add("");
					sectionItems.add(new ArrayList<SongInfo>());
				}
				// The count is the running sum of NUMBER_OF_SONGS over the artist's albums so far;
				// albums of 3 and 5 songs leave "8" as the group's count.
				songs += sorted.getInt(countColumn);
				sectionCounts.set(sectionCounts.size() - 1, String.valueOf(songs));
				sectionItems.get(sectionItems.size() - 1).add(toSongInfo(sorted));
			}
			adapter.indexer = new MyAlphabetIndexer(sorted, artistColumn, ALPHABET, (byte) 0);
		}
		showSections();
	}

	private static SortedIndexCursor sort(Cursor c, String column) {
		// A null, closed or empty cursor gives null, and the builders then leave every list empty.
		return c == null || c.isClosed() || c.getCount() == 0 ? null : new SortedIndexCursor(c, column);
	}

	/** An album as a cover: its id is the title that the cover's art and songs are found by. */
	private SongInfo toSongInfo(Cursor c) {
		SongInfo info = new SongInfo();
		info.setTitle(c.getString(c.getColumnIndex(MediaStore.Audio.Albums._ID)));
		String artist = c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
		// Both null and the media store's "<unknown>" value are shown as the localized unknown
		// name.
		info.setArtist(artist == null || "<unknown>".equals(artist) ? getString(R.string.unknown_artist_name) : artist);
		String album = c.getString(c.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
		info.setAlbum(album == null || "<unknown>".equals(album) ? getString(R.string.unknown_album_name) : album);
		return info;
	}

	private void clearSections() {
		sectionTitles.clear();
		sectionCounts.clear();
		sectionItems.clear();
		// The indexer is dropped together with the lists, so it never refers to a cursor the lists
		// no longer match.
		adapter.indexer = null;
	}

	private void showSections() {
		adapter.notifyDataSetChanged();
		// Every group is expanded after each rebuild, so all covers show without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// With no cover touched yet there is no album for items 9 and 10, and the default handling
		// runs.
		if (selectedAlbum == null) {
			return super.onContextItemSelected(item);
		}
		// selectedAlbum holds an album _ID as text, so it parses as a long.
		long albumId = Long.parseLong(selectedAlbum);
		switch (item.getItemId()) {
		case 9:
			MusicUtils.playAlbum(this, albumId);
			return true;
		case 10:
			Cursor songs = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM },
					MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { selectedAlbum }, null);
			// A failed query deletes nothing but still consumes the menu item.
			if (songs == null) {
				return true;
			}
			long[] ids = new long[songs.getCount()];
			String album = "";
			// ids is filled in cursor order, and album ends as the last row's album name, which
			// goes into the question.
			for (int i = 0; songs.moveToNext(); i++) {
				ids[i] = songs.getLong(0);
				album = songs.getString(1);
			}
			songs.close();
			Intent intent = new Intent(this, DeleteItems.class);
			intent.putExtra("description", String.format(getString(R.string.delete_album_desc), album));
			intent.putExtra("items", ids);
			// DeleteItems receives the song ids and the question; the request code 10 is the same
			// number as the menu item.
			startActivityForResult(intent, 10);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
