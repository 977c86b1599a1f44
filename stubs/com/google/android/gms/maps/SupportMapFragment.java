// Stand-in for Google Maps' SupportMapFragment, the base of main/spaces/SpacesMapFragment: its
// view is a FrameLayout holding a plain map view, and it hands one GoogleMap per fragment to the
// ready callbacks. Clicking the map view is a map click at the camera target.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View mapView = new View(inflater.getContext());
        mapView.setOnClickListener(v -> map.click());
        root.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The callback gets the map on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Any thread may call this here. Google Maps throws unless it is called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** Driver: the map this fragment shows, to read its markers and camera and tap a marker. */
    public GoogleMap getMap() {
        return map;
    }
}
