/*
 * Runnable that holds the latest name text, starting as an empty string. When run, it asks
 * RenamePlaylist to update its confirm button for that name.
 */
package com.evrevia.music;

final class RenameSearchTask
     implements Runnable {
 public RenameSearchTask(RenamePlaylist playlist) {
    this.playlist = playlist;
    name = "";
 }

 public final void setName(String s) {
     name = s;
 }

 public final void run() {
	 RenamePlaylist.updateConfirmButton(playlist, name);
 }
 
 final RenamePlaylist playlist;
 private String name;
 

}
