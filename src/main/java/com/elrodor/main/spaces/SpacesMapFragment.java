/*
 * Shows spaces as markers on a map, opens a sheet for a tapped marker, and zooms once to the city
 * nearest the user. The map callback and a one-time layout listener feed two BehaviorSubjects.
 * Spaces from the shared view model are drawn only while both report ready, and that readiness
 * also gates the sheet and the zoom. onDestroyView resets both subjects to not ready, so a
 * recreated view waits again, while sheet taps post click events and the loading flag drives the
 * progress bar.
 */
package com.elrodor.main.spaces;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.immutables.value.Value;

public class SpacesMapFragment extends com.google.android.gms.maps.SupportMapFragment implements android.arch.lifecycle.LifecycleRegistryOwner,
    com.google.android.gms.maps.OnMapReadyCallback {
  @BindView(R.id.spaces_map_progress) ProgressBar mProgressBar;

  /**
   * Created in onCreateView only when the map's view is a FrameLayout, and onViewCreated
   * subscribes to its clicks.
   */
  MapSpaceSheetView sheetView;
  private Unbinder unbinder;

  android.arch.lifecycle.LifecycleRegistry lifecycleRegistry = new android.arch.lifecycle.LifecycleRegistry(this);

  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Holds an absent value after the view is destroyed and a present one once a map is delivered.
   * As a BehaviorSubject it hands its last value to late subscribers.
   */
  private io.reactivex.subjects.BehaviorSubject<com.google.common.base.Optional<com.google.android.gms.maps.GoogleMap>> mapReadySubject = io.reactivex.subjects.BehaviorSubject.create();
  private io.reactivex.subjects.BehaviorSubject<Boolean> layoutReadySubject = io.reactivex.subjects.BehaviorSubject.create();
  private io.reactivex.subjects.PublishSubject<Object> mapClickSubject = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Space> spaceSelectSubject = io.reactivex.subjects.PublishSubject.create();

  @Override
  public android.arch.lifecycle.LifecycleRegistry getLifecycle() {
    return lifecycleRegistry;
  }

  @Override
  public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
    // A map is published only after a camera move has succeeded or the map has loaded, so later
    // camera calls from subscribers work on a usable map.
    try {
      googleMap.moveCamera(defaultCameraUpdate());
      timber.log.Timber.d("onMapReady legal state");
      mapReadySubject.onNext(com.google.common.base.Optional.of(googleMap));
    } catch (IllegalStateException ex) {
      // Map not laid out yet: wait until it has loaded
      googleMap.setOnMapLoadedCallback(() -> {
        timber.log.Timber.d("onMapReady onMapLoaded");
        mapReadySubject.onNext(com.google.common.base.Optional.of(googleMap));
      });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The sheet is added before the progress layout, so the progress bar is drawn above it in the
    // FrameLayout.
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
    // Unbinding sets mProgressBar to null, and clearing the disposables stops the subscriptions
    // that touch it and the sheet.
    unbinder.unbind();
    disposables.clear();
    // Resetting readiness turns the combined ready flag false, and a recreated view's
    // subscriptions receive these values first by replay.
    mapReadySubject.onNext(com.google.common.base.Optional.absent());
    layoutReadySubject.onNext(false);
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Readiness signals go to BehaviorSubjects, so ones sent before the subscriptions below are
    // still replayed to them.
    listenForLayout();

    final SpacesViewModel spacesViewModel = ViewModelProviders.of(getParentFragment()).get(SpacesViewModel.class);

    final io.reactivex.observables.ConnectableObservable<SpacesUiState> state = Flowable.fromPublisher(android.arch.lifecycle.LiveDataReactiveStreams.toPublisher(this, spacesViewModel.getUiState()))
        .toObservable()
        .publish();

    // True only when a map is present and a layout pass has happened, and nothing is emitted until
    // both subjects have a value.
    final io.reactivex.Observable<Boolean> layoutReadyAndMapReadyCombine = io.reactivex.Observable.combineLatest(mapReadySubject,
        layoutReadySubject, (mapReady, layoutReady) -> mapReady.isPresent() && layoutReady).distinctUntilChanged();

    // distinctUntilChanged keeps setupMap and the flows below from running again for the same map.
    final io.reactivex.Observable<com.google.android.gms.maps.GoogleMap> map = mapReadySubject
        .filter(mapReadyOptional -> mapReadyOptional.isPresent())
        .distinctUntilChanged()
        .map(mapReadyOptional -> mapReadyOptional.get());

    // Emits the list each time it changes while ready, and again whenever readiness turns true
    // with a list already known. Pairs whose ready flag is false are dropped.
    final io.reactivex.Observable<List<City>> showSpacesCombine = io.reactivex.Observable
        .combineLatest(layoutReadyAndMapReadyCombine,
        state
            .map(uiState -> com.google.common.base.Optional.fromNullable(uiState.getSpaces()))
            .filter(spaces -> spaces.isPresent())
            .map(spaces -> spaces.get())
            .distinctUntilChanged(),
        (ready, spaces) -> Pair.create(ready, spaces))
        .doOnNext(pair -> timber.log.Timber.d("showSpacesCombine %s", pair))
        .filter(pair -> pair.first)
        .map(pair -> pair.second);

    // Only the first non-empty list is used, so the zoom runs once per view, and the filter also
    // keeps findNearest from returning null. After 1500 ms the user location is taken from the
    // next state published. Without a location, the default location picks the city, but the
    // Optional passed on stays absent.
    final io.reactivex.Observable<Pair<City, com.google.common.base.Optional<Coordinates>>> showNearestCity = showSpacesCombine
        .filter(cities -> !cities.isEmpty()) // findNearest has no city to give for none
        .firstElement()
        .delay(1500, TimeUnit.MILLISECONDS)
        .flatMapObservable(cities -> state
            .map(uiState -> uiState.getUserLocation())
            .firstElement()
            .toObservable().map(userLocation -> Pair.create(findNearest(cities, userLocation.or(defaultLocation())), userLocation)));

    // Marker taps are forwarded only after a spaces list has been shown while ready.
    final io.reactivex.Observable<Space> spaceSelect = showSpacesCombine
        .switchMap((ignore) -> spaceSelectSubject);

    // The sheet is hidden on map taps and whenever the markers are redrawn, and shown on marker
    // taps. The latest of these wins.
    final io.reactivex.Observable<Boolean> showSpaceSheet = io.reactivex.Observable.merge(
        mapClickSubject.map(ignore -> false),
        spaceSelect.map(ignore -> true),
        showSpacesCombine.map(ignore -> false));

    final io.reactivex.Observable<Boolean> isLoading = state.map(SpacesUiState::isLoading);
    // Marker drawing and zooming both wait for a ready map, and flatMap pairs that map with each
    // later list or with the nearest city.
    disposables.addAll(
        map.subscribe(this::setupMap),
        map
            .flatMap(googleMap -> showSpacesCombine.map(spaces -> Pair.create(googleMap, spaces)))
            .subscribe(pair -> addMarkers(pair.first, pair.second)),
        map
            .flatMap(googleMap -> showNearestCity.map(cityAndUserLocation -> org.javatuples.Triplet.with(googleMap, cityAndUserLocation.first, cityAndUserLocation.second)))
            .doOnNext(triple -> timber.log.Timber.d("zoomToCity %s %s", triple.getValue1().name(), triple.getValue2()))
            .subscribe(triple -> triple.getValue0().animateCamera(buildCameraUpdate(triple.getValue1(), triple.getValue2()))),
        spaceSelect.subscribe(space -> sheetView.setSpace(space)),
        showSpaceSheet.subscribe(show -> sheetView.setVisibility(show ? View.VISIBLE:View.GONE)),
        sheetView.getClicks().subscribe(space -> spacesViewModel.postUiEvent(SpaceClickEvents.SpaceClick.builder().setSpace(space).build())),
        isLoading.subscribe(isLoadingValue -> mProgressBar.setVisibility(isLoadingValue ? View.VISIBLE:View.GONE))
    );
    state.connect();
  }

  /**
   * With several spaces, the camera centers at zoom 13 on the user's location if the spaces'
   * bounds contain it, otherwise on the city center if the bounds contain that, otherwise on the
   * middle of the bounds. A single space is centered at zoom 16. A city without spaces keeps its
   * center at zoom 13.
   */
  private com.google.android.gms.maps.CameraUpdate buildCameraUpdate(City city, com.google.common.base.Optional<Coordinates> userLocation) {
    List<Space> spaces = city.spaces();

    final LatLng location;

    // location stays null without a user location, and it is only read after isPresent has been
    // checked.
    if (!userLocation.isPresent()) {
      location = null;
    } else {
      location = new LatLng(userLocation.get().getLatitude(), userLocation.get().getLongitude());
    }

    com.google.android.gms.maps.CameraUpdate update;

    LatLng cityCenter = new LatLng(city.cityCenter().getLatitude(), city.cityCenter().getLongitude());
    update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(cityCenter, 13);

    if (!spaces.isEmpty()) {
      if (spaces.size() > 1) {
        LatLngBounds bounds = boundsOf(spaces);
        timber.log.Timber.d("zoom cu hasUserLoc %b inSpacesBounds? %s", userLocation.isPresent(), userLocation.isPresent() ? bounds.contains(location) : "nope");
        update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
            (userLocation.isPresent() && bounds.contains(location)) ? location : (bounds.contains(cityCenter) ? cityCenter : bounds.getCenter()),
            13);
      } else {
        update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(spaces.get(0).location().latitude(), spaces.get(0).location().longitude()), 16);
      }
    }
    return update;
  }

  private void listenForLayout() {
      getMapAsync(this);
      // Without a view, layoutReadySubject never turns true and nothing is drawn.
      if (getView() != null) {
          getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                  timber.log.Timber.d("onGlobalLayout");
                  // The listener removes itself after the first layout pass, so readiness is
                  // signaled once per view.
                  layoutReadySubject.onNext(true);
                  if (getView() != null) {
                      // removeOnGlobalLayoutListener exists only from API 16 on, so older versions
                      // use the deprecated name.
                      if (Build.VERSION.SDK_INT < 16) {
                          getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                      } else {
                          getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                      }
                  }
              }
          });
      }
  }

  /**
   * Adds each space's position to the given builder and returns that same builder. Building bounds
   * from no points throws, which boundsOf's caller avoids by requiring at least two spaces.
   */
  private LatLngBounds.Builder extendBounds(LatLngBounds.Builder startingBounds, List<Space> spaces) {
    LatLngBounds.Builder builder = startingBounds;
    for (int i = 0; i < spaces.size(); i++) {
      builder.include(new LatLng(spaces.get(i).location().latitude(), spaces.get(i).location().longitude()));
    }
    return builder;
  }

  /**
   * Only the hue of the color resource is kept, because the default marker is tinted by hue alone.
   */
  private com.google.android.gms.maps.model.BitmapDescriptor createMarkerIcon(int colorRes) {
    float hsv[] = new float[3];
    Color.colorToHSV(getResources().getColor(colorRes), hsv);
    return com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(hsv[0]);
  }

  /**
   * A linear scan keeps the city whose center is closest to location. On a tie the earlier city
   * wins, and an empty list returns null.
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

  private void addMarkers(com.google.android.gms.maps.GoogleMap map, List<City> cities) {
    // A new list or a renewed readiness replaces the markers shown so far.
    map.clear();
    for (City city : cities) {
      for (Space space : city.spaces()) {
        LatLng spaceLatLng = new LatLng(space.location().latitude(), space.location().longitude());

        // Each marker carries its space in a tag, so a marker tap can look the space up.
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
            .position(spaceLatLng)
            .icon(createMarkerIcon(R.color.purple)))
            .setTag(MapMarkerTag.builder().space(space).build());
      }
    }
  }

  private LatLngBounds boundsOf(List<Space> spaces) {
    return extendBounds(LatLngBounds.builder(), spaces).build();
  }

  @Value.Immutable
  interface SpaceSelection {
    Space getSpace();
  }


  /**
   * Used both for the initial camera position and as the fallback location for findNearest.
   */
  private Coordinates defaultLocation() {
    return ImmutableCoordinates.builder()
        .setLatitude(52.52000659999999) // Berlin city center
        .setLongitude(13.404953999999975)
        .build();
  }

  /**
   * Returning false from the marker listener keeps the map's default marker behavior after the
   * space has been sent on.
   */
  private void setupMap(com.google.android.gms.maps.GoogleMap map) {
    map.getUiSettings().setMapToolbarEnabled(false);
    map.setOnMarkerClickListener(marker -> {
      SpaceSelection selection = (SpaceSelection) marker.getTag();
      spaceSelectSubject.onNext(selection.getSpace());
      return false;
    });
    map.setOnMapClickListener(latLng -> mapClickSubject.onNext(new Object()));
  }

  /**
   * Zoom 1 shows a world-wide view around the default location until a city is chosen.
   */
  private com.google.android.gms.maps.CameraUpdate defaultCameraUpdate() {
    Coordinates location = defaultLocation();
    return com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 1);
  }
}
