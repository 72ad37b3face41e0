/*
 * Dispatcher for the download strategy screen. Callbacks and the finish receiver send it messages,
 * and it updates dialogs, toasts, buttons and bars on the handler's thread. what -1 means an
 * error, 0 a success and Integer.MAX_VALUE a finished download. arg1 carries the request code:
 * code 2 brings a SongInfo used for the singer image, while codes 1 and 65536 bring a
 * DownloadUrlInfo.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrevia.music.api.response.DownloadUrlInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.DownloadUtil;

final class DownloadStrategyHandler extends Handler {

    final SelectDownLoadStrategy strategy;

    DownloadStrategyHandler(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Errors for request 2 only close the dialog. For other codes the handler also logs,
            // then toasts the server's resultDes, or a fixed fallback text when that is empty. It
            // toasts nothing when obj is null.
            case -1:
                DownloadUtil.dismissProgressDialog(strategy.progressDialog);
                if (msg.arg1 != 2) {
                    DownloadUrlInfo info = (DownloadUrlInfo) msg.obj;
                    AppLog.errorTagged("SelectDownLoadStrategy",
                            (new StringBuilder()).append("onError:")
                                    .append(info != null ? info.resultDes : null).toString());
                    if (info != null) {
                        String resultDes = TextUtils.isEmpty(info.resultDes) == true ? "获取下载地址失败"
                                : info.resultDes;
                        Toast.makeText(strategy.context, resultDes, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 0:
                DownloadUtil.dismissProgressDialog(strategy.progressDialog);
                AppLog.errorTagged("SelectDownLoadStrategy", (new StringBuilder()).append(
                        "resquestCode").append(msg.arg1).toString());
                // The SongInfo is kept on the strategy before its singerPicDir is passed to
                // loadSingerImage.
                if (msg.arg1 == 2) {
                    strategy.songInfo = (SongInfo) msg.obj;
                    String singerUrl = strategy.songInfo.singerPicDir;
                    LogUtil.logDebug((new StringBuilder()).append("歌手图片地址：")
                            .append(singerUrl).toString());
                    SelectDownLoadStrategy.loadSingerImage(strategy, singerUrl);
                } else {
                    DownloadUrlInfo info = (DownloadUrlInfo) msg.obj;
                    AppLog.errorTagged("SelectDownLoadStrategy",
                            (new StringBuilder()).append("onSuccess:")
                                    .append(info.resultDes).toString());
                    // A success with any code other than 65536 or 1 is logged and goes no further.
                    if (msg.arg1 == 65536) {
                        SelectDownLoadStrategy.startDubiDownload(strategy, info);
                    } else if (msg.arg1 == 1) {
                        SelectDownLoadStrategy.onDownloadUrlReceived(strategy, info);
                    }
                }
                break;

            // sent by DownloadFinishBroadcastReceiver
            case Integer.MAX_VALUE:
                DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                // Quality type 0 refreshes the normal bar and re-enables the first button. Any
                // other value refreshes the height bar and the second button.
                if (downloadInfo.getMusicQhType() == 0) {
                    AppLog.info("SelectDownLoadStrategy", "MusicQHType:normal");
                    strategy.showNormalDownBar(strategy.normalStrategy);
                    SelectDownLoadStrategy.enableButton(strategy.strategyOneBtn);
                } else {
                    AppLog.info("SelectDownLoadStrategy", "MusicQHType:height");
                    strategy.showHeightDownBar2(strategy.heightStrategy);
                    SelectDownLoadStrategy.enableButton(strategy.strategyTwoBtn);
                }
                break;

        }
    }
}
