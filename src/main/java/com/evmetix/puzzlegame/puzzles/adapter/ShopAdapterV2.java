/*
 * Shows shop items in a single card layout on top of BaseListAdapter, which handles inflation,
 * counting and binding, while this class wires the buy button and fills each card. Taps report the
 * item's SKU to the same listener type ShopAdapter uses.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.model.ShopItem;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapterV2 extends BaseListAdapter<ShopItem> {

    private ShopAdapter.OnItemClickListener listener;

    public ShopAdapterV2(List<ShopItem> items, ShopAdapter.OnItemClickListener listener) {
        // The caller's list replaces the base class's empty list and is kept by reference.
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected BaseListAdapter.BaseViewHolder createItemHolder(View view, int viewType) {
        final ShopViewHolder holder = new ShopViewHolder(view);
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the button is tapped, so the SKU matches the item
                // the recycled holder shows at that moment.
                listener.onItemClick(items.get(holder.getAdapterPosition()).getSku());
            }
        });
        return holder;
    }

    @Override
    protected int itemTypeOf(int position, ShopItem item) {
        // Every position returns the same layout id, so all rows share one view type and any
        // holder can be reused for any item.
        return R.layout.shop_list_item_v2;
    }

    static class ShopViewHolder extends BaseListAdapter.BaseViewHolder {

        @BindView(R.id.background)
        View background;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.buy)
        TextView buy;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.hint)
        TextView hint;

        public ShopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {
            // BaseViewHolder is extended as a raw type, so bind receives Object and casts it; an
            // item that is not a ShopItem would throw ClassCastException.
            bindItem((ShopItem) item);
        }

        public void bindItem(ShopItem hintItem) {
            background.setBackgroundResource(hintItem.getItemBackground());
            title.setText(String.valueOf(hintItem.getItemCount()));
            if (hintItem.getSku().equals("REWARDED_VIDEO")) {
                buy.setText(R.string.watch_video);
            } else {
                buy.setText(String.valueOf(hintItem.getPrice()));
            }

            Picasso.get().load(hintItem.getIcon()).into(image);

            // Only a sticker equal to the popular_cloud drawable shows the label, with that
            // drawable as background and the item's sticker text; any other value hides it.
            if (hintItem.getSticker() > 0) {
                if (hintItem.getSticker() == R.drawable.popular_cloud) {
                    hint.setVisibility(View.VISIBLE);
                    hint.setBackgroundResource(R.drawable.popular_cloud);
                    hint.setText(hintItem.getStickerText());
                } else {
                    hint.setVisibility(View.GONE);
                }
            } else {
                hint.setVisibility(View.GONE);
            }
        }
    }
}
