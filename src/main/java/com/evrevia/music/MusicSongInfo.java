/*
 * Parcelable record of one track: type, media-store audio id, file path, online id, an enabled
 * flag and panel id, name and source. writeToParcel and the Parcel constructor must keep the same
 * field order: enabled as an int, then type, audioId, path, netAudioId, panelId, panelName and the
 * panelSource name. An unknown panel source name becomes OTHER on reading.
 */
package com.evrevia.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐相关信息
 * 
 */
public class MusicSongInfo implements Parcelable {


	
	/** 媒体库中音频表_ID */
	private long audioId;
	// 音频地址
	private String path;
	private int type;
	// netAudioId 为网络音乐id
	private String netAudioId;

	/**
	 * Written to the parcel as 1 or 0 and read back as true only for 1.
	 */
	public boolean enabled = true;
	public String panelId = "";
	public String panelName = "";
	public PanelSource panelSource = PanelSource.OTHER;

	/**
	 * Panel fields keep their defaults: empty id and name, source OTHER.
	 */
	public MusicSongInfo(int type, long audioId, String path, String netAudioId){
		
		
		this.type = type;
		this.audioId = audioId;
		this.path = path;
		this.netAudioId = netAudioId;
		
	}
	
	/**
	 * Type and audioId stay 0 and path and netAudioId stay null.
	 */
	public MusicSongInfo(){
		
		
	}
	
	public MusicSongInfo(int type, long audioId, String path, String netAudioId,String panelId,String panelName,PanelSource panelSource){
		
		this.type = type;
		this.audioId = audioId;
		this.path = path;
		this.netAudioId = netAudioId;
		this.panelId = panelId;
		this.panelName = panelName;
		this.panelSource = panelSource;
		
	}
	
	public final String getNetAudioId(){
		
		return netAudioId;
		
	}
	
	public final int getType(){
		
		return type;
		
	}
	
	public final long getAudioId(){
		
		return audioId;
		
	}
	
	public final String getPath(){
		
		return path;
		
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// A change to this order must be made in the Parcel constructor as well.
		out.writeInt(enabled ? 1 : 0);
		out.writeInt(type);
		out.writeLong(audioId);
		out.writeString(path);
		out.writeString(netAudioId);
		out.writeString(panelId);
		out.writeString(panelName);
		// The enum is written by name, so panelSource must not be null here.
		out.writeString(panelSource.name());
	}

	@Override
	public String toString() {

		String message = "MusicSongInfo:";
		message += "mType=" + type;
		message += "mAudioId=" + audioId;
		message += "mPath=" + path;
		message += "mNetAudioId=" + netAudioId;
		message += "pnlId = " + panelId;
		message += "pnlName = " + panelName;
		message += "pnlSrc = " + panelSource.name();

		return message;
	}

	MusicSongInfo(Parcel in) {

		this.enabled = in.readInt() == 1 ? true : false;
		this.type = in.readInt();
		this.audioId = in.readLong();
		this.path = in.readString();
		this.netAudioId = in.readString();
		
		this.panelId = in.readString();
		this.panelName = in.readString();
		String pnlSrc = in.readString();
		// Only a name listed in PanelSource.categoryNames reaches valueOf, which throws for
		// unknown names; any other value becomes OTHER.
		if (PanelSource.categoryNames.contains(pnlSrc))
			panelSource = PanelSource.valueOf(pnlSrc);
		else
			panelSource = PanelSource.OTHER;

	}

	/**
	 * Parcelable needs a static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MusicSongInfo> CREATOR = new MusicSongInfoCreator();

}
