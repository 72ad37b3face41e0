/*
 * Shows and dismisses spinner progress dialogs, queues song or ringtone downloads with
 * DownloadManager, asks the media scanner to index a saved file, and checks whether a downloaded
 * track's file still exists. startDownload checks its input and picks the ringtone or songs
 * folder. It then builds a file name from the singer and song, calls enableContinue on a new
 * DownloadInfo and adds it to the manager. Every path out of startDownload dismisses the dialog it
 * was given and shows a toast. Both dialog helpers throw when called off the main looper.
 */
package com.evrevia.music.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrevia.music.R;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.download.DownloadManager;

import java.io.File;
import java.util.List;

public final class DownloadUtil {
	/** 标记当前是歌曲下载 */
    public static int TYPE_SONG = 0;
    /** 标记当前是彩铃下载 */
    public static int TYPE_RING = 1;
	public static int FLAG_ON = 1;
	public static int FLAG_OFF = 0;

	/**
	 * A null or empty message falls back to the dialog_wait string; the returned dialog is
	 * cancelable and already showing.
	 */
	public static ProgressDialog showProgressDialog(Context context,String message) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("startProgressDialog be called is not MainLooper");
		}
		ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(true);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
		if (TextUtils.isEmpty(message)) {
			pd.setMessage(context.getResources().getString(R.string.dialog_wait));
		} else {
			pd.setMessage(message);
		}
		pd.show();
		return pd;
	}
	
	public static ProgressDialog showWaitDialog(Context context) {
		return showProgressDialog(context, null);
	}
	
	/**
	 * A null dialog, or one without a context, is ignored.
	 */
	public static void dismissProgressDialog(final ProgressDialog pd) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("stopProgressDialog be called is not MainLooper");
		}
		if(pd != null && pd.getContext() != null) {
			pd.dismiss();
		}
	}
	
	/** 重新扫描最新的media的信息 */
    public static void notifyMediaScanner(Context context,String savePathString) {
        AppLog.debugTagged("NimbusDownloadManager", "DownloadUtil---updateMediaData()");
        Uri fileUri = Uri.fromFile(new File(savePathString) );
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        context.sendBroadcast(intent);
    }
	
    /**
	 * 将歌曲加入下载队列
	 */
	public static void startDownload(Context context, String mimerId, String musicUrl, String songName, String singerName, int mimeType, int expandCp, ProgressDialog pd) {
		
		// Only mimeType 0 (TYPE_SONG) or 1 (TYPE_RING) is accepted, and isBlank also rejects the
		// literal text "null".
		if(isBlank(musicUrl) || isBlank(mimerId) || (mimeType != 0 && mimeType != 1)) {
			dismissProgressDialog(pd);
			Toast.makeText(context, R.string.not_support_download,Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadManager manager = DownloadManager.getInstance(context);
		final PathManager pm = PathManager.getInstance(context);
		String savePath = pm.getFolderPathIfMounted(FolderType.SONGS);
		String saveAddress = pm.getFolderPathIfMounted(FolderType.RINGS);
		// TYPE_RING saves to the ringtone folder and any other accepted type to the songs folder;
		// a null folder gets the not_memory_card toast.
		String folderPath = mimeType == TYPE_RING ? saveAddress : savePath;
		if(folderPath == null) {
		    dismissProgressDialog(pd);
            Toast.makeText(context, R.string.not_memory_card,Toast.LENGTH_SHORT).show();
		    return;
		}
		savePath = pm.getFolderPathIfMounted(FolderType.SONGS);
		// Nothing is inserted between folder and name, e.g. singer "a/b" and song "x" give the
		// folder path followed by "a_b-x.mp3".
		String savePathString = folderPath + toFileNamePart(singerName) + "-" + toFileNamePart(songName) + ".mp3";
	    AppLog.info("startDownload:", "savePath:"+savePathString.toString());
		DownloadInfo downloadInfo = new DownloadInfo(mimerId, mimeType, musicUrl, songName, singerName, savePathString, expandCp);
		downloadInfo.enableContinue();
		manager.add(downloadInfo);
		dismissProgressDialog(pd);
		Toast.makeText(context, R.string.add_to_download_queue,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 根据音乐的id，判断是否已经下载
	 */
	public static boolean isDownloaded(Context context, String mimerId, int mimeType) {
		DownloadManager manager = DownloadManager.getInstance(context);
		// escape quotes so the id stays inside the SQL string literal
		String whereClause = "music_id='" + String.valueOf(mimerId).replace("'", "''") + "'";
		// The download type is appended unquoted because it is an int; a null mimerId is searched
		// as the text "null".
		whereClause += " AND download_type=" + mimeType;
		List<DownloadInfo> downloadInfos = manager.query(whereClause);
		// Returns true as soon as any matching record's file exists on disk, so records whose
		// files were deleted don't count.
		if(downloadInfos != null && downloadInfos.size() > 0) {
		    for(DownloadInfo info : downloadInfos) {
		        String path = info.getSavePath();
                if(!TextUtils.isEmpty(path)) {
                    if(new File(path).exists()) {
                        return true;
                    }
                } 
            }
		}
		return false;
	}
	
	/**
	 * 将名称中的路径分隔符替换为下划线，使其只作为文件名的一部分
	 */
	private static String toFileNamePart(String name) {
		// String.valueOf turns a null name into "null"; both kinds of slash become underscores,
		// e.g. "a/b\c" gives "a_b_c".
		return String.valueOf(name).replace('/', '_').replace('\\', '_');
	}
	
	/**
	 * 判断一个字符串是否为空
	 */
	private static boolean isBlank(String string) {
		// Strings that are only whitespace, or that read "null" after trimming, such as " null ",
		// count as blank.
		return (string == null	|| string.trim().length() == 0 || string.trim().equals("null"));
	}
}
