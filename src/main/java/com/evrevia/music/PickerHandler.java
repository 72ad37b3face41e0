/*
 * Applies song-list updates to the picker on the thread whose looper the handler was created with.
 * Message 16 replaces the song list with its ArrayList payload and refreshes the adapter; 17 shows
 * the empty view and 18 the loading view.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class PickerHandler extends Handler {
	final MusicPicker picker;
	PickerHandler(MusicPicker picker) {
		super();
		this.picker=picker;
	}
	@Override
	public final void handleMessage(Message param) {
        switch (param.what) {
        case 16: {
            // A null payload leaves the current list in place.
            if (param.obj != null) {
                picker.songs = (ArrayList<SongItem>) param.obj;
                picker.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        case 17: {
            picker.showEmptyView();
            return;
        }
        case 18: {
        	picker.showLoadingView();
            return;
        }
        default: {
        	break;
        }
        }
    }
}
