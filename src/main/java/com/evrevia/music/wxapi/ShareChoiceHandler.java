/*
 * Carries one share request's title, text, URL, tag and bitmap from the share dialog to
 * AppLocal.shareMusicToWeiXin. The first argument of that call is chosen from the grid position
 * the user tapped. ShareUtil builds one handler per dialog and ShareItemClickListener calls
 * onChoice, so these fields stay fixed for that dialog's lifetime.
 */
package com.evrevia.music.wxapi;

import android.graphics.Bitmap;

import com.evrevia.music.AppLocal;
import com.evrevia.music.util.AppLog2;

/**
 * @Description: Shares to the WeChat target chosen in the share dialog.
 */
final class ShareChoiceHandler implements ShareChoiceCallback {
    private final com.tencent.mm.sdk.openapi.e api;
    private final String sharetitle;
    private final String sharetext;
    private final String shareurl;
    private final String sharetag;
    private final Bitmap bmp;

    ShareChoiceHandler(final com.tencent.mm.sdk.openapi.e api, final String sharetitle, final String sharetext, final String shareurl, final String sharetag, final Bitmap bmp) {
        this.api = api;
        this.sharetitle = sharetitle;
        this.sharetext = sharetext;
        this.shareurl = shareurl;
        this.sharetag = sharetag;
        this.bmp = bmp;
    }

    @Override
    public final void onChoice(int whichButton) {
    	AppLog2.infoWithTag("WXShareUtil", "whichButton =  " + whichButton);
        // Positions follow the item order in ShareUtil.showShareDialog: 0 is the friend cell and
        // passes 1, and 1 is the moments cell and passes 2. Any other position shares nothing.
        switch (whichButton) {
            case 0:
                AppLocal.shareMusicToWeiXin(1, api, sharetitle, sharetext, shareurl, sharetag, bmp);

                break;

            case 1:
                AppLocal.shareMusicToWeiXin(2, api, sharetitle, sharetext, shareurl, sharetag, bmp);
                break;

            default:
                break;
        }
    }
}
