/*
 * Text watcher for a rename field. On each text change it removes any pending run of the
 * playlist's rename helper from the handler, gives the helper the current text, and posts it
 * again. Only the latest text is therefore applied when the handler runs.
 */
package com.evrevia.music;

import android.text.Editable;
import android.text.TextWatcher;

final class PlaylistRenameWatcher implements TextWatcher {
    final RenamePlaylist playlist;


    PlaylistRenameWatcher(RenamePlaylist playlist) {
      
    	this.playlist = playlist;
    }

    @Override
	public final void afterTextChanged(Editable editable) {
    }

    @Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Any Exception is caught and printed, so a failure here does not propagate into the text
        // widget.
        try {
            if (playlist.handler != null && playlist.renameHelper != null)
                        playlist.handler.removeCallbacks(playlist.renameHelper);
                if (charsequence != null && playlist.renameHelper != null)
                        playlist.renameHelper.setName(charsequence.toString());
                if (playlist.handler != null && playlist.renameHelper != null)
                	playlist.handler.post(playlist.renameHelper);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
