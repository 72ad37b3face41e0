/*
 * Callback that passes search results on to the fragment's mLoadCallback and then calls
 * showConfirmTip with false after success and true after an error. A failure skips mLoadCallback;
 * it logs and shows the fragment's network error instead.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class SearchResultCallback extends ResponseCallback {
    final SearchResultActivity$SearchResultFragment fragment;

    SearchResultCallback(
            SearchResultActivity$SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete2(ParseCallback response, int requestCode) {
        fragment.mLoadCallback.onComplete2(response, requestCode);
        fragment.showConfirmTip(false);
    }

    @Override
    public final void onError2(ParseCallback response, int errorCode, int requestCode) {
        fragment.mLoadCallback.onError2(response, errorCode, requestCode);
        fragment.showConfirmTip(true);
    }

    @Override
    public final void onFailure(Object... params) {
        LogUtil.logDebugTagged("SearchResultActivity", null, new Object[]{
            "\u8BBF\u95EE\u4E0D\u5230\u670D\u52A1\u5668..."
        });
        fragment.showNetworkError();
    }
}
