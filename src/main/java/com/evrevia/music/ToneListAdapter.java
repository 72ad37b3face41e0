/*
 * Adapts the fragment's mMusicList to tone list rows, reading the list on each call. Rows are
 * reused through a holder kept in the view tag, and every bind sets the name, singer, position tag
 * and play indicator again. Clicks on a row's click area go back to the fragment with that row's
 * position.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.MusicPlayingIndicator;
import com.evrevia.music.view.ScrollForeverTextView;

/**
 * 在线彩铃列表适配器
 */
final class ToneListAdapter extends BaseAdapter implements View.OnClickListener {
    final BaseMusicFragment fragment;
    
    ToneListAdapter(BaseMusicFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * 返回数据个数
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return this.fragment.mMusicList.size();
    }
    
    /**
     * 获取数据对象
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return this.fragment.mMusicList.get(position);
    }
    
    /**
     * 获取数据ID
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // The id is the element's hashCode, so it follows the song object rather than its
        // position.
        return this.fragment.mMusicList.get(position).hashCode();
    }
    
    /**
     * 获取数据view
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ToneItemHolder holder;
        // A new row is inflated and its views cached in a holder only when no recycled view is
        // given; with a null root and false, the inflated layout is not attached here.
        if (convertView == null) {
            holder = new ToneItemHolder(this);
            convertView = ((LayoutInflater) this.fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.online_tone_list_item,
                    null,
                    false);
            holder.toneName = (ScrollForeverTextView) convertView.findViewById(R.id.tone_name);
            holder.toneArtist = (TextView) convertView.findViewById(R.id.tone_artist);
            holder.playIndicator = (MusicPlayingIndicator) convertView.findViewById(R.id.play_indicator);
            holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.tone_item_click_layout);
            
            convertView.setTag(holder);
        } else {
            holder = (ToneItemHolder) convertView.getTag();
        }
        // The position tag is set on every bind because a recycled row may still carry an earlier
        // position, and onClick reads it back.
        holder.clickLayout.setTag(Integer.valueOf(position));
        holder.toneName.setText(this.fragment.mMusicList.get(position).musicName);
        holder.toneArtist.setText(this.fragment.mMusicList.get(position).singerName);
        holder.clickLayout.setOnClickListener(this);
        
        // 是否显示播放状态图标
        if (this.fragment.isCurrentPlaying(position)
                || this.fragment.mMusicList.get(position).musicId.equalsIgnoreCase(MusicUtils.getCurrentTrack().netId)) {
            holder.playIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.playIndicator.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /** 
     * 列表点击事件 
     * @see android.view.View.OnClickListener#onClick(android.view.View) 
     */
    @Override
    public final void onClick(View v) {
        // Casts the tag set in getView back to Integer and hands that position to the fragment.
        this.fragment.onItemButtonClick((Integer) v.getTag());
    }
}
