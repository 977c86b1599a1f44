package com.elrodor.main.spaces;

import android.arch.lifecycle.s;
import android.os.Bundle;
import android.support.v4.h.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrodor.location.Coordinates;
import com.elrodor.main.spaces.events.SpaceClickEvents;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.models.City;

import io.a.f_2;

import java.util.List;

/**
 * List view of spaces, driven by the state of the parent's shared view model.
 */
public class SpacesListFragment extends android.arch.lifecycle.e {
  private SpacesPresenter controller;
  private io.a.b.a_2 disposables = new io.a.b.a_2();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The presenter is created per view, so its view and subscriptions follow the view, not the
    // fragment.
    controller = new SpacesPresenter();
    return controller.createView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    controller.bind(this);

    // The parent's scope is used so this fragment shares the view model with its host and the map.
    SpacesViewModel spacesModel = s.a(getParentFragment()).a(SpacesViewModel.class);

    final io.a.d.a_2<SpacesUiState> state = f_2.a(android.arch.lifecycle.k.a(this, spacesModel.getUiState())).g();

    final f_2<List<City>> showSpaces = state
        .b(uiState -> com.b.a.b.b_2.c(uiState.getSpaces()))
        .a(optional -> optional.b())
        .b(optional -> optional.c())
        .c();

    // Grouped spaces are redrawn whenever either the city list or the user location changes, after
    // both have been seen once.
    final f_2<j<List<City>, com.b.a.b.b_2<Coordinates>>> showSpacesWithLocation =
        f_2.a(
            showSpaces,
            state
                .b(uiState -> com.b.a.b.b_2.c(uiState.getUserLocation()))
                .a(optional -> optional.b())
                .b(optional -> optional.c())
                .c(),
            j::a
        );

    disposables.a(
        controller.getSpaceSubject().subscribe(space -> spacesModel.postUiEvent(SpaceClickEvents.SpaceClick.builder().space(space).build())),
        state.b(SpacesUiState::isLoading).c().a(controller::showLoading),
        showSpacesWithLocation.a(pair -> controller.showGroupedSpaces(pair.a, pair.b)),
        showSpaces.b(List::isEmpty).c().a(controller::showEmpty)
    );

    // Connect after all subscriptions, so the first state reaches each of them.
    state.i();
  }
}
