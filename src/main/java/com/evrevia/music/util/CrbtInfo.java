/*
 * Plain result holder filled by MusicUtils.getCrbtInfo.
 */
package com.evrevia.music.util;

/**
 * The ring-back state of the playing song: its ring url (net songs only) and when it was ordered
 * (-1 while it is not).
 */
public final class CrbtInfo {
	public long orderedTime = -1L;
	public String ringUrl;
}
