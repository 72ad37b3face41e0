/*
 * Caches one tone row's views so CrbtListAdapter can rebind a recycled row without looking them up
 * again.
 */
package com.evrevia.music;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ViewHolder {

    TextView toneName;
    TextView toneArtist;
    TextView validLabel;
    TextView validDate;
    ImageButton setButton;
    final CrbtListAdapter adapter;
    
    public ViewHolder(CrbtListAdapter adapter){
    	this.adapter = adapter;
    }
}
