/*
 * Holds one download's record: identity, source URL, save path, sizes, status and a listener.
 * Every accessor except toString is synchronized on the instance, so threads that read and write
 * the record see consistent values. The record converts to ContentValues to write a database row
 * and can be rebuilt from a Cursor over the same column names, so the two methods must change
 * together. rowId is -1 until a row id is set, and toContentValues omits _id while it is -1.
 */
package com.evrevia.music.download;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public final class DownloadInfo implements Serializable {

	/**
	 * -1 marks a record with no database row yet; toContentValues checks for exactly this value.
	 */
	private long					rowId				= -1;	// 数据库id
	private String					musicId;			// 音乐id
	private int						type;				// 下载类型，振铃/全曲
	private String					url;				// 下载地址
	private String					savePath;			// 下载路径
	private String					songName;			// 音乐名称
	private String					singerName;			// 歌手名
	private boolean					supportContinue		= false;	// 是否支持断点续传
	private long					totalSize			= 0;	// 文件总大小
	private long					downloadSize		= 0;	// 文件已下载大小
	/**
	 * Starts as status_idle, and DownloadTask only downloads records still in this state.
	 */
	private String					status				= "status_idle";	// 下载状态
	private int						deleteInUi;			// 下载任务是否在界面可删除
	private String					timestamp			= "00-00-00";		// 时间戳
	/**
	 * Set only by the seven-argument constructor and neither written to ContentValues nor read
	 * from the cursor, so a record rebuilt from the database has 0 here.
	 */
	private int						musicQhType;
	private DownloadListener		listener;			// 下载监听
	/**
	 * Returns the value just stored, so a caller can assign the id and use it in one expression.
	 */
	synchronized final long setRowId(long aRowId) {
		rowId = aRowId;
		return rowId;
	}

	/**
	 * 下载信息转成ContentValues
	 */
	public synchronized final ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// _id is added only once a row id is known; an unsaved record with rowId -1 leaves the
		// column out.
		if (rowId != -1) {
			cv.put("_id", Long.valueOf(rowId));
		}
		cv.put("music_id", musicId);
		cv.put("download_url", url);
		cv.put("download_type", type);
		cv.put("song_name", songName);
		cv.put("singer_name", singerName);
		// The boolean is stored as 1 or 0, and the Cursor constructor reads any nonzero value back
		// as true.
		cv.put("support_continue", supportContinue ? 1 : 0);
		cv.put("save_path", savePath);
		cv.put("total_size", totalSize);
		cv.put("delete_in_ui", deleteInUi);
		cv.put("download_size", downloadSize);
		cv.put("status", status);
		cv.put("timestamp", timestamp);
		return cv;
	}

	/**
	 * Package-private, so only code in this package can change the status; the stored value is
	 * returned.
	 */
	synchronized final String setStatus(String aStatus) {
		status = aStatus;
		return status;
	}

	public synchronized final long getRowId() {
		return rowId;
	}

	public synchronized final long setTotalSize(long aTotalSize) {
		totalSize = aTotalSize;
		return totalSize;
	}

	public synchronized final long setDownloadSize(long aDownloadSize) {
		downloadSize = aDownloadSize;
		return downloadSize;
	}

	public synchronized final String getMusicId() {
		return musicId;
	}

	public synchronized final int getType() {
		return type;
	}

	public synchronized final String getUrl() {
		return url;
	}

	public synchronized final String getSavePath() {
		return savePath;
	}

	public synchronized final String getSongName() {
		return songName;
	}

	public synchronized final String getSingerName() {
		return singerName;
	}

	public synchronized final boolean isSupportContinue() {
		return supportContinue;
	}

	/**
	 * Only turns resume support on; after construction, nothing in this class turns it back off.
	 */
	public synchronized final void enableContinue() {
		supportContinue = true;
	}

	public synchronized final long getTotalSize() {
		return totalSize;
	}

	public synchronized final long getDownloadSize() {
		return downloadSize;
	}

	public synchronized final String getStatus() {
		return status;
	}

	public synchronized final int getMusicQhType() {
		return musicQhType;
	}

	public synchronized final DownloadListener getListener() {
		return listener;
	}

	/**
	 * Builds a record for a new download: rowId, the sizes, status and timestamp keep their field
	 * defaults, and deleteInUi starts at 0.
	 */
	public DownloadInfo(final String aMusicId, final int aType, final String aUrl, final String aSongName, final String aSinger, final String aSavePath, final int aQhType) {
		musicId = aMusicId;
		type = aType;
		url = aUrl;
		songName = aSongName;
		singerName = aSinger;
		savePath = aSavePath;
		deleteInUi = 0;
		musicQhType = aQhType;
	}

	/**
	 * Lighter record that stores its third argument as the save path and leaves url and singerName
	 * null; type and musicQhType stay 0.
	 */
	public DownloadInfo(final String musicId, final String songName, final String songUrl) {
		rowId = -1;
		supportContinue = false;
		totalSize = 0;
		downloadSize = 0;
		status = "status_idle";
		timestamp = "00-00-00";

		this.musicId = musicId;
		type = 0;
		url = null;
		this.songName = songName;
		singerName = null;
		this.savePath = songUrl;
		deleteInUi = 0;
	}

	/**
	 * Rebuilds a record from the cursor's current row, using the column names that toContentValues
	 * writes; musicQhType is not among them.
	 */
	public DownloadInfo(final Cursor c) {
		timestamp = "00-00-00";
		rowId = c.getLong(c.getColumnIndex("_id"));
		this.musicId = c.getString(c.getColumnIndex("music_id"));
		this.type = c.getInt(c.getColumnIndex("download_type"));
		this.url = c.getString(c.getColumnIndex("download_url"));
		this.savePath = c.getString(c.getColumnIndex("save_path"));
		this.songName = c.getString(c.getColumnIndex("song_name"));
		this.singerName = c.getString(c.getColumnIndex("singer_name"));
		this.supportContinue = c.getInt(c.getColumnIndex("support_continue")) == 0 ? false : true;
		this.totalSize = c.getLong(c.getColumnIndex("total_size"));
		this.downloadSize = c.getLong(c.getColumnIndex("download_size"));
		this.status = c.getString(c.getColumnIndex("status"));
		this.deleteInUi = c.getInt(c.getColumnIndex("delete_in_ui"));
		this.timestamp = c.getString(c.getColumnIndex("timestamp"));
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Debug text that lists every field except the listener.
		sb.append("[mId=").append(rowId).append("\n ,mMusicId=").append(musicId).append("\n ,mType=").append(type).append("\n ,mUrl=").append(url)
				.append("\n ,mSavePath=").append(savePath).append("\n ,mSongName=").append(songName).append("\n ,mSingerName=").append(singerName)
				.append("\n ,mSupportContinue=").append(supportContinue).append("\n ,mTotalSize=").append(totalSize).append("\n ,mDownloadSize=")
				.append(downloadSize).append("\n ,mDownloadStatus=").append(status).append("\n ,mDeleteInUI=").append(deleteInUi)
				.append("\n ,mTimeStamp=").append(timestamp).append("\n ,mMusicQHType=").append(musicQhType).append("]");
		return sb.toString();
	}
}
