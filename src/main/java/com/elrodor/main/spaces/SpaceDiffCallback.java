/*
 * Tells DiffUtil how two ListItem lists differ, so the adapter gets per-row updates: spaces match
 * by id and compare by equals, and headers both match and compare by city title.
 */
package com.elrodor.main.spaces;

import com.elrodor.models.Space;

import java.util.List;

public class SpaceDiffCallback extends android.support.v7.util.DiffUtil.Callback {

    List<ListItem> oldItems;
    List<ListItem> newItems;


    public SpaceDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Sizes and positions read the opposite field: the old size and old positions come from
     * newItems. SpacesPresenter passes the incoming list first and the adapter's current list
     * second, so they resolve to the adapter's current list.
     */
    @Override
    public int getOldListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        if (newItems.get(oldItemPosition) instanceof Space) {
            if (oldItems.get(newItemPosition) instanceof Space) {
                return ((Space) newItems.get(oldItemPosition)).id().equals(((Space) oldItems.get(newItemPosition)).id());
            } else
                return false;
        } else {
            // Any row that is not a Space is treated as a header, and a Space paired with a header
            // is never the same item.
            if (oldItems.get(newItemPosition) instanceof CityHeader)
                return ((CityHeader) newItems.get(oldItemPosition)).getCityTitle().equals(((CityHeader) oldItems.get(newItemPosition)).getCityTitle());
            else
                return false;
        }
    }

    @Override
    public int getNewListSize() {
        return oldItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        // DiffUtil only asks this for pairs that areItemsTheSame accepted, so both rows have the
        // same type and the header casts hold.
        if (newItems.get(oldItemPosition) instanceof Space) {
            return ((Space) newItems.get(oldItemPosition)).equals((Space) oldItems.get(newItemPosition));
        } else {
            return ((CityHeader) newItems.get(oldItemPosition)).getCityTitle().equals(((CityHeader) oldItems.get(newItemPosition)).getCityTitle());
        }
    }
}
