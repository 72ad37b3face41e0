package com.evrevia.music;

/**
 * Reads the track details from the bar's last intent, builds an "artist-track" title, shows it in
 * titleText and then updates progress and refreshes the bar. Nothing happens when there is no last
 * intent.
 */
final class SongInfoUpdateTask implements Runnable {
	final MiniMusicPlayBar bar;

	SongInfoUpdateTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		if (bar.lastIntent != null) {
			long albumId = bar.lastIntent.getLongExtra("albumId", -1);
			long artistId = bar.lastIntent.getLongExtra("artistId",
					-1);
			long trackId = bar.lastIntent.getLongExtra("trackId", -1);
			String albumName = bar.lastIntent.getStringExtra("albumName");
			String artistName = bar.lastIntent
					.getStringExtra("artistName");
			String trackName = bar.lastIntent.getStringExtra("trackName");

			String netId = bar.lastIntent.getStringExtra("netId");
			String path = bar.lastIntent.getStringExtra("path");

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
			// With an artist the title becomes "artist-track", e.g. artist "A" and a null track
			// give "A-".
			if (artistName != null) {
				trackName = new StringBuilder(String.valueOf(artistName))
						.append("-").append(trackName).toString();
			}

			// A title made only of dashes and spaces becomes empty, e.g. an empty artist and track
			// give "-", which ends up as "".
			if (trackName.trim().replace("-", "").equals("")) {
				trackName = "";
			}
			bar.titleText.setText(trackName);
			// Progress and the rest of the bar are refreshed after the title is set.
			bar.updateProgress();
			bar.refreshView();
		}
	}
}
