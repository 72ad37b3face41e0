/*
 * Keeps downloaded images as files in one directory, each named by the MD5 hex of its URL, and
 * decodes them back into Bitmaps. The constructor trims the directory once: it sorts the files by
 * last-modified time with FileTimeComparator and deletes the oldest share. getBitmap refreshes a
 * file's time on each hit, so images in frequent use survive later trims. ImageDownloadManager
 * writes new files through getFilePath and copyStream.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.evrevia.music.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DiskImageCache {
	private String cacheDir;
	private static final String TAG = DiskImageCache.class.getSimpleName();

	public DiskImageCache(String cacheDir) {

		// cacheDir is joined to file names without a separator, so it must end with one.
		this.cacheDir = cacheDir;
		prepareDir(this.cacheDir);

	}

	/**
	 * Copies in 1 KB chunks until read returns -1, then closes both streams; any exception is
	 * printed and swallowed, so the caller cannot tell a partial copy from a full one.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1 * 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);

				if (count == -1)
					break;

				os.write(bytes, 0, count);
			}
			is.close();
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Drops the oldest 40% of files when the cache exceeds 50 MB or free space is below 10 MB
	private boolean prepareDir(String cacheDir) {
		boolean flag = false;

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LogUtil.logError(TAG, "SD卡已拔出");
		} else {
			File dir = new File(cacheDir);
			File[] files = dir.listFiles();

			if (files == null || files.length == 0) {
				flag = true;
			} else {

				int size = 0;
				for (int i = 0; i < files.length; i++) {
					size += files[i].length();
				}

				// The deletion count is 40% of the file count, truncated: 25 files give
				// (int)(0.4*25) = 10, which are the first ten after sorting oldest first.
				if (size > 50 * 1024 * 1024 || 10 > availableMegabytes(this.cacheDir)) {
					int removeFactor = (int) (0.4 * files.length);
					Arrays.sort(files, new FileTimeComparator(this, (byte) 0));
					for (int i = 0; i < removeFactor; i++) {
						files[i].delete();
					}

				}

				// This check runs after any deletion; the result is true only with more than 50 MB
				// free, and it is false whenever storage is not mounted.
				if (availableMegabytes(this.cacheDir) > 50) {
					flag = true;
				}
			}

		}
		return flag;
	}

	private static int availableMegabytes(String path) {
		StatFs statfs = new StatFs(path);
		// Free space is available blocks times block size, divided down to megabytes and
		// truncated, so 10.9 MB counts as 10.
		double availableMegs = (double) statfs.getAvailableBlocks()
				* (double) statfs.getBlockSize() / 1024 / 1024;
		return (int) availableMegs;
	}

	private static String md5Hex(String pNewPassword) {
		String md5result;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(pNewPassword.getBytes());
			byte[] resultToBinary = md5.digest();
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < resultToBinary.length; i++) {
				// Masking with 0xff turns a negative byte into 0..255, and a single hex digit gets
				// a leading zero, so every byte yields two characters, 32 in all.
				String hex = Integer.toHexString(0xff & resultToBinary[i]);
				if (hex.length() == 1)
					result.append('0');
				result.append(hex);
			}
			md5result = result.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the file name falls back to the decimal hashCode of the URL.
			md5result = String.valueOf(pNewPassword.hashCode());
			e.printStackTrace();
		}

		return md5result;
	}

	public final Bitmap getBitmap(String url) {
		String filePath = cacheDir + md5Hex(url);
		File file = new File(filePath);

		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				file = new File(filePath);
				// Touching the time after a successful decode marks the file as recently used for
				// the next trim in prepareDir.
				file.setLastModified(System.currentTimeMillis());
			} else {
				// A file that does not decode is deleted, so the next request downloads it again.
				file.delete();
			}
			return bitmap;
		}

		return null;
	}

	/**
	 * Uses the same path rule as getBitmap, so a file written here is the one getBitmap later
	 * reads.
	 */
	public final String getFilePath(String url) {
		String filePath = md5Hex(url);
		filePath = cacheDir + filePath;
		return filePath;
	}
}
