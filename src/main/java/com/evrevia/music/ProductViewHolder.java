/*
 * Caches the name, description and buy-button views of one product row, so a recycled row skips
 * findViewById.
 */
package com.evrevia.music;

import android.widget.Button;
import android.widget.TextView;

final class ProductViewHolder {
    TextView nameView;
    TextView descView;
    Button buyButton;
    final ProductAdapter adapter;
    
    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
   
}
