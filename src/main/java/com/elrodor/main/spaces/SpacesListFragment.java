/*
 * Shows the spaces grouped by city through a SpacesPresenter and feeds it the UI state of the view
 * model it shares with the parent fragment. onCreateView builds the presenter's view, and
 * onViewCreated wires the presenter to one published state stream. That stream drives the refresh
 * indicator, the grouped list and content visibility, while spaces clicked in the presenter go
 * back to the model as click events.
 */
package com.elrodor.main.spaces;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrodor.location.Coordinates;
import com.elrodor.main.spaces.events.SpaceClickEvents;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.models.City;

import io.reactivex.Flowable;

import java.util.List;

public class SpacesListFragment extends android.support.v4.app.Fragment {
  private SpacesPresenter controller;
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // A new presenter is created for each view, and its subscriptions are cleared together with
    // that view in onDestroyView.
    controller = new SpacesPresenter();
    return controller.createView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    disposables.clear();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    controller.setup(this);

    SpacesViewModel spacesModel = ViewModelProviders.of(getParentFragment()).get(SpacesViewModel.class);

    final io.reactivex.flowables.ConnectableFlowable<SpacesUiState> state = Flowable.fromPublisher(android.arch.lifecycle.LiveDataReactiveStreams.toPublisher(this, spacesModel.getUiState())).publish();

    // States whose spaces are null are skipped, so the last list stays shown until a different
    // non-null list arrives.
    final Flowable<List<City>> showSpaces = state
        .map(uiState -> com.google.common.base.Optional.fromNullable(uiState.getSpaces()))
        .filter(optional -> optional.isPresent())
        .map(optional -> optional.get())
        .distinctUntilChanged();

    // combineLatest emits nothing until both a spaces list and a user location have arrived. After
    // that it emits again on each change of either, so the grouped list waits for a location.
    final Flowable<Pair<List<City>, com.google.common.base.Optional<Coordinates>>> showSpacesWithLocation =
        Flowable.combineLatest(
            showSpaces,
            state
                .map(uiState -> com.google.common.base.Optional.fromNullable(uiState.getUserLocation()))
                .filter(optional -> optional.isPresent())
                .map(optional -> optional.get())
                .distinctUntilChanged(),
            Pair::create
        );

    // setContentVisible receives true when the spaces list is empty, and it does not wait for a
    // location.
    disposables.addAll(
        controller.getSpaceSubject().subscribe(space -> spacesModel.postUiEvent(SpaceClickEvents.SpaceClick.builder().setSpace(space).build())),
        state.map(SpacesUiState::isLoading).distinctUntilChanged().subscribe(controller::setRefreshing),
        showSpacesWithLocation.subscribe(pair -> controller.showGroupedSpaces(pair.first, pair.second)),
        showSpaces.map(List::isEmpty).distinctUntilChanged().subscribe(controller::setContentVisible)
    );

    // connect runs after all four subscriptions are attached, so they share one upstream
    // subscription and none of them misses the first state.
    state.connect();
  }
}
