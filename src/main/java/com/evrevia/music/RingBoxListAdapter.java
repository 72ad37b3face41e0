/*
 * List adapter over the activity's boxes list, which ListHandler fills. Each row gets artwork and
 * a text background that alternate by position, name and description text with a fallback, and an
 * image loaded through the activity's imageLoader. Rows are reused through a RingBoxViewHolder
 * kept in the view's tag.
 */
package com.evrevia.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.api.response.BoxSummaryInfo;

final class RingBoxListAdapter extends BaseAdapter {
    final RingBoxListActivity activity;

    private RingBoxListAdapter(RingBoxListActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused; this constructor only delegates to the private one.
     */
    RingBoxListAdapter(RingBoxListActivity activity, byte byte0) {
        this(activity);
    }

    /**
     * Treats null, empty and the literal text "null" in any letter case as missing, and returns
     * the no_description string instead. Names go through it too.
     */
    private String descriptionOrDefault(String description) {
        if ((description == null || description.isEmpty() || description.equalsIgnoreCase("null")) ? true : false) {
            description = activity.getString(R.string.no_description);
        }
        return description;
    }

    @Override
    public final int getCount() {
        return activity.boxes.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.boxes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RingBoxViewHolder holder;
        // A row is inflated only when none is recycled. The holder stored in its tag spares later
        // findViewById calls.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.online_ringbox_item, null);
            RingBoxViewHolder newHolder = holder = new RingBoxViewHolder(this);
            newHolder.fgImage = (ImageView) convertView.findViewById(R.id.ringbox_img_fg);
            holder.image = (ImageView) convertView.findViewById(R.id.ringbox_img);
            holder.textBackground = convertView.findViewById(R.id.ringbox_item_txt_bg);
            holder.titleView = (TextView) convertView.findViewById(R.id.ringbox_item_title);
            holder.descView = (TextView) convertView.findViewById(R.id.ringbox_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (RingBoxViewHolder) convertView.getTag();
        }
        // Odd positions get ringbox_fg1 on white, and even ones get ringbox_fg2 on the other
        // color. For example, position 3 is odd because 3 & 1 is 1.
        boolean isOdd = (position & 1) == 1;
        int fgImage = isOdd ? R.drawable.ringbox_fg1 : R.drawable.ringbox_fg2;
        int txtBg = isOdd ? 0xffffffff : 0xffe7f0ea;
        holder.fgImage.setImageResource(fgImage);
        holder.textBackground.setBackgroundColor(txtBg);
        BoxSummaryInfo info = (BoxSummaryInfo) activity.boxes.get(position);
        holder.titleView.setText(descriptionOrDefault(info.name));
        holder.descView.setText(descriptionOrDefault(info.description));
        // When there is no loader or no image URL, the image view is left untouched for this row.
        if (activity.imageLoader != null && info.image != null) {
            activity.imageLoader.display(info.image, holder.image);
        }
        return convertView;
    }
}
