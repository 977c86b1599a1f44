/*
 * Typed RecyclerView holder base; SpacesAdapter creates one subclass per view type and calls bind
 * with that position's item.
 */
package com.elrodor.main.spaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ListItemViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {

    public ListItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
