/*
 * Plain value object for one favorite track, not parsed from JSON. It is filled either field by
 * field after the no-argument constructor or all at once by the full constructor. toString prints
 * every field on its own line. Unset ids stay at -1 and unset references stay null, so a caller
 * can see which fields were never given.
 */
package com.evrevia.music.api.response;

import com.evrevia.music.CarrierType;

public final class FavoriteItem {
    /**
     * -1 marks an id that was never set; artistId, favoriteId and trackId follow the same rule.
     */
    public long albumId = -1;
    public String albumName = null;
    public long artistId = -1;
    public String artistName = null;
    public AudioType audioType = null;
    public long favoriteId = -1;
    public String netMusicId = null;
    public String path = null;
    public String pinyinAll = null;
    public String pinyinShort = null;
    public String sessionId = null;
    public CarrierType simType = null;
    public long trackId = -1;
    public String trackName = null;

    /**
     * Leaves every field at its declared default, so audioType and simType stay null until they
     * are assigned.
     */
    public FavoriteItem() {
    }

    /**
     * Copies the fourteen arguments one to one into the matching fields without checking any of
     * them, so nulls and negative ids pass straight through.
     */
    public FavoriteItem(long favoriteId, AudioType audioType, CarrierType simType, String netMusicId, long trackId, String trackName, long albumId, String albumName, long artistId, String artistName, String sessionId, String path, String pinyinAll, String pinyinShort) {
        this.favoriteId = favoriteId;
        this.audioType = audioType;
        this.simType = simType;
        this.netMusicId = netMusicId;
        this.trackId = trackId;
        this.trackName = trackName;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.sessionId = sessionId;
        this.path = path;
        this.pinyinAll = pinyinAll;
        this.pinyinShort = pinyinShort;
    }

    @Override
    public final String toString() {
        // Every line ends with CRLF except the last. For example, a favorite with id 7 starts
        // "FavoriteStuff: \r\n_id=7\r\n".
        String info = "FavoriteStuff: \r\n";
        info = new StringBuilder(String.valueOf(info)).append("_id=").append(this.favoriteId).append("\r\n").toString();
        // name() is called on audioType here and on simType on the next line, so both must be set
        // before toString runs.
        info = new StringBuilder(String.valueOf(info)).append("AudioType=").append(this.audioType.name()).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("SimType=").append(this.simType.name()).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("NetMusicId=").append(this.netMusicId).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("TrackId=").append(this.trackId).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("TrackName=").append(this.trackName).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("AlbumId=").append(this.albumId).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("AlbumName=").append(this.albumName).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("ArtistId=").append(this.artistId).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("ArtistName=").append(this.artistName).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("SessionId=").append(this.sessionId).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("Path=").append(this.path).append("\r\n").toString();
        info = new StringBuilder(String.valueOf(info)).append("PinyinAll=").append(this.pinyinAll).append("\r\n").toString();
        return new StringBuilder(String.valueOf(info)).append("PinyinShort=").append(this.pinyinShort).toString();
    }
}
