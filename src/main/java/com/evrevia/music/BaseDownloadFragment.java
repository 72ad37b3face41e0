/*
 * List fragment that shows finished downloads of one download type and acts on them through
 * dialogs: play, delete, or set as ringtone or alarm. onAttach stores the host context, onCreate
 * builds the menu texts and adapter and registers a finish receiver, onCreateView creates an empty
 * item list and registers with DownloadManager, and onStart calls loadDownloads. loadDownloads
 * reads matching records, drops those whose file is gone and hands the list to uiHandler as
 * message 3; the item actions look up the media store id by file path. onDestroy undoes both
 * registrations.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.download.DownloadManager;
import com.evrevia.music.download.DownloadStatusListener;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表界面
 */
public class BaseDownloadFragment extends ListFragment  implements DownloadStatusListener {
	 
	private DownloadFinishReceiver downloadReceiver;
	/**
	 * Entries are DownloadEntry; every position passed to the item methods indexes this list,
	 * which onCreateView resets to empty.
	 */
	List  downloadItems;
	protected ListView  listView;
	
	//*********************** 上下文 ************************* //
	protected Context hostContext;
	private final int pageSize = 4;  
    protected DownloadSongAdapter adapter;
	
	/**
	 * 下载类型
	 */
	protected int downloadType = 0;	
	String selectedTitle;
	Handler  uiHandler = new DownloadFragmentHandler(this);
	
	
	/**
	 * Handler发送DownloadEntry
	 */
	private void generateMusicItemList(final List<DownloadEntry> entry2List) {				
		// Message what 3 carries the list as obj; deleteFromDB and updateToDB send what 3 with no
		// list.
		Message message = uiHandler.obtainMessage(3, entry2List);
		uiHandler.sendMessage(message);		
	}
	
	/**
	 * Returns the media store _ID of the external audio row whose DATA path equals the entry's
	 * savePath, or -1 when there is no such row or the query returns null. Single quotes are
	 * doubled for the SQL literal, so a path containing it's becomes it''s.
	 */
	final long queryAudioId(int position) {
		final long queryAudioId;
		long audio_id = -1;	
		ContentResolver cr = hostContext.getContentResolver();
		String selection = MediaStore.Audio.Media.DATA + " ='"
				+ ((DownloadEntry) downloadItems.get(position)).savePath.replace("'", "''") + "'";
		String[] aid = new String[] {
			MediaStore.Audio.Media._ID
		};
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, aid,
				selection, null, null);			
		if (null != cursor && cursor.moveToFirst()) {
			audio_id=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
		}			
		queryAudioId = audio_id;
		AppLog.errorTagged("zhangsan", "queryAudiuId() ---- audio_id = " + queryAudioId);
		// The cursor is closed on both outcomes, after the id has been read.
		if (null != cursor) {
			cursor.close();
			cursor = null;
		}
		return queryAudioId;			
	}
	
	void showDeleteDialog(int position, int itemIndex) {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
		String message = getResources().getString(R.string.download_delete_message);
		builder.setTitle(((DownloadEntry) downloadItems.get(position)).songName);
		builder.setMessage(message);
		builder.setPositiveButton(hostContext.getResources().getString(R.string.yes),
				new DownloadDialogClickListener(this, position, itemIndex));
		builder.setNegativeButton(hostContext.getResources().getString(R.string.no),
				new DownloadCancelListener(this, position));
		builder.create();
		builder.show();
	}
	
	final void setAsRingtone(int position) {
		long id = queryAudioId(position);
		MusicUtils.setRingtone(hostContext, id);
	}
	
	void showItemDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
		selectedTitle = ((DownloadEntry) downloadItems.get(position)).songName;
		builder.setTitle(selectedTitle);
		// Type 0 offers play and delete, type 1 adds set-ring; any other type shows a titled
		// dialog with no items.
		if (downloadType == 0) {
			builder.setItems(playDeleteItems, new DialogOptionClickListener(this, position));
		} else if (downloadType == 1) {
			builder.setItems(ringItems, new DialogOptionClickListener(this, position));
		}
		builder.show();
	}
	
	// Offers the two kinds of ring the downloaded file can become
	void showRingTypeDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
		builder.setTitle(((DownloadEntry) downloadItems.get(position)).songName);
		builder.setItems(new String[] {getResources().getString(R.string.set_as_ringtone),
				getResources().getString(R.string.set_as_alarm)}, new ConfirmDialogClickListener(this, position));
		builder.show();
	}

	final void setAsStdRingtone(int position, int type) {
		MusicUtils.setAsAlarm(hostContext, new long[] {queryAudioId(position)});
	}

	void playItem(int position) {
		long id = queryAudioId(position);
		MusicUtils.playAudioId(hostContext, id);
	}
	
	void deleteFromDB(int position) {
		// The id is read before the entry is removed below, because queryAudioId reads
		// downloadItems at this position and after removal it would find the next entry's path.
		long[] ids = {queryAudioId(position)};
		AppLog.info("zhangsan", "BaseDownloadFragment----deleteFromDB()");
		DownloadManager downloadManager = DownloadManager.getInstance(getActivity());
		String selection = "save_path='"
				+ ((DownloadEntry) downloadItems.get(position)).savePath.replace("'", "''") + "'";
		// Deletes the download record whose save_path matches, quoted the same way as in
		// queryAudioId.
		downloadManager.delete("" + selection);
		AppLog.info("zhangsan", "deleteFromDB()----dm.delete");
		downloadItems.remove(position);
		// Pending messages are cleared first so an earlier queued list cannot arrive after this
		// refresh.
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.sendEmptyMessage(3);
		// Last, the track is removed through MusicUtils using the id taken before the list
		// changed.
		MusicUtils.deleteTracks(hostContext, ids);
	}
	
	void updateToDB(int position) {
		AppLog.info("zhangsan", "BaseDownloadFragment----updateToDB()");
		DownloadManager downloadManager = DownloadManager.getInstance(getActivity());
		ContentValues values = new ContentValues();
		// Unlike deleteFromDB, the record is kept and no track is deleted; setting delete_in_ui to
		// 1 only hides the entry, since loadDownloads asks for delete_in_ui=0.
		values.put("delete_in_ui", Integer.valueOf(1));
		String selection = "save_path='"
				+ ((DownloadEntry) downloadItems.get(position)).savePath.replace("'", "''") + "'";
		downloadManager.update(values, "" + selection);
		AppLog.info("zhangsan", "deleteFromDB()----dm.update");
		downloadItems.remove(position);
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.sendEmptyMessage(3);
	}
	
	/**
	 * 数据生成，根据下载类型，加载文件
	 */
	protected final synchronized void loadDownloads() {
		// Synchronized on the fragment, so concurrent calls build their lists one at a time. For
		// type 1 the selection reads status='status_complete' AND download_type=1 AND
		// delete_in_ui=0.
		int downloadType = this.downloadType;		
		List<DownloadEntry> tempLists = new ArrayList<DownloadEntry>();
		DownloadManager downloadManager = DownloadManager.getInstance(getActivity());
		String selection = "status=" + '\''+ "status_complete"  + "' AND " + "download_type=" + downloadType + " AND " +"delete_in_ui=0";
		List<DownloadInfo> dInfos =downloadManager.query(selection);
		if(dInfos != null && dInfos.size() > 0) {
			for(int n = 0 ;n < dInfos.size();n ++){
				DownloadEntry mEntry = new DownloadEntry(this, (byte) 0);
				mEntry.songName = dInfos.get(n).getSongName();
				mEntry.singerName = dInfos.get(n).getSingerName();
				mEntry.savePath = dInfos.get(n).getSavePath();
				//检查文件是否被删除
				if(mEntry.songName != null && new File(mEntry.savePath).exists()) {					
					tempLists.add(mEntry);			
				}
				AppLog.debugTagged("BaseDownloadFragment", "tempLists.size = "+tempLists.size());
			}
		} 
		// Pending messages are dropped so an older list queued by a previous load cannot replace
		// this one.
		uiHandler.removeCallbacksAndMessages(null);
		generateMusicItemList(tempLists);
	}
	
	
	/**
	 * 下载状态变化后刷新界面
	 */
	@Override
	public final void onStatusChange2(){
		// Each status change starts a new BaseDownloadThread rather than working on the calling
		// thread.
		AppLog.errorTagged("JoyorDownloadManager", "BaseDownloadFragment---ContentListener--->onStatusChange()");
		BaseDownloadThread mThread = new BaseDownloadThread(this);
		mThread.start();		
	}
	
	String[] playDeleteItems;
	String[] ringItems;	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment  onActivityCreated()");
		DownloadThread mThread = new DownloadThread(this);
		mThread.start();
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment onAttach()");
		super.onAttach(activity);
		// Stored here because onCreate registers the receiver on it and every dialog builds on it.
		hostContext = getActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment onCreate()");
		playDeleteItems = new String[]{getResources().getString(R.string.download_play),
				getResources().getString(R.string.download_delete)};
		
		ringItems = new String[]{getResources().getString(R.string.download_play),
				getResources().getString(R.string.download_delete),
				getResources().getString(R.string.download_set_ring)};
		adapter = new DownloadSongAdapter(this, (byte) 0);
		// Registered on hostContext for the finish action and unregistered in onDestroy, so each
		// fragment instance registers it once.
		downloadReceiver = new DownloadFinishReceiver(this);
		hostContext.registerReceiver(downloadReceiver, new IntentFilter(
				"com.evrevia.music.DOWNLOAD_FINISH"));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("BaseDownloadFragment", "BaseDownloadFragment  onCreateView()");
		View view = inflater.inflate(R.layout.download_song_ring_layout, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		// A fresh list per view creation; items from an earlier view are discarded until
		// loadDownloads runs again in onStart.
		downloadItems = new ArrayList<DownloadEntry>();
		listView.setAdapter(adapter);
		
		DownloadManager downloadManager = DownloadManager.getInstance(getActivity());
		// Registering here pairs with removeListener in onDestroy; onStatusChange2 is the callback
		// this enables.
		downloadManager.addListener(BaseDownloadFragment.this);
		return view;
	}
	@Override
	public void onDestroy() {
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment  onDestroy()");
		adapter = null;
		DownloadManager downloadManager = DownloadManager.getInstance(getActivity());
		downloadManager.removeListener(this);
		hostContext.unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A plain click sets the clicked entry as ringtone, using its media store id.
		setAsRingtone(position);
	}	   
	@Override
	public void onPause() {
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment  onPause()");
		super.onPause();
	}
	@Override
	public void onResume() {
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment  onResume()");
		super.onResume();	
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment  onStart()");
		// Runs on every start, so returning to the fragment reloads the list from the download
		// records.
		loadDownloads();
		
	}
	
}
