// Stand-in for Google Maps' GoogleMap (obfuscated c_2), as main/spaces/SpacesMapFragment calls it:
// keeps the camera (target, zoom) and the markers, and calls the app's listeners. A marker tap
// that the listener does not consume centres the camera on the marker, as the map does by default.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {

    /** OnMarkerClickListener: returns true when it consumed the click. */
    public interface OnMarkerClickListener {
        boolean a(Marker marker);
    }

    /**
     * OnMapClickListener. It extends OnMarkerClickListener only so that the app's
     * {@code map.a(latLng -> ...)} picks this overload: the subtype is the more specific one.
     */
    public interface OnMapClickListener extends OnMarkerClickListener {
        void b(LatLng latLng);

        @Override
        default boolean a(Marker marker) {
            return false;
        }
    }

    /** OnMapLoadedCallback */
    public interface OnMapLoadedCallback {
        void a();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    c_2() {
    }

    /** moveCamera */
    public void a(a_2 update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** animateCamera: the camera is at the target at once. */
    public void b(a_2 update) {
        a(update);
    }

    /** getUiSettings */
    public UiSettings a() {
        return uiSettings;
    }

    /** setOnMapLoadedCallback: the map has nothing left to load, so it calls back on the main thread. */
    public void a(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::a);
    }

    /** setOnMarkerClickListener */
    public void a(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** setOnMapClickListener */
    public void a(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** addMarker */
    public Marker a(d_2 options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** clear: removes every marker. */
    public void c() {
        markers.clear();
    }

    /** A click on the map view: a map click at the camera target. */
    void click() {
        if (mapClickListener != null) {
            mapClickListener.b(cameraTarget);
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
        if (markerClickListener == null || !markerClickListener.a(marker)) {
            cameraTarget = marker.getPosition();
        }
    }
}
