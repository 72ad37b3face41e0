/*
 * Passes the song info, the first strategy's bizCode and the dialog's intent to
 * fetchStrategyAndDownload, then finishes the dialog. The strategy list must hold at least one
 * entry.
 */
package com.evrevia.music.view;

import android.view.View;

import com.evrevia.music.api.response.StrategyInfo;
import com.evrevia.music.download.DownloadBusiness;

/**
 *文件下载监听，实现onClick()方法
 *
 */
final class PurchaseConfirmListener implements View.OnClickListener {
    
    final CustomerDialog dialog;
    
    PurchaseConfirmListener(CustomerDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	DownloadBusiness.fetchStrategyAndDownload(dialog.songInfo, dialog.strategyList.strategies.get(0).bizCode, dialog.intent);
	dialog.finish();
    }
}
