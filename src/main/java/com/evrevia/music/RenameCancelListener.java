/*
 * Cancel button handler for the rename dialog: it dismisses the dialog, then finishes the rename
 * activity.
 */
package com.evrevia.music;

import android.content.DialogInterface;

final class RenameCancelListener
     implements android.content.DialogInterface.OnClickListener {
 final RenamePlaylist playlist;


 RenameCancelListener(RenamePlaylist renameplaylist) {
     this.playlist = renameplaylist;
 }

 public final void onClick(DialogInterface dialoginterface, int i) {
     playlist.dialog.dismiss();
     playlist.finish();
 }

}
