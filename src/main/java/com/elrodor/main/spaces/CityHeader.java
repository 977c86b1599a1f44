/*
 * List row that carries a city title and reports the header view type to the adapter.
 */
package com.elrodor.main.spaces;

import org.immutables.value.Value;

@Value.Immutable
public abstract class CityHeader implements ListItem {

    public abstract String getCityTitle();

    @Override
    public int getListItemType() {
        return ListItem.ViewTypes.HEADER;
    }
}
