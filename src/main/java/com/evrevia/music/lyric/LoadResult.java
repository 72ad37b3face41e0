/*
 * Outcome codes that LyricParser.load and its file loader return to callers.
 */
package com.evrevia.music.lyric;

public enum LoadResult {
	Error, Reopen, Fail, NotExists, Empty, TypeNotClear, Success, NotSupported
}
