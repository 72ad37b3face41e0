/*
 * Mutable public fields for one grid cell (id, title, name, image URL), each bound to its owning
 * fragment.
 */
package com.evrevia.music;

/**
 * Grid item, an item on GridView(cell).
 */
public final class GridItem {
    public int id;
    public String title;
    public String name;
    public String imageUrl;

    final BaseGridFragment fragment;

    protected GridItem(BaseGridFragment fragment) {
        this.fragment = fragment;
    }
}
