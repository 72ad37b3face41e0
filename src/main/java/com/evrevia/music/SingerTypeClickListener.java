/*
 * Opens OnlineGroupTypeActivity for the tapped singer type, passing the item's id as "type_id" and
 * its name as "type_name"; the position, id and name are first stored on the fragment.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SingerTypeClickListener implements AdapterView.OnItemClickListener {
    final OnlineSingerFragment fragment;

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // columnCount holds the tapped position and numberPerPage the item's id, so these fields
        // keep the last chosen type after the activity starts.
        fragment.columnCount = position;
        fragment.numberPerPage = fragment.items.get(fragment.columnCount).id;
        fragment.singerTypeName = fragment.items.get(fragment.columnCount).name;
        Intent singerIntent = new Intent();
        singerIntent.putExtra("type_id", fragment.numberPerPage);
        singerIntent.putExtra("type_name", fragment.singerTypeName);
        singerIntent.setClass(fragment.getActivity(), OnlineGroupTypeActivity.class);
        fragment.startActivity(singerIntent);
    }

    private SingerTypeClickListener(OnlineSingerFragment onlinesingerfragment) {
        super();
        fragment = onlinesingerfragment;
    }

    SingerTypeClickListener(OnlineSingerFragment onlinesingerfragment, byte byte0) {
        this(onlinesingerfragment);
    }
}
