/*
 * Backs the carrier product list. Each ToneBizInfo becomes a row showing its name, a formatted
 * description and a buy button whose visibility follows the item's state. Rows are reused through
 * ProductViewHolder tags.
 */
package com.evrevia.music;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evrevia.music.api.response.ToneBizInfo;
import com.evrevia.music.util.AppLog;

import java.util.List;

final class ProductAdapter extends BaseAdapter {
    private List<ToneBizInfo> products;
    private Context context;
    private LayoutInflater inflater;
    final CarrierProductActivity activity;

    /**
     * A null list is rejected with a RuntimeException before the list is stored; otherwise each
     * item is logged once.
     */
    public ProductAdapter(CarrierProductActivity activity, Context c, List<ToneBizInfo> list) {
        this.activity = activity;
        if (list == null) {
            throw new RuntimeException("CarrierProductActivity list can not be null");
        }
        for (int i = 0; i < list.size(); i++) {
            AppLog.errorTagged("CarrierProductActivity", "initProductList 3: "
                  + list.get(i).toString());
        }
        products = list;
        context = c;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without notifying observers, so the list view redraws only after
     * notifyDataSetChanged.
     */
    public void setProducts(List<ToneBizInfo> list) {
        this.products = list;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * Returns the position itself, boxed, not the ToneBizInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // bizId is parsed as a long. A null or non-numeric id is swallowed by the catch and yields
        // 0, so such rows share id 0.
        long l = 0;
        try {
            l = Long.valueOf(products.get(position).bizId);
        } catch (Exception e) {
        }
        return l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        // With no row to recycle, a new one is inflated, its views are looked up once, and the
        // holder is stored as its tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item, parent, false);
            holder = new ProductViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.productname);
            holder.descView = (TextView) convertView.findViewById(R.id.description);
            holder.buyButton = (Button) convertView.findViewById(R.id.buy);

            holder.nameView.setText(products.get(position).bizName);
            // The description is inserted into the product_desc format string; a null description
            // leaves the text view as inflated.
            if (products.get(position).description != null) {
                String desc = String.format(context.getString(R.string.product_desc),
                        (products.get(position)).description);
                holder.descView.setText(desc);
            }
            Log.i("position.mState", "mList.get(position).mState -= " + " " + products.get(position).state);
            if (products.get(position).state != null) {
                // State "0" or "2" shows the buy button, and any other non-null state hides it
                // with GONE, so it takes no space. A null state leaves visibility unchanged.
                if (products.get(position).state.equals("0")
                        || (products.get(position)).state.equals("2")) {
                    holder.buyButton.setVisibility(View.VISIBLE);
                } else {
                    holder.buyButton.setVisibility(View.GONE);
                }
            }
            convertView.setTag(holder);
        } else {// 为不为空的时候..

            // A recycled row still holds its previous item's views, so each field is set again. A
            // null description or state leaves the previous item's text or button visibility in
            // place.
            holder = (ProductViewHolder) convertView.getTag();
            holder.nameView.setText(products.get(position).bizName);
            if (products.get(position).description != null) {
                String desc = String.format(context.getString(R.string.product_desc),
                        (products.get(position)).description);
                holder.descView.setText(desc);
            }
            if (products.get(position).state != null) {
                if (products.get(position).state.equals("0")
                        || (products.get(position)).state.equals("2")) {
                    holder.buyButton.setVisibility(View.VISIBLE);
                } else {
                    // Recycled rows hide the button with INVISIBLE, which keeps its space, unlike
                    // GONE for freshly inflated rows.
                    holder.buyButton.setVisibility(View.INVISIBLE);
                }
            }

        }

        // A new listener is set on every bind, so a recycled button reports this row's position
        // rather than the one it was first built for.
        holder.buyButton.setOnClickListener(new ProductBuyClickListener(activity, position));

        return convertView;
    }
}
