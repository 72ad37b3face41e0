/*
 * Handles taps on items of a group's inner grid. The group index lives in the base listener and
 * the adapter moves it when a row is reused; the child index comes with each event, and both are
 * written to the adapter for the context menu.
 */
package com.evrevia.music;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;

import com.evrevia.music.util.ListItemListener;

final class SongItemActionListener extends ListItemListener {
    final GridCategoryListAdapter adapter;

    public SongItemActionListener(GridCategoryListAdapter adapter, int position) {
        super(position);
        this.adapter = adapter;
    }

    @Override
    public final void onItemClicked(int position) {
        adapter.selectedChild = position;
        adapter.selectedGroup = super.getPosition();
        adapter.activity.selectedAlbum = adapter.activity.sectionItems
                .get(adapter.selectedGroup).get(adapter.selectedChild).getTitle();
        // Requests a track list of this type with the item's title as "album";
        // FLAG_ACTIVITY_NEW_TASK lets the start work when the adapter's context is not an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.EMPTY, "vnd.evrevia.cursor.dir/track");
        intent.putExtra("album", adapter.activity.selectedAlbum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }

    @Override
    public final void onCreateMenu(ContextMenu menu) {
        // Relies on selectedGroup and selectedChild set by onItemLongClicked just before; the
        // header shows the item's artist, and ids 9 and 10 identify the two actions.
        adapter.activity.albumName = adapter.activity.sectionItems.get(adapter.selectedGroup).get(adapter.selectedChild).getArtist();
        menu.setHeaderTitle(adapter.activity.albumName);
        menu.add(0, 9, 0, R.string.play_selection);
        menu.add(0, 10, 0, R.string.delete_item);
    }

    @Override
    public final boolean onItemLongClicked(int position) {
        adapter.selectedChild = position;
        adapter.selectedGroup = super.getPosition();
        adapter.activity.selectedAlbum = adapter.activity.sectionItems.get(adapter.selectedGroup).get(adapter.selectedChild).getTitle();
        adapter.activity.selectedArtist = adapter.activity.sectionItems.get(adapter.selectedGroup).get(adapter.selectedChild).getCoverUrl();
        // Returning false leaves the long click unconsumed, so the grid goes on to show the
        // context menu.
        return false;
    }
}
