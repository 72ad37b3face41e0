/*
 * Resolves app folder paths as root/JoyorMusic/folder/ with a trailing separator. The root is
 * external storage, or the app cache directory when external storage is not mounted. A single
 * instance, built from the application context, holds the folder-name map and the last resolved
 * path in currentPath. getAvailableSpaceMb measures that path, so a folder-path method must run
 * before it.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PathManager {
    private static PathManager instance;
    private Context context;
    /**
     * Written by both folder-path methods and read by getAvailableSpaceMb.
     */
    private String currentPath;
    private String externalPath;
    /**
     * Maps each FolderType to a lowercase folder name. Every enum constant has an entry, so a
     * lookup never returns null.
     */
    private Map folderNames;

    private PathManager(Context context) {
        this.context = context;
        folderNames = new HashMap();
        folderNames.put(FolderType.START, "start");
        folderNames.put(FolderType.SONGS, "songs");
        folderNames.put(FolderType.RINGS, "rings");
        folderNames.put(FolderType.IMAGE, "image");
        folderNames.put(FolderType.LYRIC, "lyric");
    }

    /**
     * Wraps the application context, so the singleton holds no Activity.
     */
    public static PathManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PathManager.class) {
                instance = new PathManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 检查所在路径的剩余空间是否足够
     * 
     * @param path 路径
     * @param size 存储大小，单位是MB
     * @return 留出20M后剩余空间大于size时返回true
     */
    public static boolean hasEnoughSpace(String path, long size) {
        // 资存储空间的StatFs变量
        StatFs statFs = new StatFs(path);
        // sd卡存储块大小
        long blockSize = statFs.getBlockSize();
        // sd卡可用块数
        long blockCount = statFs.getAvailableBlocks();
        // sd卡剩余空间
        long availableSpare = (blockSize * blockCount) >> 20;
        // 留出20M的空间
        availableSpare -= 20;

        // For example, 1,073,741,824 free bytes is 1024 MiB. Minus 20 that leaves 1004, so size
        // 1003 passes and 1004 fails.
        return availableSpare > size;
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * When storage is unmounted, this returns the last mounted path seen, or null if none was ever
     * seen.
     */
    public final String getExternalPath() {
        if (isExternalStorageMounted()) {
            externalPath = Environment.getExternalStorageDirectory().getPath();
            AppLog.debugTagged("PathManager", "path = " + externalPath);
        }
        return externalPath;
    }

    public final String getFolderPath(FolderType type) {
        if (isExternalStorageMounted()) {
            StringBuilder builder =
                new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(
                    "JoyorMusic").append(File.separator).append((String) folderNames.get(type)).append(File.separator);
            currentPath = builder.toString();
            AppLog.debugTagged("PathManager", "path = " + currentPath);
        } else {
            StringBuilder builder =
                new StringBuilder(context.getCacheDir().getAbsolutePath()).append(File.separator).append("JoyorMusic")
                    .append(File.separator).append((String) folderNames.get(type)).append(File.separator);
            currentPath = builder.toString();
            AppLog.debugTagged("PathManager", "path = " + currentPath);
        }

        File file = new File(currentPath);
        // Returns null when the folder is missing and cannot be created, though currentPath still
        // keeps the attempted path.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return currentPath;
    }

    public final long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(currentPath);
        // Casting to long before multiplying keeps large volumes from overflowing int; the shift
        // turns bytes into MiB.
        return ((long) statFs.getBlockSize() * statFs.getAvailableBlocks()) >> 20;
    }

    public final String getFolderPathIfMounted(FolderType type) {
        // Reset first, so an unmounted card leaves currentPath null. Unlike getFolderPath, this
        // neither falls back to the cache directory nor creates the folder.
        currentPath = null;
        if (isExternalStorageMounted()) {
            StringBuilder builder =
                new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(File.separator).append(
                    "JoyorMusic").append(File.separator).append(((String) folderNames.get(type)).toLowerCase())
                    .append(File.separator);
            currentPath = builder.toString();
            AppLog.debugTagged("PathManager", "path = " + currentPath);
        }
        return currentPath;
    }
}
