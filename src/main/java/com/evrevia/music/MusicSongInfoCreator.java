package com.evrevia.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for MusicSongInfo; each array slot starts null.
 */
class MusicSongInfoCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		return new MusicSongInfo(parcel, (byte) 0);
	}

	public Object[] newArray(int i) {
		return new MusicSongInfo[i];
	}
}
