package com.elrodor.main.spaces;

import android.arch.lifecycle.s;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.h.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elrodor.R;
import com.elrodor.location.Coordinates;
import com.elrodor.location.ImmutableCoordinates;
import com.elrodor.main.spaces.events.SpaceClickEvents;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.models.City;
import com.elrodor.models.Space;
import com.elrodor.util.UiUtils;

import io.a.f_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.immutables.value.Value;

/**
 * Map fragment that also provides its own lifecycle so LiveData can be observed from it.
 */
public class SpacesMapFragment extends com.google.android.gms.maps.f implements android.arch.lifecycle.i,
    com.google.android.gms.maps.e {
  @BindView(R.id.spaces_map_progress) ProgressBar mProgressBar;

  MapSpaceSheetView sheetView;
  private Unbinder unbinder;

  android.arch.lifecycle.h lifecycleRegistry = new android.arch.lifecycle.h(this);

  private io.a.b.a_2 disposables = new io.a.b.a_2();
  private io.a.k.a_2<com.b.a.b.b_2<com.google.android.gms.maps.c_2>> mapReadySubject = io.a.k.a_2.a();
  private io.a.k.a_2<Boolean> layoutReadySubject = io.a.k.a_2.a();
  private io.a.k.b_2<Object> mapClickSubject = io.a.k.b_2.a();
  private io.a.k.b_2<Space> spaceSelectSubject = io.a.k.b_2.a();

  @Override
  public android.arch.lifecycle.h a() {
    return lifecycleRegistry;
  }

  @Override
  public void a(com.google.android.gms.maps.c_2 googleMap) {
    // Moving the camera before layout throws IllegalStateException; success means the map is
    // usable now.
    try {
      googleMap.a(defaultCameraUpdate());
      d.a.a_2.a("onMapReady legal state");
      mapReadySubject.onNext(com.b.a.b.b_2.b(googleMap));
    } catch (IllegalStateException ex) {
      // Map not laid out yet: wait until it has loaded
      googleMap.a(() -> {
        d.a.a_2.a("onMapReady onMapLoaded");
        mapReadySubject.onNext(com.b.a.b.b_2.b(googleMap));
      });
    }
  }

  @Override
  public android.arch.lifecycle.c_2 b() {
    return a();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The sheet and progress bar are only added when the map's root view is a FrameLayout.
    if (view instanceof FrameLayout) {
      sheetView = new MapSpaceSheetView(getContext());
      sheetView.setVisibility(View.GONE);
      ((FrameLayout) view).addView(sheetView);
      View.inflate(getContext(), R.layout.view_map_progress, ((FrameLayout) view));
    }
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    unbinder.unbind();
    disposables.dispose();
    // Marking map and layout not ready makes a recreated view wait for both again instead of using
    // stale values.
    mapReadySubject.onNext(com.b.a.b.b_2.d());
    layoutReadySubject.onNext(false);
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registers for the map callback and first layout before the streams below combine them.
    listenForLayout();

    final SpacesViewModel spacesViewModel = s.a(getParentFragment()).a(SpacesViewModel.class);

    final io.a.g.a_2<SpacesUiState> state = f_2.a(android.arch.lifecycle.k.a(this, spacesViewModel.getUiState()))
        .h()
        .publish();

    // Spaces are shown only while both the map and its layout are ready.
    final io.a.l<Boolean> layoutReadyAndMapReadyCombine = io.a.l.combineLatest(mapReadySubject,
        layoutReadySubject, (w, z) -> w.b() && z).distinctUntilChanged();

    final io.a.l<com.google.android.gms.maps.c_2> map = mapReadySubject
        .filter(mapReadyOptional -> mapReadyOptional.b())
        .distinctUntilChanged()
        .map(mapReadyOptional -> mapReadyOptional.c());

    final io.a.l<List<City>> showSpacesCombine = io.a.l
        .combineLatest(layoutReadyAndMapReadyCombine,
        state
            .map(uiState -> com.b.a.b.b_2.c(uiState.getSpaces()))
            .filter(spaces -> spaces.b())
            .map(spaces -> spaces.c())
            .distinctUntilChanged(),
        (w, z) -> j.a(w, z))
        .doOnNext(pair -> d.a.a_2.a("showSpacesCombine %s", pair))
        .filter(pair -> pair.a)
        .map(pair -> pair.b);

    final io.a.l<j<City, com.b.a.b.b_2<Coordinates>>> showNearestCity = showSpacesCombine
        .firstElement()
        .a(1500, TimeUnit.MILLISECONDS)
        .a(cities -> state
            .map(uiState -> uiState.getUserLocation())
            .firstElement()
            .b().map(userLocation -> j.a(findNearest(cities, userLocation.a(defaultLocation())), userLocation)));

    // Each new space list restarts the selection stream, so markers from earlier lists are not
    // followed.
    final io.a.l<Space> spaceSelect = showSpacesCombine
        .switchMap((ignore) -> spaceSelectSubject);

    final io.a.l<Boolean> showSpaceSheet = io.a.l.merge(
        mapClickSubject.map(ignore -> false),
        spaceSelect.map(ignore -> true),
        showSpacesCombine.map(ignore -> false));

    final io.a.l<Boolean> isLoading = state.map(SpacesUiState::isLoading);
    disposables.a(
        map.subscribe(this::setupMap),
        map
            .flatMap(googleMap -> showSpacesCombine.map(spaces -> j.a(googleMap, spaces)))
            .subscribe(pair -> addMarkers(pair.a, pair.b)),
        map
            .flatMap(googleMap -> showNearestCity.map(cityAndUserLocation -> org.a.a_2.a(googleMap, cityAndUserLocation.a, cityAndUserLocation.b)))
            .doOnNext(triple -> d.a.a_2.a("zoomToCity %s %s", triple.b().name(), triple.c()))
            .subscribe(triple -> triple.a().b(buildCameraUpdate(triple.b(), triple.c()))),
        spaceSelect.subscribe(space -> sheetView.setSpace(space)),
        showSpaceSheet.subscribe(show -> sheetView.setVisibility(show ? View.VISIBLE:View.GONE)),
        sheetView.getClicks().subscribe(space -> spacesViewModel.postUiEvent(SpaceClickEvents.SpaceClick.builder().space(space).build())),
        isLoading.subscribe(isLoadingValue -> mProgressBar.setVisibility(isLoadingValue ? View.VISIBLE:View.GONE))
    );
    // Connected last so every subscriber sees the first state.
    state.a();
  }

  /**
   * Zoom 13 on the city by default; one space zooms to 16 on it; several centre on the user if
   * inside their bounds, else the city centre if inside, else the bounds' centre.
   */
  private com.google.android.gms.maps.a_2 buildCameraUpdate(City city, com.b.a.b.b_2<Coordinates> userLocation) {
    List<Space> spaces = city.spaces();

    final LatLng location;

    if (!userLocation.b()) {
      location = null;
    } else {
      location = new LatLng(userLocation.c().getLatitude(), userLocation.c().getLongitude());
    }

    com.google.android.gms.maps.a_2 update;

    LatLng cityCenter = new LatLng(city.cityCenter().getLatitude(), city.cityCenter().getLongitude());
    update = com.google.android.gms.maps.b_2.a(cityCenter, 13);

    if (!spaces.isEmpty()) {
      if (spaces.size() > 1) {
        LatLngBounds bounds = boundsOf(spaces);
        d.a.a_2.a("zoom cu hasUserLoc %b inSpacesBounds? %s", userLocation.b(), userLocation.b() ? bounds.a(location) : "nope");
        update = com.google.android.gms.maps.b_2.a(
            (userLocation.b() && bounds.a(location)) ? location : (bounds.a(cityCenter) ? cityCenter : bounds.b()),
            13);
      } else {
        update = com.google.android.gms.maps.b_2.a(new LatLng(spaces.get(0).location().latitude(), spaces.get(0).location().longitude()), 16);
      }
    }
    return update;
  }

  private void listenForLayout() {
      // Asks the map for its ready callback; the layout listener below supplies the other half.
      a(this);
      if (getView() != null) {
          getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                  d.a.a_2.a("onGlobalLayout");
                  layoutReadySubject.onNext(true);
                  if (getView() != null) {
                      if (Build.VERSION.SDK_INT < 16) {
                          // The old name is used below API 16 where the newer removal method does
                          // not exist.
                          getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                      } else {
                          getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                      }
                  }
              }
          });
      }
  }

  private LatLngBounds.a_2 extendBounds(LatLngBounds.a_2 startingBounds, List<Space> spaces) {
    LatLngBounds.a_2 builder = startingBounds;
    for (int i = 0; i < spaces.size(); i++) {
      builder.a(new LatLng(spaces.get(i).location().latitude(), spaces.get(i).location().longitude()));
    }
    return builder;
  }

  private com.google.android.gms.maps.model.a_2 createMarkerIcon(int colorRes) {
    float hug[] = new float[3];
    Color.colorToHSV(getResources().getColor(colorRes), hug);
    // Only the hue of the colour is kept, so saturation and brightness of the resource are
    // ignored.
    return com.google.android.gms.maps.model.b_2.a(hug[0]);
  }

  /**
   * Returns null for an empty list; ties keep the earlier city since only strictly smaller
   * distances win.
   */
  private City findNearest(List<City> cities, Coordinates location) {
    City bestCity = null;
    double bestCityDistance = 0.0;
    for (City city : cities) {
      double dist = UiUtils.calculateDistanceKm(location.getLatitude(), location.getLongitude(), city.cityCenter().getLatitude(),
          city.cityCenter().getLongitude());
      if (bestCity == null || dist < bestCityDistance) {
        bestCity = city;
        bestCityDistance = dist;
      }
    }
    return bestCity;
  }

  private void addMarkers(com.google.android.gms.maps.c_2 map, List<City> cities) {
    for (City city : cities) {
      for (Space space : city.spaces()) {
        LatLng spaceLatLng = new LatLng(space.location().latitude(), space.location().longitude());

        map.a(new com.google.android.gms.maps.model.d_2()
            .a(spaceLatLng)
            .a(createMarkerIcon(R.color.purple)))
            .a(ImmutableSpaceSelection.builder().space(space).build());
      }
    }
  }

  private LatLngBounds boundsOf(List<Space> spaces) {
    return extendBounds(LatLngBounds.a(), spaces).a();
  }

  @Value.Immutable
  interface SpaceSelection {
    Space getSpace();
  }


  private Coordinates defaultLocation() {
    return ImmutableCoordinates.builder()
        .latitude(52.52000659999999) // Berlin city center
        .longitude(13.404953999999975)
        .build();
  }

  private void setupMap(com.google.android.gms.maps.c_2 map) {
    map.a().a(false);
    map.a(marker -> {
      SpaceSelection selection = (SpaceSelection) marker.a();
      spaceSelectSubject.onNext(selection.getSpace());
      // Returning false keeps the map's default marker behaviour alongside the sheet.
      return false;
    });
    map.a(latLng -> mapClickSubject.onNext(new Object()));
  }

  private com.google.android.gms.maps.a_2 defaultCameraUpdate() {
    Coordinates location = defaultLocation();
    // Zoom 1 shows nearly the whole world until the city zoom runs.
    return com.google.android.gms.maps.b_2.a(new LatLng(location.getLatitude(), location.getLongitude()), 1);
  }
}
