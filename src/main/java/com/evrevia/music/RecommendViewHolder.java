/*
 * Caches one grid cell's image, title and play button so RecommendAdapter looks them up once per
 * inflated view; the byte argument only selects the package-visible constructor.
 */
package com.evrevia.music;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
  private RecommendViewHolder(RecommendAdapter recommendadapter) {
    this.adapter = recommendadapter;
  }

  RecommendViewHolder(RecommendAdapter recommendadapter, byte marker) {
    this(recommendadapter);
  }

  ImageView image;
  TextView name;
  ImageButton playButton;
  final RecommendAdapter adapter;
}
