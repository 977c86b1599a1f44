// Stand-in for Google Maps' GoogleMap, as main/spaces/SpacesMapFragment calls it: keeps the camera
// (target, zoom) and the markers, and calls the app's listeners. A marker tap that the listener
// does not consume centres the camera on the marker, as the map does by default.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    /** Returns true when it consumed the click. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** The camera is at the target at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The map has nothing left to load, so it calls back on the main thread. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // A null callback fails later on the main thread here. Google Maps takes null as removing
        // the callback.
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        // A marker without a position is accepted here. Google Maps throws when the options carry
        // no position.
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** A click on the map view: a map click at the camera target. */
    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(cameraTarget);
        }
    }

    /** Driver: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Driver: the camera target. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** Driver: the camera zoom. */
    public float getCameraZoom() {
        return cameraZoom;
    }

    /** Driver: the user taps a marker. Unless the listener consumes it, the camera centres on it. */
    public void tapMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            cameraTarget = marker.getPosition();
        }
    }
}
