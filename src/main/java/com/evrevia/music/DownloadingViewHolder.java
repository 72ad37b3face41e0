/*
 * Caches the child views of one download row so DownloadingAdapter.getView can rebind a recycled
 * row without repeated findViewById lookups.
 */
package com.evrevia.music;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadingViewHolder {
    ImageView stateIcon;
    TextView songName;
    TextView artistName;
    ProgressBar progressBar;
    ImageView deleteButton;
    
    final DownloadingAdapter adapter;
    
    DownloadingViewHolder(DownloadingAdapter  adapter) {
        this.adapter = adapter;
    }
    
}
