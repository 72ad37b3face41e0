/*
 * Keys the fixed set of storage folders that PathManager maps to directory names.
 */
package com.evrevia.music.util;

/**
 * 定义存放文件的类型
 */
public enum FolderType {
    START, SONGS, RINGS, IMAGE, LYRIC
}
