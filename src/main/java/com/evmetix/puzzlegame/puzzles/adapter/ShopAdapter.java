/*
 * Shows shop items in a RecyclerView using three row layouts chosen from each item's type, and
 * reports taps back as the item's SKU through OnItemClickListener. getItemViewType passes the
 * item's type to onCreateViewHolder, which inflates the matching layout, builds a holder and
 * attaches its click listeners once. onBindViewHolder then picks the holder's bindItem by its
 * class. The list given to the constructor is kept by reference, so later changes to it need the
 * matching RecyclerView notify calls.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmetix.puzzlegame.puzzles.model.ShopItem;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by adapter position in every callback; getItemCount and the click handlers read it
     * at the time they run.
     */
    private List<ShopItem> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String sku);
    }

    public ShopAdapter(List<ShopItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hint and video items share one layout and holder; the REWARDED_VIDEO check in bindItem
        // decides which button is visible.
        if (viewType == ShopItem.SHOP_ITEM_TYPE_HINT ||
                viewType == ShopItem.SHOP_ITEM_TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_item,
                    parent, false);
            HintViewHolder holder = new HintViewHolder(view);

            holder.price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, so a
                    // recycled or moved holder reports the item it currently shows. NO_POSITION
                    // means the row is being removed or not yet laid out, and the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position).getSku());
                    }
                }
            });

            // The price label and the video group report the same SKU; which of the two the user
            // sees depends on bindItem.
            holder.watchVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position).getSku());
                    }
                }
            });

            return holder;
        }

        if (viewType == ShopItem.SHOP_ITEM_TYPE_HINTS_FOR_GEMS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_item_gems,
                    parent, false);
            GemsViewHolder holder = new GemsViewHolder(view);

            holder.price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position).getSku());
                    }
                }
            });

            return holder;
        }

        // Any type other than the three checked above falls through to the ads layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_item_ads,
                parent, false);
        AdsViewHolder holder = new AdsViewHolder(view);

        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(items.get(position).getSku());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder class has its own bindItem, so the holder built for the view type decides
        // how the item is drawn.
        if (holder instanceof HintViewHolder) {
            ((HintViewHolder) holder).bindItem(items.get(position));
        } else if (holder instanceof AdsViewHolder) {
            ((AdsViewHolder) holder).bindItem(items.get(position));
        } else if (holder instanceof GemsViewHolder) {
            ((GemsViewHolder) holder).bindItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type constant doubles as the RecyclerView view type, so holders are only
        // reused between items of the same type.
        return items.get(position).getType();
    }

    static class HintViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tipIcon)
        ImageView tipIcon;
        @BindView(R.id.hintsText)
        TextView hintsText;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.sticker)
        TextView sticker;
        @BindView(R.id.sticker2)
        TextView sticker2;
        @BindView(R.id.watchVideo)
        ViewGroup watchVideo;

        public HintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ShopItem hintItem) {
            // Picasso loads the icon asynchronously, so the image may appear after the text fields
            // are already set.
            Picasso.get().load(hintItem.getIcon()).into(tipIcon);
            hintsText.setText(String.valueOf(hintItem.getItemCount()));
            price.setText(String.valueOf(hintItem.getPrice()));

            // A positive sticker value is compared with the sticker drawable id: equal shows the
            // first badge, any other positive value shows the second, and zero or less hides both.
            if (hintItem.getSticker() > 0) {
                if (hintItem.getSticker() == R.drawable.sticker) {
                    sticker.setVisibility(View.VISIBLE);
                } else {
                    sticker2.setVisibility(View.VISIBLE);
                }
            } else {
                sticker.setVisibility(View.GONE);
                sticker2.setVisibility(View.GONE);
            }

            // The SKU REWARDED_VIDEO shows the video button and hides the price; any other SKU
            // shows the price and hides the button.
            watchVideo.setVisibility(hintItem.getSku().equals("REWARDED_VIDEO") ? View.VISIBLE : View.GONE);
            price.setVisibility(hintItem.getSku().equals("REWARDED_VIDEO") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Holder for the ads layout, also used for any type not matched above: icon, count and price
     * only.
     */
    static class AdsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tipIcon)
        ImageView tipIcon;
        @BindView(R.id.hintsText)
        TextView hintsText;
        @BindView(R.id.price)
        TextView price;

        public AdsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ShopItem hintItem) {
            Picasso.get().load(hintItem.getIcon()).into(tipIcon);
            hintsText.setText(String.valueOf(hintItem.getItemCount()));
            price.setText(String.valueOf(hintItem.getPrice()));
        }
    }

    static class GemsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tipIcon)
        ImageView tipIcon;
        @BindView(R.id.hintsText)
        TextView hintsText;
        @BindView(R.id.price)
        TextView price;

        public GemsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ShopItem hintItem) {
            Picasso.get().load(hintItem.getIcon()).into(tipIcon);
            hintsText.setText(String.valueOf(hintItem.getItemCount()));
            price.setText(String.valueOf(30));
        }
    }
}
