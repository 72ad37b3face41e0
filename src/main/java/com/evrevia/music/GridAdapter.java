/*
 * Adapter that shows the owning BaseGridFragment's items list as grid cells, each with a name and
 * an image. Count and items are read live from fragment.items, so list changes appear only after
 * the adapter is notified. Each cell keeps a GridViewHolder in its tag, and images go through
 * BaseGridFragment.displayImage.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid adapter.
 */
final class GridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    final BaseGridFragment fragment;

    public GridAdapter(BaseGridFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return fragment.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // On first use a cell inflates the layout and caches its child views in a holder. A
        // recycled cell takes the holder back from its tag, so findViewById runs once per inflated
        // cell.
        if (convertView == null) {
            holder = new GridViewHolder(this);
            convertView = inflater.inflate(R.layout.online_singer_grid_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_name);
            // Puts two pixels of padding on each side of the image.
            holder.image.setPadding(2, 2, 2, 2);
            holder.background = (LinearLayout) convertView.findViewById(R.id.item_image_background);
            convertView.setTag(holder);
        }
        else {
            holder = (GridViewHolder) convertView.getTag();
        }

        holder.title.setText(fragment.items.get(position).name);

        // A null URL skips loading and clears any image left from the previous item.
        if (fragment.items.get(position).imageUrl != null) {
            String imageUrl = fragment.items.get(position).imageUrl;
            BaseGridFragment.displayImage(fragment, imageUrl, holder.image, holder.background);
        }
        else {
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }
}
