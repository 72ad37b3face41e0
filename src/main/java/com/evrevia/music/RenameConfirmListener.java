/*
 * Confirm button handler for renaming a playlist. It reads the typed name and checks it against
 * the old name and the set of existing playlist names. An unchanged name just finishes the
 * activity. A name already in use reopens the rename dialog with an "exists" message. Any other
 * name is written to the media store's playlists table and confirmed with a toast.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.widget.Toast;

final class RenameConfirmListener implements android.content.DialogInterface.OnClickListener {
    final RenamePlaylist playlist;


    RenameConfirmListener(RenamePlaylist renameplaylist) {
      
        this.playlist = renameplaylist;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = playlist.nameInput.getText().toString();
        LogUtil.logDebugTagged("MV_PL", "Step 3", new Object[] {
            (new StringBuilder()).append("newName=").append(s).toString(), (new StringBuilder()).append("old=").append(playlist.mOldName).toString()
        });
        if (playlist.mOldName.equals(s)) {
        	playlist.finish();
            return;
        }
        if (playlist.playlistNames.contains(s)) {
        	// The dismiss listener is cleared first, so dismissing here does not run that listener
        	// before the dialog is shown again.
        	playlist.dialog.setOnDismissListener(null);
        	playlist.dialog.dismiss();
        	playlist.showRenameDialog( (new StringBuilder()).append("\"").append(s).append("\"").append(playlist.getString(R.string.playlist_exists)).toString());
            return;
        } else {
            android.content.ContentResolver contentresolver = playlist.getContentResolver();
            android.content.ContentValues contentvalues = new android.content.ContentValues(1);
            contentvalues.put("name", s);
            // Updates only the row whose _id equals renameId; for example, renameId 12 gives the
            // selection args {"12"}.
            contentresolver.update(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentvalues, "_id=?", new String[] {
               Long.valueOf(playlist.renameId).toString()
            });
            Toast.makeText(playlist.getBaseContext(), String.format("\"%s\"%s\"%s\"", new Object[] {
               playlist.mOldName, playlist.getString(R.string.playlist_rename), s
            }), 0).show();
            return;
        }
    }
}
