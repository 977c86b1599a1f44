/*
 * Drives the spaces list: showGroupedSpaces flattens cities into a header row followed by that
 * city's sorted spaces and publishes the result as data. A callback on the data state turns each
 * change into an adapter update. Row clicks are forwarded on spaceSubject to whoever subscribes.
 */
package com.elrodor.main.spaces;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.elrodor.R;
import com.elrodor.location.Coordinates;
import com.elrodor.main.BaseListFragment;
import com.elrodor.models.City;
import com.elrodor.models.Space;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpacesPresenter extends BaseListFragment<ListItem> implements SpaceViewHolder.OnSpaceClickListener {

    SpacesAdapter adapter;
    protected PublishSubject<Space> spaceSubject = PublishSubject.create();
    
    @Override public void setup(Fragment fragment) {
        super.setup(fragment);
        viewState.errorMessage.set(fragment.getString(R.string.spaces_empty));
        binding.swipeRefresh.setEnabled(false);

        dataState.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                // An absent or empty list detaches and drops the adapter, so the next non-empty
                // list creates a fresh adapter instead of diffing.
                if(!dataState.get().isPresent()) {
                    binding.recyclerView.setAdapter(null);
                    adapter = null;
                } else if(dataState.get().get().isEmpty()) {
                    binding.recyclerView.setAdapter(null);
                    adapter = null;
                }
                else if (adapter != null) {
                    List<ListItem> items = dataState.get().get();
                    // The diff is computed against the adapter's current list before setItems
                    // swaps in the new one and is dispatched afterwards. The notifications
                    // therefore describe the change from old to new while the new list is already
                    // in place.
                    android.support.v7.util.DiffUtil.DiffResult diffResult = android.support.v7.util.DiffUtil.calculateDiff(new SpaceDiffCallback(items, adapter.getItems()));
                    adapter.setItems(dataState.get().get());
                    diffResult.dispatchUpdatesTo(adapter);
                } else
                    binding.recyclerView.setAdapter(createAdapter());
            }
        });
    }

    @Override
    public void onSpaceClick(Space space) {
        spaceSubject.onNext(space);
    }

    public void showGroupedSpaces(List<City> spaces, com.google.common.base.Optional<Coordinates> location) {
        // Copied so that sorting leaves the caller's list untouched.
        List<City> tree = new ArrayList<>(spaces);
        // Cities are sorted by distance from the location when one is present and by name
        // otherwise; the spaces inside each city are sorted the same way, by distance or by
        // priority then name.
        Collections.sort(tree, location.isPresent() ? new ModelDistanceComparator(location.get()) : new NameComparator());

        List<ListItem> listItems = new ArrayList<>();
        for(City city: tree) {
            listItems.add(CityTitle.builder().cityTitle(city.name()).build());

            List<Space> listSpaces = new ArrayList<>(city.spaces());
            Collections.sort(listSpaces,  location.isPresent() ? new SpaceDistanceComparator(location.get()) : new PriorityComparator());
            listItems.addAll(listSpaces);
        }

        setData(com.google.common.base.Optional.of(listItems));
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        SpacesAdapter adapter = new SpacesAdapter(this.dataState.get().get(), this);
        this.adapter = adapter;
        return adapter;
    }

    public PublishSubject<Space> getSpaceSubject() {
        return spaceSubject;
    }
}
