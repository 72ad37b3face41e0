/*
 * Listens to the DownloadManager from onActivityCreated to onDestroy and turns each callback into
 * a message for DownloadingMessageHandler, so the list is updated from the handler rather than
 * from the callback. loadItems queries every row whose status is not complete and indexes it in
 * the static itemMap. onProgress and deleteItem use that map to find the list's own copy of a
 * download.
 */
package com.evrevia.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.download.DownloadListener;
import com.evrevia.music.download.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 正在下载: the downloads not yet complete, with their progress; a finished or failed one is
 * announced and leaves the list.
 */
public class DownloadingFragment extends ListFragment implements DownloadListener {
	/** The downloads of this list by music id plus type, e.g. "42" + "0". */
	static Map itemMap = new HashMap();
	List items;
	Activity activity;
	DownloadingAdapter adapter;
	Handler handler = new DownloadingMessageHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		adapter = new DownloadingAdapter(this);
		// loadItems calls notifyDataSetChanged on adapter, so the adapter is created first.
		loadItems();
		setListAdapter(adapter);
		DownloadManager.getInstance(activity).addListener(this);
	}

	@Override
	public void onDestroy() {
		if (activity != null) {
			DownloadManager.getInstance(activity).removeListener(this);
		}
		super.onDestroy();
	}

	final void loadItems() {
		items = DownloadManager.getInstance(activity).query("status<>'status_complete'");
		// itemMap is static and shared by every instance, so each load replaces the whole index.
		itemMap.clear();
		for (Object item : items) {
			DownloadInfo info = (DownloadInfo) item;
			itemMap.put(info.getMusicId() + info.getType(), info);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stops the download and forgets it, with its partial file.
	 */
	static void deleteItem(DownloadInfo info, Context context) {
		itemMap.remove(info.getMusicId() + info.getType());
		// The database row is found by row id, the map entry by music id and type.
		DownloadManager.getInstance(context).delete("_id=" + info.getRowId());
		new File(info.getSavePath()).delete();
	}

	@Override
	public void onStart(DownloadInfo info) {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onPause2(DownloadInfo info) {
		handler.sendEmptyMessage(1);
	}

	/** The list's copy of the download takes on its sizes, and the row shows them. */
	@Override
	public void onProgress(DownloadInfo info) {
		// A callback for a download not in the loaded list finds no entry and only triggers a
		// redraw.
		DownloadInfo item = (DownloadInfo) itemMap.get(info.getMusicId() + info.getType());
		if (item != null) {
			item.setTotalSize(info.getTotalSize());
			item.setDownloadSize(info.getDownloadSize());
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onComplete(DownloadInfo info) {
		handler.obtainMessage(4, info).sendToTarget();
	}

	@Override
	public void onError(DownloadInfo info) {
		handler.obtainMessage(6, info).sendToTarget();
	}

	@Override
	public void onCancel(DownloadInfo info) {
		handler.sendEmptyMessage(3);
	}
}
