/*
 * Forwards content changes of the source cursor to SortedIndexCursor.dispatchChange; with a null
 * handler, onChange runs on the thread that sends the notification.
 */
package com.evrevia.music.util;

import android.database.ContentObserver;

final class CursorContentObserver extends ContentObserver {
    final SortedIndexCursor owner;
    
    public CursorContentObserver(SortedIndexCursor owner) {
    	super(null);
  	    this.owner = owner;
   }
   
    @Override
	public final boolean deliverSelfNotifications() {
		return false;
	}
	
    @Override
	public final void onChange(boolean selfChange) {
		owner.dispatchChange();
	}
}
