/*
 * Checks LyricManager's two save calls and its callback list, and LyricParser's reading of LRC
 * files, using files in the app's cache folder under Robolectric.
 */
package com.evrevia.music.lyric;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrevia.music.util.LyricParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricFilesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aLyricIsSavedWholeAndParsedToItsTimesInUtf8AndGbkWithItsOwnOffset() throws Exception {
		File saved = new File(app.getCacheDir(), "远方+歌手.lrc");
		LyricManager.saveLyric(saved.getPath(), "远方+歌手", "1001", "[00:00.50]远方\n[00:01.50]有一条河");
		assertEquals(Arrays.asList("[00:00.50]远方", "[00:01.50]有一条河"), Files.readAllLines(saved.toPath()));
		File fromText = new File(app.getCacheDir(), "远方.lrc");
		// This is the same text sent through saveLyricContent, whose arguments put the text first.
		// Its file must match saveLyric's file line for line.
		LyricManager.saveLyricContent("[00:00.50]远方\n[00:01.50]有一条河", fromText.getPath(), "远方", "1001");
		assertEquals(Files.readAllLines(saved.toPath()), Files.readAllLines(fromText.toPath()));

		LyricParser parser = new LyricParser();
		File utf8 = new File(app.getCacheDir(), "utf8.lrc");
		Files.write(utf8.toPath(), "[ti:远方]\n[offset:500]\n[00:01.50]远方\n[00:02.25]有一条河\n".getBytes(StandardCharsets.UTF_8));
		// [00:01.50] is 1500 ms, and [offset:500] adds 500, giving the expected 2000. Likewise
		// 2250 + 500 = 2750. The [ti:] tag yields no line at index 0.
		assertEquals(0, parser.open(utf8.getPath()));
		assertEquals(2000, parser.getLyricAt(0).time);
		assertEquals("有一条河", parser.getLyricAt(1).text.trim());
		assertEquals(2750, parser.getLyricAt(1).time);

		File gbk = new File(app.getCacheDir(), "gbk.lrc");
		Files.write(gbk.toPath(), "[00:01.50]远方\r\n[00:02.25]有一条河\r\n".getBytes(Charset.forName("GBK")));
		// The parser is reused, and this file has no offset tag, so the expected 1500 shows the
		// first file's offset did not carry over. trim() keeps the check true whether or not a \r
		// from the CRLF ending stays in the text.
		assertEquals(0, parser.open(gbk.getPath()));
		assertEquals(1500, parser.getLyricAt(0).time);
		assertEquals("有一条河", parser.getLyricAt(1).text.trim());
	}

	private static SearchCallback heard(List<String> heard, String who) {
		return new SearchCallback() {
			@Override
			public void onResult(String song, String id) {
			}

			@Override
			public void onResultDetail(String path, String song, String id) {
				heard.add(who + ":" + song);
			}
		};
	}

	@Test
	public void eachLyricScreenHearsOfSavedLyricsUntilItStopsListening() {
		LyricManager manager = new LyricManager(app);
		List<String> heard = new ArrayList<String>();
		manager.addCallback("page", heard(heard, "page"));
		manager.addCallback("desktop", heard(heard, "desktop"));
		LyricManager.saveLyric(new File(app.getCacheDir(), "a.lrc").getPath(), "a", "1", "[00:00.50]a");
		manager.removeCallback("page");
		LyricManager.saveLyric(new File(app.getCacheDir(), "b.lrc").getPath(), "b", "2", "[00:00.50]b");
		// Sorting makes the check independent of the order in which callbacks are called. "page",
		// removed before b was saved, hears only a. The static saveLyric still reaches the
		// callbacks added on this manager.
		heard.sort(null);
		assertEquals(Arrays.asList("desktop:a", "desktop:b", "page:a"), heard);
	}
}
