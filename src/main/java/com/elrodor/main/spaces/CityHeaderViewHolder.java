/*
 * Holds an inflated city header row and writes the header's city title into its headerText view
 * each time the adapter binds it.
 */
package com.elrodor.main.spaces;

import com.elrodor.databinding.ListitemCityHeaderBinding;

public class CityHeaderViewHolder extends ListItemViewHolder<CityHeader> {

    private ListitemCityHeaderBinding binding;

    public CityHeaderViewHolder(ListitemCityHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(CityHeader item) {
        binding.headerText.setText(item.getCityTitle());
    }
}
