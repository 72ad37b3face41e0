/*
 * Parcelable creator for MusicSongInfo: rebuilds one instance through its Parcel constructor and
 * allocates typed arrays of the requested size, each slot null.
 */
package com.evrevia.music;

import android.os.Parcel;
import android.os.Parcelable;

class MusicSongInfoCreator implements Parcelable.Creator<MusicSongInfo> {

	public MusicSongInfo createFromParcel(Parcel parcel) {
		return new MusicSongInfo(parcel);
	}

	public MusicSongInfo[] newArray(int i) {
		return new MusicSongInfo[i];
	}
}
