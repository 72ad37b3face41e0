package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Updates the lyric view according to message codes read from msg.what. Code 1 shows the current
 * lyric text and highlights the line, using the "lyric", "index" and "time" entries of the
 * fragment's lyricData. Codes 2, 3 and 5 replace the text and remove the touch listener. Code 4
 * attaches the fragment's touch listener. Any exception is swallowed, which leaves the view as it
 * was.
 */
final class LyricHandler extends Handler {
	final MusicCurrentLyricFragment fragment;

	LyricHandler(MusicCurrentLyricFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// 显示当前歌词
			case 1:
				if (fragment.lyricView != null) {
					fragment.lyricText = (String) fragment.lyricData.get("lyric");

					// The text is replaced only when it is non-empty and differs from what is
					// shown, so repeated messages don't reset the view.
					if (!TextUtils.isEmpty(fragment.lyricText)
							&& (!fragment.lyricText.equals(fragment.lyricView.getText()))) {
						fragment.lyricView.setText(fragment.lyricText);
					}
					// A missing or non-numeric "index" or "time" entry throws here, and the catch
					// below ends the update.
					int index = Integer.parseInt(fragment.lyricData.get("index").toString());
					long time = Long.parseLong(fragment.lyricData.get("time").toString());

					int textHeight = fragment.lyricView.getLineHeight();

					// A negative index skips highlighting and scrolling.
					if (index >= 0) {
						LogUtil.logDebugTagged(
								"MusicCurrentLyricFragment",
								"当前歌词",
								new Object[] { "idx= " + index, "time=" + time,
										fragment.lyricView.getLineText(index) });
						fragment.lyricView.setHighlightLine(index);
						// The offset is one line height per line, e.g. 40 px lines at index 3 give
						// 120.
						fragment.lyricView.setScrollOffset(textHeight * index);
						// The scroll duration is capped at 1500 ms; shorter times lose 500 ms,
						// e.g. time 2000 gives 1500 and time 1200 gives 700.
						fragment.lyricView.startScrolling(textHeight, time > 1500L ? 1500L : (time - 500L));
					}
				}

				break;
			// 设置结果为无歌词
			case 2:
				// The leading newlines push the status message down from the top of the view.
				fragment.lyricView.setText("\n\n\n\n\n" + fragment.getString(R.string.no_lyric));
				fragment.lyricView.setOnTouchListener(null);

				break;
			// 歌词加载中
			case 3:
				fragment.lyricView.setText("\n\n\n\n\n" + fragment.getString(R.string.lyric_loading));
				fragment.lyricView.setOnTouchListener(null);

				break;
			// 有歌词显示
			case 4:
				fragment.lyricView.setOnTouchListener(fragment.touchListener);
				break;
			// 清空歌词
			case 5:
				fragment.lyricView.setText("");
				fragment.lyricView.setOnTouchListener(null);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}

	}
}
