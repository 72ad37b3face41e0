/*
 * Feeds an expandable list whose groups are the activity's section titles and whose single child
 * per group is a grid of that section's songs. Group headers come from sectionTitles and
 * sectionCounts, and child grids come from sectionItems, so all three lists must share indexes.
 * Grid cells are built from each SongInfo's title, artist and album. Clicks go through a
 * SongItemActionListener bound to the group, which writes selectedGroup and selectedChild back
 * here. Fast-scroll sections are delegated to indexer when one is set.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrevia.music.adpter.SimpleGridAdapter;
import com.evrevia.music.util.AlbumArtLoader;
import com.evrevia.music.util.MyAlphabetIndexer;
import com.evrevia.music.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AlbumGroup Adapter
 */
public final class GridCategoryListAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    final GridCategoryActivity activity;
    Context context;
    /**
     * Set from outside; while it is null the SectionIndexer methods return 0, -1 and null.
     */
    public MyAlphabetIndexer indexer;
    /**
     * Written by SongItemActionListener on a click or long click and read back when its context
     * menu is built.
     */
    int selectedGroup;
    int selectedChild;
    private AlbumArtLoader imageLoader;

    public GridCategoryListAdapter(GridCategoryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.imageLoader = AlbumArtLoader.getInstance(this.context);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is 0 here, so this returns the section's first
        // song rather than the grid.
        return activity.sectionItems.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new row inflates child_view and stores its grid in a ChildViewHolder tag; a reused row
        // reads that holder back.
        if (convertView == null) {
            holder = new ChildViewHolder(this);
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.child_view, null);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        SimpleGridAdapter adapter = (SimpleGridAdapter) holder.gridView.getAdapter();
        // A grid without an adapter gets one built from this section; a reused grid keeps its
        // adapter and only swaps the data, since the row may now show a different group.
        if (adapter == null) {
            MyGridView gridView = holder.gridView;
            ArrayList<SongInfo> sectionList = activity.sectionItems.get(groupPosition);
            ArrayList<Map<String, String>> listdata = new ArrayList<>();
            for (int i = 0; i < sectionList.size(); i++) {
                Map<String, String> tempmap = new HashMap<>();
                // Keys match view ids by position in the arrays below: "itemiamge" holds the title
                // for item_iamge, "songtext" the artist and "itemtext" the album.
                tempmap.put("itemiamge", sectionList.get(i).getTitle());
                tempmap.put("songtext", sectionList.get(i).getArtist());
                tempmap.put("itemtext", sectionList.get(i).getAlbum());
                listdata.add(tempmap);
            }

            adapter = new SimpleGridAdapter(
                    context,
                    listdata,
                    new String[]{"itemiamge", "songtext", "itemtext"},
                    new int[]{R.id.item_iamge, R.id.song_text, R.id.item_text});
            // setImageLoader is called on the class, not on this adapter instance.
            SimpleGridAdapter.setImageLoader(imageLoader);
            gridView.setAdapter(adapter);
        } else {
            ArrayList<Map<String, String>> listdata = new ArrayList<>();
            for (int i = 0; i < activity.sectionItems.get(groupPosition).size(); i++) {
                Map<String, String> tempmap = new HashMap<>();
                tempmap.put("itemiamge", activity.sectionItems.get(groupPosition).get(i).getTitle());
                tempmap.put("songtext", activity.sectionItems.get(groupPosition).get(i).getArtist());
                tempmap.put("itemtext", activity.sectionItems.get(groupPosition).get(i).getAlbum());
                listdata.add(tempmap);
            }
            adapter.updateData(listdata);
        }
        // One listener serves click, long click and context menu; on reuse only its group position
        // moves to the new group, so a recycled grid reports the right section.
        if (holder.gridView.getOnItemClickListener() == null) {
            SongItemActionListener listener = new SongItemActionListener(this, groupPosition);
            holder.gridView.setOnItemClickListener(listener);
            holder.gridView.setOnItemLongClickListener(listener);
            holder.gridView.setOnCreateContextMenuListener(listener);
        } else {
            ((SongItemActionListener) holder.gridView.getOnItemClickListener()).setPosition(groupPosition);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the grid holding every song of that section.
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return activity.sectionTitles.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return activity.sectionTitles.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        TextView textview;
        // In albumMode the header is a bare TextView whose tag is the view itself; otherwise
        // album_group_view is inflated with a GroupViewHolder.
        if (activity.albumMode) {
            if (convertView == null) {
                textview = new TextView(context);
                textview.setTag(textview);
            } else {
                textview = (TextView) convertView.getTag();
            }
            // With no titles loaded, a recycled view is returned still showing its old text.
            if (activity.sectionTitles != null && activity.sectionTitles.size() > 0) {
                textview.setText(activity.sectionTitles.get(groupPosition).toString());
                textview.setPadding(20, 2, 0, 0);
                textview.setOnClickListener(null);
            }
            return textview;
        } else {
            if (convertView == null) {
                holder = new GroupViewHolder(this);
                convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.album_group_view, null);
                holder.title = (TextView) convertView.findViewById(R.id.album_group_name);
                holder.count = (TextView) convertView.findViewById(R.id.artist_num_songs);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            convertView.setPadding(20, 2, 0, 0);
            convertView.setOnClickListener(null);
            if (activity.sectionTitles != null && activity.sectionTitles.size() > 0) {
                holder.title.setText(activity.sectionTitles.get(groupPosition));
                String count = activity.sectionCounts.get(groupPosition);
                // A count of "1" is shown as is; any other value is put through the format string
                // singleSongsName, so "12" fills that format with 12.
                if (count.trim().equals("1")) {
                    count = activity.sectionCounts.get(groupPosition);
                } else {
                    count = String.format(activity.singleSongsName, activity.sectionCounts.get(groupPosition));
                }
                holder.count.setText(count);
            }
            return convertView;
        }
    }

    @Override
    public final int getPositionForSection(int section) {
        if (indexer != null) {
            return indexer.getPositionForSection(section);
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        if (indexer != null) {
            return indexer.getSectionForPosition(position);
        }
        return -1;
    }

    @Override
    public final Object[] getSections() {
        if (indexer != null) {
            return indexer.getSections();
        }
        return null;
    }

    /**
     * Ids are plain positions, which change when sections are rebuilt, so they are not stable.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable as list rows; taps are handled inside the grid by its own
     * listener.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
