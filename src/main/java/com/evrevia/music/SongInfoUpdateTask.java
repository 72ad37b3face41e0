package com.evrevia.music;

/**
 * Shows the most recently received song info on the mini bar and refreshes progress and play
 * state.
 */
final class SongInfoUpdateTask implements Runnable {
	final MiniMusicPlayBar bar;

	SongInfoUpdateTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		if (bar.songInfoIntent != null) {
			// Missing ids come back as -1.
			long albumId = bar.songInfoIntent.getLongExtra("albumId", -1);
			long artistId = bar.songInfoIntent.getLongExtra("artistId",
					-1);
			long trackId = bar.songInfoIntent.getLongExtra("trackId", -1);
			String albumName = bar.songInfoIntent.getStringExtra("albumName");
			String artistName = bar.songInfoIntent
					.getStringExtra("artistName");
			String trackName = bar.songInfoIntent.getStringExtra("trackName");

			String netId = bar.songInfoIntent.getStringExtra("netId");
			String path = bar.songInfoIntent.getStringExtra("path");

			LogUtil.logDebugTagged(
					"MusicPlayBarLayout",
					"mini-bar接收到播放服务发出的广播, 刚刚解析出的将要播放歌曲的信息",
					new Object[] {
							new StringBuilder("albumId = ").append(albumId)
									.toString(),
							"artistId = " + artistId, "trackId = " + trackId,
							"albumName = " + albumName,
							"artistName = " + artistName,
							"trackName = " + trackName, "netId = " + netId,
							"path = " + path });

			/****** 解析出的数据 ******/

			if (trackName == null) {
				trackName = "";
			}
			// With an artist the label becomes "artist-track"; without one it is the track name
			// alone.
			if (artistName != null) {
				trackName = new StringBuilder(String.valueOf(artistName))
						.append("-").append(trackName).toString();
			}

			// A label made only of spaces and dashes, such as "-" from an empty artist and track,
			// is shown as empty.
			if (trackName.trim().replace("-", "").equals("")) {
				trackName = "";
			}
			bar.songNameView.setText(trackName);
			bar.refreshProgress();
			bar.updatePlayState();
		}
	}
}
