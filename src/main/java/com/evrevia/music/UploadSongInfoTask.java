/*
 * Reports on a background thread that an online song was listened to, choosing the report by the
 * song's panelSource and then recording a statistics event. Title, artist and artist id are read
 * from the service when the task runs, not when it was created. The CRBT_CM, CRBT_CT, CRBT_CU and
 * CRBT_COMMON sources produce no report and no event.
 */
package com.evrevia.music;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrevia.music.code.api.StatisticsApi;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.feedback.PostFeedOrDownloadData;
import com.evrevia.music.feedback.PostFeedOrDownloadDataModel;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.UploadReporter;

final class UploadSongInfoTask extends AsyncTask {

    /**
     * Gives access to the service whose current track details fill the report.
     */
    final MultiPlayer player;

    private MusicSongInfo songInfo;

    public UploadSongInfoTask(final MultiPlayer player, final MusicSongInfo songInfo) {
        super();
        this.player = player;
        this.songInfo = songInfo;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        SongInfo info;
        // AD and CHART build the same SongInfo and differ only in the last argument, 2 or 3,
        // passed to reportChartOrAdListen along with the song's panelId.
        switch (songInfo.panelSource) {
            case AD:
                info = new SongInfo();
                info.musicId = songInfo.getNetAudioId();
                info.musicName = player.service.getTitle();
                info.singerId = String.valueOf(player.service.getArtistId());
                info.singerName = player.service.getArtist();
                info.musicSource = AppLocal.carrier.code;
                UploadReporter.reportChartOrAdListen(player.service.getBaseContext(), info, songInfo.panelId, 2);
                break;
            case CHART:
                info = new SongInfo();
                info.musicId = songInfo.getNetAudioId();
                info.musicName = player.service.getTitle();
                info.singerId = String.valueOf(player.service.getArtistId());
                info.singerName = player.service.getArtist();
                info.musicSource = AppLocal.carrier.code;
                UploadReporter.reportChartOrAdListen(player.service.getBaseContext(), info, songInfo.panelId, 3);
                break;
            case CRBT_CM:
            case CRBT_CT:
            case CRBT_CU:
            case CRBT_COMMON:
                // Returning here also skips the statistics event below.
                return null;
            default:
                info = new SongInfo();
                String singerId = player.service.getArtistId();
                info.musicId = songInfo.getNetAudioId();
                info.musicName = player.service.getTitle();
                info.musicSource = AppLocal.carrier.code;
                // An empty or null artist id is sent as 0.
                info.singerId = TextUtils.isEmpty(singerId) ? "0" : singerId;
                info.singerName = player.service.getArtist();
                final Context context = player.service.getBaseContext();
                // Without a base context the feedback post is skipped, though info is still built
                // for the event below.
                if (context != null) {
                    PostFeedOrDownloadDataModel model = new PostFeedOrDownloadDataModel(0);
                    PostFeedOrDownloadData data = new PostFeedOrDownloadData(info.musicId,
                            info.musicName, info.musicSource, info.singerId, info.singerName);
                    // Every listen report here uses download type 0 and price "0".
                    data.downloadType = 0;
                    data.price = "0";
                    model.add(data);
                    AppLog.info("UpLoadInfo", "试听:" + data.toString());
                    StatisticsApi.feedbackDownOrListen(context.getApplicationContext(), model);
                }
                break;
        }

        final Context context = player.service.getBaseContext();
        if (context != null) {
            StatisticsApi.getInstance(context);
            // Event 6 carries the song name, id, artist name and artist id joined by
            // StatisticsApi.join, for every source except the CRBT ones.
            StatisticsApi.trackEvent(context.getApplicationContext(),
                    6,
                    StatisticsApi.join(info.musicName, info.musicId, info.singerName, info.singerId));
        }
        return null;
    }

}
