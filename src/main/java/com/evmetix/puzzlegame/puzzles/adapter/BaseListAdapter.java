/*
 * Provides a RecyclerView adapter base over a protected item list, where each row's view type is a
 * layout resource id chosen by the subclass. RecyclerView asks for the type, this class inflates
 * that layout and lets the subclass wrap it in a holder, then binds the item at that position
 * through the holder's bind method.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T extends ListItem.Marker<T>> extends RecyclerView.Adapter {
    protected List<T> items = new ArrayList<>();

    protected abstract BaseViewHolder createItemHolder(View view, int viewType);

    // the returned value is a layout resource id, inflated as the view type
    protected abstract int itemTypeOf(int adapterPosition, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is inflated directly as a layout id, so itemTypeOf must return a real
        // layout resource. attachToRoot is false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType,
                parent, false);
        return createItemHolder(view, viewType);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int adapterPosition) {
        return itemTypeOf(adapterPosition, items.get(adapterPosition));
    }

    static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Binder<T> {
        public BaseViewHolder(View itemView) {
            super(itemView);
            // Views are bound inside the super constructor, so subclass @BindView fields must have
            // no initializers, which would run afterwards and overwrite them.
            ButterKnife.bind(this, itemView);
        }
    }

    interface Binder<T> {
        void bind(T item);
    }
}
