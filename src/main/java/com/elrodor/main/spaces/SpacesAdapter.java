/*
 * Adapts a mixed list of city headers and spaces to a RecyclerView. The view type each item
 * reports picks which binding is inflated and which holder is created, and binding hands the item
 * at that position to its holder. The list is held by reference and replaced through setItems; the
 * presenter swaps it in before dispatching a DiffUtil result, so counts and positions match the
 * new list when notifications run.
 */
package com.elrodor.main.spaces;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrodor.databinding.ListitemCityHeaderBinding;
import com.elrodor.databinding.ListitemSpaceBinding;

import java.util.List;

public class SpacesAdapter extends RecyclerView.Adapter {

    private List<ListItem> items;
    private SpaceViewHolder.OnSpaceClickListener itemClickListener;

    public SpacesAdapter(List<ListItem> spaces, SpaceViewHolder.OnSpaceClickListener itemClickListener) {
        this.items = spaces;
        this.itemClickListener = itemClickListener;
    }

    /**
     * View type codes other than SPACE and HEADER yield a null holder.
     */
    public ListItemViewHolder onCreateItem(ViewGroup parent, int viewType) {
        ListItemViewHolder listItemViewHolder;

        switch (viewType) {
            case ListItem.ViewTypes.SPACE:
                // Inflating with attachToParent false leaves adding the row view to the
                // RecyclerView, which does it itself.
                final ListitemSpaceBinding spaceBinding = ListitemSpaceBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false);
                listItemViewHolder = new SpaceViewHolder(spaceBinding, itemClickListener);
                break;

            case ListItem.ViewTypes.HEADER:
                final ListitemCityHeaderBinding headerBinding = ListitemCityHeaderBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false);
                listItemViewHolder = new CityHeaderViewHolder(headerBinding);
                break;

            default:
                listItemViewHolder = null;
                break;
        }
        
        return listItemViewHolder;
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * The holder was created for this position's view type, so the raw bind receives the matching
     * item subtype.
     */
    public void onBindItem(ListItemViewHolder viewHolder, int position) {
        ListItem item = items.get(position);
        viewHolder.bind(item);
    }

    /**
     * Replaces the list without any notification; callers must dispatch the changes themselves.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getListItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(((ListItemViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }
}
