/*
 * Backs the recommend grid with one combined list: recommendList items come first, then rankList
 * charts, so a position at or past recommendList.size() indexes rankList with that size
 * subtracted. Cells reuse a view holder and start with a placeholder bitmap that is decoded once
 * and sets the cell height. Their images load through the fragment's image loader. Only charts
 * whose isDisplayBtn is 0 show a play button, tagged with the chart's rankList index for the
 * shared click listener.
 */
package com.evrevia.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.api.response.RingBoxItem;
import com.evrevia.music.api.response.ToplistInfo;
import com.evrevia.music.util.AppLog;

final class RecommendAdapter extends BaseAdapter {
	
	public RecommendAdapter(OnlineRecommendFragment onlinerecommendfragment, Context context){
		super();
		this.clickListener = new RecommendPlayClickListener(this);
		this.fragment = onlinerecommendfragment;
        this.context = context;
		inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The placeholder's height becomes every cell's height, so grid rows match the default
        // image.
        defaultBitmap = BitmapFactory.decodeResource(onlinerecommendfragment.getResources(), R.drawable.recommend_default);
        imageHeight = defaultBitmap.getHeight();
        imageWidth = defaultBitmap.getWidth();
        AppLog.debugTagged("OnlineChartFragment", (new StringBuilder("height = ")).append(imageHeight).toString());
	}
	
	/**
	 * Recycles the placeholder bitmap; cells still showing it cannot be drawn afterwards, so call
	 * this only when the grid is no longer shown.
	 */
	public final void release() {
		AppLog.debugTagged("OnlineChartFragment", "RecommendAdapter finalize");
		if (defaultBitmap != null) {
			defaultBitmap.recycle();
		}
	}

	@Override
	public int getCount() {
		// Either list may be null and then counts as empty.
		int n = 0;
		if (null != fragment.recommendList) {
			n += fragment.recommendList.size();
		}

		if (null != fragment.rankList) {
			n += fragment.rankList.size();
		}
		return n;
	}

    @Override
    public Object getItem(int i)
    {
        // Unlike getCount, this needs recommendList to be non-null; with 4 recommend items,
        // position 6 returns rankList item 2.
        int k = fragment.recommendList.size();
        Object obj;
        if (k > i)
            obj = fragment.recommendList.get(i);
        else
            obj = fragment.rankList.get(i - k);
        return obj;
    }

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//recommend first,rank last
		int j;
		RecommendViewHolder viewHolder;
		j = fragment.recommendList.size();
		// New cells get the fixed imageHeight and the placeholder; recycled cells keep their last
		// image until the loader replaces it.
		if (null == convertView) {
			viewHolder = new RecommendViewHolder(this, (byte) 0);
			convertView = inflater.inflate(R.layout.online_recommend_grid_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
	                android.view.ViewGroup.LayoutParams.FILL_PARENT,
	                imageHeight));
			viewHolder.image = (ImageView) convertView.findViewById(R.id.chart_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.chart_name);
	        viewHolder.playButton = (ImageButton)convertView.findViewById(R.id.play_chart);
			viewHolder.image.setImageBitmap(defaultBitmap);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendViewHolder) convertView.getTag();	
		}

        
        if (j > position)
        {
            RingBoxItem ringBoxItem = (RingBoxItem)fragment.recommendList.get(position);
            fragment.imageLoader.display(ringBoxItem.imageUrl, viewHolder.image);
            viewHolder.name.setText(ringBoxItem.name);
            // Recommend cells hide the play button, including one left visible by a recycled chart
            // cell.
            viewHolder.playButton.setVisibility(View.GONE);
            
        } else
        {
        	int k = position - j;
            ToplistInfo toplistInfo = (ToplistInfo)fragment.rankList.get(k);
            
            AppLog.debugTagged("OnlineChartFragment", (new StringBuilder("play_all = ")).append(toplistInfo.isDisplayBtn).toString());
            // The tag is k, the rankList index, not the grid position; with 4 recommend items,
            // grid position 6 tags 2.
            if(toplistInfo.isDisplayBtn==0){
                viewHolder.playButton.setVisibility(View.VISIBLE);
                viewHolder.playButton.setTag(Integer.valueOf(k));
                viewHolder.playButton.setOnClickListener(clickListener);
                // Resetting the icon replaces any loading drawable a recycled button may still
                // carry.
                viewHolder.playButton.setImageResource(R.drawable.chart_play_selector);
            } else {
                viewHolder.playButton.setVisibility(View.GONE);
            }
            fragment.imageLoader.display(toplistInfo.toplistLogo, viewHolder.image);
            viewHolder.name.setText(toplistInfo.toplistTitle);
        }
        
		return convertView;
	}

	private LayoutInflater inflater;

	Context context;

	private Bitmap defaultBitmap;
	

	private int imageHeight;

	private int imageWidth;
	final OnlineRecommendFragment fragment;
    private android.view.View.OnClickListener clickListener;
}
