/*
 * Handles the song-details response for the current song in the mini bar. On success it saves the
 * song's lyric text to the lyric folder when the service is bound. Then, if an image url is found
 * and bar.musicManager exists, it records that url in MusicUtils.currentAlbumImageUrl and posts an
 * ImageLoadTask on bar.progressHandler. A failure is only logged, and an error is ignored.
 */
package com.evrevia.music;

import android.text.TextUtils;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.lyric.LyricManager;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

final class SongInfoCallback extends ResponseCallback {
    final MiniMusicPlayBar bar;
    SongInfoCallback(MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void onFailure(Object... objects) {
        LogUtil.logDebugTagged("MusicPlayBarLayout", null, 
                new Object[] { "访问不到服务器..." });
    }
    @Override
    public final void onComplete2(ParseCallback entity, int type) {
        // 获取到了专辑图片地址
        SongInfo info = (SongInfo) entity;
        if (info != null) {
            LogUtil.logDebugTagged("MusicPlayBarLayout","onComplete Album url :" + info.albumPicDir, new Object[0]);
            String imgUrl = info.albumPicDir;
            // The album picture is preferred; an empty one falls back to the singer picture, which
            // may be empty too, and then no image is loaded.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = info.singerPicDir;
                LogUtil.logDebugTagged("MusicPlayBarLayout","mSingerImageUrl url :"
                                + info.singerPicDir, new Object[0]);
            }
            LogUtil.logDebug("通过歌曲Id获取歌曲详情成功, 电信需要对歌词进行处理并保存.");
            if (bar.musicService != null) {
                // If reading the current track throws before either name is set, the lyric is
                // still saved, as unknown+temp.lrc.
                String songName = "unknown";
                String singerName = "temp";
                try {
                    singerName = MusicUtils.getCurrentTrack().artistName;
                    songName = MusicUtils.getCurrentTrack().trackName;
                } catch (Exception e) {
                    LogUtil.logError("MusicPlayBarLayout", "获取歌曲名称失败...", e);
                }
                String path = PathManager.getInstance(bar.appContext).getFolderPath(FolderType.LYRIC);
                // The lyric file name joins song and singer with a plus, as the lyric page and the
                // desktop lyric look it up: song "B" and singer "A" give "B+A.lrc".
                String fileName = String.format("%s+%s", songName, singerName);
                LyricManager.saveLyric(path + fileName + ".lrc", fileName, info.musicId, info.lrc);
            }
            if (TextUtils.isEmpty(imgUrl) || bar.musicManager == null) {
                return;
            } else {
                // 加载图片.
                MusicUtils.currentAlbumImageUrl = imgUrl;
                bar.progressHandler.post(new ImageLoadTask(this, imgUrl));
            }
        }
    }
    @Override
    public final void onError2(ParseCallback entity, int type, int error) {
        
    }
}
