/*
 * Holds the child views of one folder row so FolderListAdapter can rebind a recycled row through
 * the view tag without new lookups.
 */
package com.evrevia.music;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
    ImageView icon;
    TextView nameText;
    TextView songCountText;
    TextView pathText;
    ImageButton clickButton;
    
    final FolderListAdapter adapter;
    
    FolderViewHolder(FolderListAdapter  adapter) {
        this.adapter = adapter;
    }
    
}
