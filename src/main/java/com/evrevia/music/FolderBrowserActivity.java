/*
 * Lists the folders that hold music files in the MediaStore Files table and lets the user open,
 * play, delete or add their songs to playlists. Each resume calls reloadFolders, which starts a
 * FolderLoadTask thread; loadFolders rebuilds pathToId, mapping each folder path to the row id
 * that its music files use as their parent. folderPaths, folderNames and folderParents are read as
 * parallel lists indexed by list position, and childPosition and the selected* fields record the
 * row the user last touched. A long press sets that selection before the context menu opens, and
 * deleteFolder stores it so the DeleteItems result can remove the same row. getSongIds turns the
 * selected path back into song ids for playing, playlists and deletion.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.SortedIndexCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the folders that contain music and offers operations on them.
 */
public class FolderBrowserActivity extends BaseActivity implements OnCreateContextMenuListener, OnItemClickListener, OnItemLongClickListener {

	private static final String TAG = "FolderBrowserActivity";

	private ListView listView;
	/**
	 * Display names, read at the same index as folderPaths and folderParents.
	 */
	ArrayList folderNames;
	// store the paths to the folders
	ArrayList folderPaths;
	ArrayList folderParents;
	FolderListAdapter folderAdapter;
	private ActionBar actionBar;

	private MediaStoreObserver mediaObserver;

	/**
	 * Folder path (the DATA column of the folder row) to its Files _id as a Long; the sdcard label
	 * string maps to 0. Cleared and refilled by loadFolders.
	 */
	HashMap pathToId;
	int pendingPosition = 0;
	/**
	 * Index of the row last clicked, long-pressed or chosen for deletion; the context menu and the
	 * delete result act on it, and it survives recreation through onSaveInstanceState.
	 */
	private int childPosition = 0;

	boolean scanning = false;

	/**
	 * Set and cleared within the same delete-result branch of onActivityResult.
	 */
	private boolean pendingDelete = false;

	/**
	 * Set by onItemLongClick and deleteFolder; getSongIds reads it for the menu actions and the
	 * playlist result.
	 */
	private String selectedPath;
	private String selectedName;
	private String selectedParent;

	Toast toast;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so both must stay paired.
	 */
	private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	/**
	 * Runs posted toasts on the UI thread; onDestroy removes its pending callbacks.
	 */
	final Handler uiHandler = new FolderLoadHandler(this);

	/**
	 * Counts the music files in each of the given folders.
	 */
	ArrayList<String> getSongCounts(Context ctx, ArrayList paths) {
		// One count per path, as strings. A null cursor adds nothing, so the list matches paths
		// index for index only when every query returns a cursor.
		ArrayList counts = new ArrayList();
		// Counts are built only when the map holds at least as many entries as there are paths;
		// for 3 paths and a 4-entry map it runs 3 queries, otherwise the result is empty.
		if (pathToId != null && paths != null && pathToId.size() >= paths.size()) {
			for (int i = 0; i < paths.size(); i++) {
				String parent = String.valueOf(pathToId.get(paths.get(i)));
				Uri uri = MediaStore.Files.getContentUri("external");
				String[] projection = new String[] { MediaStore.Files.FileColumns._ID };
				String where = " AND parent ='" + parent + "'";
				Cursor c = ctx.getContentResolver().query(uri, projection, "is_music = 1" + where, null, null);
				if (c != null) {
					counts.add(String.valueOf(c.getCount()));
				}
				if (c != null) {
					c.close();
				}
			}
			return counts;
		}
		return new ArrayList();
	}

	/**
	 * Keeps the text after the last slash: "/storage/music/Rock" gives "Rock". A path with no
	 * slash is kept whole (lastIndexOf is -1, so substring starts at 0), and a trailing slash
	 * gives an empty name.
	 */
	public static ArrayList toFolderNames(ArrayList orgFolders) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < orgFolders.size(); i++) {
			String folderPath = (String) orgFolders.get(i);
			names.add(folderPath.substring(folderPath.lastIndexOf("/") + 1));
		}
		return names;
	}
	
	/**
	 * Reloads the folders info on a background thread.
	 */
	final void reloadFolders() {
		// Each call starts a new thread running FolderLoadTask; this runs on every onResume.
		LogUtil.logError(TAG, "reload folders info");
		Thread loadFolderThread = new Thread(new FolderLoadTask(this));
		loadFolderThread.start();
	}

	// Post a message to be shown on the UI thread
	private void showMessage(int messageType) {
		// Posting through uiHandler lets background code show a toast; callers pass a string
		// resource id.
		this.uiHandler.post(new ToastTask2(this, messageType));
	}

	/**
	 * Returns the ids of music rows whose parent is the folder's id. A null path logs and returns
	 * an empty array. A path missing from pathToId leaves parentId at -1, so the query looks for
	 * parent -1.
	 */
	private long[] getSongIds(Context ctx, String str) {
		if (str != null) {
		long parentId = -1;
		if (pathToId!=null && str != null && pathToId.containsKey(str)) {
			if (str == "/mnt/sdcard") {
				parentId = 0;
			}else{
			parentId = ((Long)pathToId.get(str)).longValue();
			}
		}

		ArrayList<Long> res = new ArrayList<Long>();

		Cursor c = null;
		try {
			Uri uri = MediaStore.Files.getContentUri("external");
			String action = String.valueOf(parentId);
			String[] selectionValue = new String[] {action};

			// The parent id is bound as a selection argument; all columns are fetched, but only
			// _ID is read.
			c = ctx.getContentResolver().query(uri, null , "parent = ? "+ " AND is_music= 1", selectionValue, null);
			if (c != null && c.moveToFirst()) {
				do {
					res.add(Long.valueOf(c.getInt(c.getColumnIndex(MediaStore.Files.FileColumns._ID))));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Copied into a primitive array because the playlist and delete calls take long[].
		long[] songIds = new long[res.size()];
		for (int i = 0; i < res.size(); i++) {
			songIds[i] = res.get(i);
		}
		return songIds;
	}else{
		LogUtil.logDebugTagged(TAG, "get song list fail", new Object[] { "str null" });
		return new long[0];
	}
	}

	/**
	 * Returns the parent id of every music row, one per row with duplicates kept; loadFolders only
	 * checks whether 0 is among them.
	 */
	private static ArrayList getParentIds(Context ctx) {
		ArrayList<Long> res = new ArrayList<Long>();
		Cursor c = null;
		try {
			Uri uri = MediaStore.Files.getContentUri("external");

			c = ctx.getContentResolver().query(uri, new String[] { MediaStore.Files.FileColumns.PARENT }, "is_music = 1", null, null);
			if (c != null && c.moveToFirst()) {
				do {
					res.add(Long.valueOf(c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns.PARENT))));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return res;
	}

	/**
	 * open the selected folder.
	 * 
	 * @param position
	 *            the position of the folder.
	 */
	void openFolder(int position) {
		
		// Opens the folder only when the lists exist, the position is in range and the path has an
		// id; each failed check just logs.
		if (pathToId != null && folderPaths != null) {
			if (position >= 0 && position < folderPaths.size()) {
				if (pathToId.containsKey(folderPaths.get(position))) {
					String path = (String) folderPaths.get(position);
					long folderId = ((Long)pathToId.get(folderPaths.get(position))).longValue();
					if (TextUtils.isEmpty(path)) {
						LogUtil.logDebugTagged(TAG, "folder path is empty!!!", new Object[0]);
						showMessage(R.string.folder_not_exists);
						folderAdapter.notifyDataSetChanged();
					} else {
						File tmpFile = new File(path);
						// Id 0 is the sdcard label entry, whose text is not a real directory, so
						// the existence check is skipped for it; any other folder gone from disk
						// gets a toast and a list refresh instead of opening.
						if ((folderId!= 0) && (!tmpFile.exists() || !tmpFile.isDirectory())) {
							LogUtil.logDebugTagged(TAG, "folder doesn't exist any more!!!", new Object[0]);
							showMessage(R.string.folder_not_exists);
							folderAdapter.notifyDataSetChanged();
						} else {
							
							// A track-picking intent typed for this app's track list, carrying the
							// folder id as a string in "parent" and the display name in
							// "foldername".
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(Uri.EMPTY, "vnd.evrevia.cursor.dir/track");
							intent.putExtra("parent", String.valueOf(folderId));
							intent.putExtra("foldername", (String) folderNames.get(position));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				} else {
					LogUtil.logDebugTagged(TAG, "folder not found", new Object[] { "folder=" + folderPaths.get(position) });
				}
			} else {
				LogUtil.logDebugTagged(TAG, "index out of bound", new Object[] { "index=" + position, "size=" + folderPaths.size() });
			}
		} else {
			LogUtil.logDebugTagged(TAG, "hashmap null or arraylist null", new Object[] { "can't open folder not exist." });
		}
	}

	/**
	 * Shows the operations available for the selected folder.
	 */
	void showFolderOptions(int position) {
		// Guards the upper bound only; the chosen option index and this position go to
		// FolderMenuListener.
		if (folderNames != null && folderNames.size() > position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle((CharSequence) folderNames.get(position));
			builder.setItems(getResources().getStringArray(R.array.folder_operation), new FolderMenuListener(this, position));
			builder.show();
		} else {
			LogUtil.logError(TAG, "\u6570\u636e\u8d8a\u754c\u6216\u65e0\u6587\u4ef6\u5939: " + position);
		}
	}

	final void playFolder(int position) {
		
		// The inner check repeats the null tests and also rejects out-of-range positions and paths
		// with no id before any lookup.
		if (pathToId != null && folderPaths != null) {
			if (pathToId == null || folderPaths == null || position >= folderPaths.size()
					|| !pathToId.containsKey(folderPaths.get(position))) {
				LogUtil.logDebugTagged(TAG, "index out of bound in the array or the map doesn't have the key",
						new Object[] { "can't play folder not exist." });
				return;
			}
				String path = (String) folderPaths.get(position);
				// Boxed Long; the comparison with 0 below unboxes it.
				Long folderId = ((Long)pathToId.get(folderPaths.get(position)));
				if (TextUtils.isEmpty(path)) {
					LogUtil.logDebugTagged(TAG, "folder path is empty!!!", new Object[0]);
					showMessage(R.string.folder_not_exists);
					folderAdapter.notifyDataSetChanged();
				} else {
					File tmpFile = new File(path);
					// Same rule as in openFolder: id 0 skips the on-disk check.
					if ((folderId!= 0) && (!tmpFile.exists() || !tmpFile.isDirectory())) {
						LogUtil.logDebugTagged(TAG, "folder doesn't exist any more!!!", new Object[0]);
						showMessage(R.string.folder_not_exists);
						folderAdapter.notifyDataSetChanged();
					} else {
            			AppLog.debugTagged(TAG, "parentId = " + folderId);
			    		Uri uri = MediaStore.Files.getContentUri("external");
			    		AppLog.debugTagged(TAG, "uri = " + uri.toString());

			            // Selects audio rows (media_type 2) whose parent is this folder, fetching
			            // only _ID and TITLE.
			            Cursor cursor = MusicUtils.query(this, uri, new String[] {
			                    MediaStore.Audio.Media._ID,
			                    MediaStore.Audio.Media.TITLE},
			                    "media_type = '2'AND parent='"+folderId+"'", null, null);
			            if (cursor != null) {
			                // The cursor is wrapped in a SortedIndexCursor keyed on TITLE before
			                // playAll gets it; the wrapper is closed once playAll returns.
			                Cursor finalCursor = new SortedIndexCursor(cursor, MediaStore.Audio.Media.TITLE);
			                MusicUtils.refreshPlaybackState();
			                MusicUtils.refreshPlaybackState();
			                MusicUtils.playAll(this,finalCursor);
			                finalCursor.close();
			            }
					}
				}
		} else {
			LogUtil.logDebugTagged(TAG, "hashmap null or arraylist null", new Object[] { "can't play folder not exist." });
		}
	}

	/**
	 * To delete selected folder.
	 * 
	 * @param position
	 *            Position of the selected folder.
	 */
	final void deleteFolder(int position) {
		// Both lists are range-checked before anything is read at this position.
		if (folderNames != null && position < folderNames.size() && position >= 0) {
			if (folderPaths == null || position >= folderPaths.size()) {
				LogUtil.logDebugTagged(TAG, "delete folder fail... arr null", new Object[0]);
			} else {
				String path = (String) folderPaths.get(position);
				Long folderId =( (Long)pathToId.get(path));
				if (TextUtils.isEmpty(path)) {
					LogUtil.logDebugTagged(TAG, "folder path is empty!!!", new Object[0]);
					showMessage(R.string.folder_not_exists);
					folderAdapter.notifyDataSetChanged();
				} else {
					File tmpFile = new File(path);
					// Same id-0 rule as in openFolder; a vanished folder only refreshes the list.
					if ((folderId!= 0) && (!tmpFile.exists() || !tmpFile.isDirectory())) {
						LogUtil.logDebugTagged(TAG, "folder doesn't exist any more!!!", new Object[0]);
						showMessage(R.string.folder_not_exists);
						folderAdapter.notifyDataSetChanged();
					}else{
						// Recorded before the DeleteItems activity starts, because its result in
						// onActivityResult removes the row at childPosition and the map entry for
						// selectedPath.
						selectedName = (String) folderNames.get(position);
						selectedPath = (String) folderPaths.get(position);
						selectedParent=(String) folderParents.get(position);
						childPosition = position;
						long[] songIds = getSongIds(getApplicationContext(), selectedPath);
						Bundle args = new Bundle();
						
						// The description text is picked by whether external storage is removable,
						// and the folder name is formatted into it.
						args.putString("description", String.format(Environment
								.isExternalStorageRemovable() ? getString(R.string.delete_folder_desc)
										: getString(R.string.delete_folder_desc_nosdcard),
										selectedName));
						
						args.putLongArray("items", songIds);

						// start DeleteItems activity.

						LogUtil.logError(TAG, "before start activity", "folder=" + selectedName, "item="
								+ songIds);

						Intent intent = new Intent();
						intent.setClass(this, DeleteItems.class);
						intent.putExtras(args);
						// Request code 10 is the one handled by the delete branch of
						// onActivityResult.
						startActivityForResult(intent, 10);
					}
				}
			}
		} else {
			LogUtil.logDebugTagged(TAG, "delete folder fail... folder arr null", new Object[0]);
		}
	}

	/*
	 * Loads the folders that contain music and maps each folder path to its id.
	 */
	public final ArrayList loadFolders(Context ctx) {

		// The map is emptied first so it never keeps folders from an earlier load.
		ArrayList<String> folders = new ArrayList<String>();
		if (pathToId == null) {
			pathToId = new HashMap();
		} else {
			pathToId.clear();
		}
		// The subquery yields the parent id of every music row; using it as an _id IN list selects
		// the folder rows themselves, whose DATA is the folder path.
		StringBuilder where = new StringBuilder(
		"SELECT parent FROM files WHERE is_music = 1");
		Cursor c = null;
		try {
			Uri url = MediaStore.Files.getContentUri("external");
			String selection = "_id" + " IN ( " +where.toString()+ " )";

			c = ctx.getContentResolver().query(url, new String[] {MediaStore.Files.FileColumns.DATA, 
					MediaStore.Files.FileColumns._ID}, selection, null, null);
			if (c != null && c.moveToFirst()) {
				do {
					String folder = c.getString(c
							.getColumnIndex(MediaStore.Files.FileColumns.DATA));
					long parentId=c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns._ID));
					folders.add(folder);
					pathToId.put(folder, Long.valueOf(parentId));
					
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// Music rows with parent 0 have no folder row, so a label entry with id 0 is appended for
		// them. For songs with parents 12, 12 and 0 the result is folder 12 plus the label.
		if(getParentIds(ctx).contains(Long.valueOf(0))){
			folders.add(getResources().getString(R.string.sdcard_dir));
			pathToId.put(getResources().getString(R.string.sdcard_dir), Long.valueOf(0));
		}
		return folders;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logError(TAG, "onActivityResult", "requestCode=" + requestCode,
				"resultCode=" + resultCode);
		// Request codes match those passed to startActivityForResult: 4 from the create-playlist
		// menu item, 10 from deleteFolder.
		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_OK) {
				Uri mUri = data.getData();

				if (mUri != null) {
					// The last path segment of the returned uri is parsed as the new playlist id;
					// a non-numeric segment throws. The success toast is shown even when the uri
					// is null.
					long id = Long.parseLong(mUri.getLastPathSegment());
					MusicUtils.addToPlaylist(this, getSongIds(getApplication(), selectedPath), id);
				}
				showMessage(R.string.add_playlist_success_tip);
			}
			break;
		// To process the result of DeleteItems activity.
		case 10:
			if (resultCode == RESULT_OK) {
				pendingDelete = true;
				if (pendingDelete && folderPaths != null && folderNames != null && folderParents != null
						&& pathToId != null) {
					// By position, as the three lists are read: two folders may share a name or a
					// song count.
					folderPaths.remove(childPosition);
					folderNames.remove(childPosition);
					folderParents.remove(childPosition);
					pathToId.remove(selectedPath);
					folderAdapter.notifyDataSetChanged();
					pendingDelete = false;
				}
			}
			break;
		case 11:
			// A result code of 0 is RESULT_CANCELED, which closes this activity.
			if (resultCode == 0) {
				finish();
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 * Context menu handlers
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids 9 and 10 match the items added in onCreateContextMenu; every case acts on
		// childPosition or selectedPath from the last long press.
		switch (item.getItemId()) {
			case 1: {
				return true;
			}
			case 10: {
				deleteFolder(childPosition);
				return true;
			}
			case 9: {
				playFolder(childPosition);
				return true;
			}
			case 16: {
				// The favourites playlist is looked up by name on each use.
				int favoriteId = MusicUtils.getPlaylistId(getApplicationContext(), "evrevia_favorite");
				MusicUtils.addToPlaylist(this, getSongIds(this.getApplicationContext(), selectedPath), favoriteId);
				LogUtil.logDebug(null, new Object[] { "ADD_FAVORITE", "currPath=" + selectedPath, "currentChildPosition="+childPosition });
				showMessage(R.string.favo_success_tip);
				return true;
			}
			case 17: {
				int favoriteId = MusicUtils.getPlaylistId(getApplicationContext(), "evrevia_favorite");
				long ids[]=getSongIds(this.getApplicationContext(), selectedPath);
				MusicUtils.removeFromPlaylist(getApplicationContext(), ids, favoriteId);
				LogUtil.logDebug(null, new Object[] { "DEL_FAVORITE", "currPath=" + selectedPath, "currentChildPosition="+childPosition });
				showMessage(R.string.favo_cancel_tip);
				return true;
			}	
			case 4: {
				Intent intent = new Intent();
				intent.setClass(this, CreatePlaylistActivity.class);
				startActivityForResult(intent, 4);
				return true;
			}
			case 3: {
				long[] ids=getSongIds(getApplicationContext(),selectedPath);
				// The target playlist id comes from the menu item's intent extra, defaulting to 0.
				MusicUtils.addToPlaylist(this, ids, item.getIntent().getLongExtra("playlist", 0L));
				showMessage(R.string.add_playlist_success_tip);
				return true;
			}
			case 5: {
				long[] ids=getSongIds(getApplicationContext(),selectedPath);
				// Adds the folder's songs to playlist 0 before setting them as alarm.
				MusicUtils.addToPlaylist(this, ids, 0);
				MusicUtils.setAsAlarm(this, ids);
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/** Called when the activity is first created. */
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the path and position are restored here, under the keys written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			// Restores the long-pressed folder after the activity is recreated. The path and the
			// position are saved.
			selectedPath = savedInstanceState.getString("selectedFolder");
			childPosition = savedInstanceState.getInt("childPosition");
		}
		{
			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);

			// Media broadcasts carry file: URIs, and an IntentFilter with no data scheme does not
			// match intents that have data.
			filter.addDataScheme("file");
			registerReceiver(mediaReceiver, filter);
		}

		// When hosted inside a parent activity, the layout is inflated with the parent's inflater.
		if (getParent() != null) {
			setContentView(LayoutInflater.from(getParent()).inflate(R.layout.folder, null));
		} else {
			setContentView(R.layout.folder);
		}

		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setTitle(R.string.local_folder);
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

		listView = ((ListView) findViewById(R.id.list_Folder));
		folderAdapter = new FolderListAdapter(this);
		listView.setAdapter(folderAdapter);
		LogUtil.logDebugTagged(TAG, "get folder list on create", new Object[0]);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCreateContextMenuListener(this);

		// Watches the external audio table and its descendants; unregistered in onDestroy.
		mediaObserver = new MediaStoreObserver(this);
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		getContentResolver().registerContentObserver(uri, true, mediaObserver);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfoIn) {
		// The title comes from selectedName, which onItemLongClick sets before the menu is built.
		menu.setHeaderTitle(selectedName);
		menu.add(0, 9, 0, R.string.play_selection);
		getSongIds(getApplicationContext(),selectedPath);
		menu.add(0, 10, 0, R.string.delete_item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Pending toasts are dropped first so none runs after the activity is gone; then the
		// receiver and observer registered in onCreate are released.
		uiHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(mediaReceiver);
		getContentResolver().unregisterContentObserver(mediaObserver);
		if (pathToId != null) {
			pathToId.clear();
		}
		if (listView != null) {
			listView.setAdapter(null);
		}
		if (folderPaths != null) {
			folderPaths.clear();
		}
		if (folderNames != null) {
			folderNames.clear();
		}
		if (folderParents != null) {
			folderParents.clear();
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long) UI event handlers
	 */
	@Override
	public void onItemClick(AdapterView adapterview, View v, int position, long id) {
		// Recorded so later menu or delete actions refer to this row.
		childPosition = position;
		openFolder(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
		// Stores the selection that the context menu then uses; returning false lets the ListView
		// go on to open that menu.
		childPosition = position;
		selectedName = (String) folderNames.get(position);
		selectedPath = (String) folderPaths.get(position);
		selectedParent=(String) folderParents.get(position);
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Send transient desktop lrc intent.
		Intent transientDesktopLrcIntent = new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
		sendBroadcast(transientDesktopLrcIntent);

		// Folders are reloaded on every resume, so changes made in other screens show up.
		reloadFolders();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in onCreate.
		outState.putString("selectedFolder", selectedPath);
		outState.putInt("childPosition", childPosition);
		super.onSaveInstanceState(outState);
	}
}
