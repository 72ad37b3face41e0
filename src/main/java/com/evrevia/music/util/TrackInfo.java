/*
 * Holds the playback service's description of the current song as plain public fields, and can
 * read the embedded cover of a local file. The -1 defaults mark ids that were never set, and OTHER
 * is the default panel source.
 */
package com.evrevia.music.util;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.evrevia.music.AppLocal;
import com.evrevia.music.PanelSource;

/**
 * What the playback service is playing now, as it last published it. Net songs have a netId and
 * trackId -1; local songs have a media-store trackId.
 */
public final class TrackInfo {
	public String path;
	public String netId;
	public String trackName;
	public String artistName;
	public String albumName;
	public String panelId;
	public String panelName;
	public PanelSource panelSource = PanelSource.OTHER;
	public long albumId = -1L;
	public long artistId = -1L;
	public long trackId = -1L;

	/**
	 * The embedded picture of a local track; net songs and files without one give null.
	 */
	public byte[] getAlbumArtData() {
		// A trackId below zero marks a net song, so no file is opened; a missing path stops it the
		// same way.
		if (path == null || trackId < 0L) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// path is parsed as a URI, so it may be a content: or file: address. A source the
			// retriever cannot open throws a RuntimeException, which gives null.
			retriever.setDataSource(AppLocal.getInstance(), Uri.parse(path));
			return retriever.getEmbeddedPicture();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// The retriever is released on every path, and an error while releasing is
				// ignored, so the picture or null is still returned.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public String toString() {
		return "TrackInfo [path=" + path + ", netId=" + netId + ", track=" + trackName + ", artist=" + artistName
				+ ", album=" + albumName + ", src=" + panelSource + "(" + panelId + ")" + panelName + ", trackId="
				+ trackId + "]";
	}
}
