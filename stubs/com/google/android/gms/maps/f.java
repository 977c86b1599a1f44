// Stand-in for Google Maps' SupportMapFragment (obfuscated f), the base of
// main/spaces/SpacesMapFragment: its view is a FrameLayout holding a plain map view, and it hands
// one c_2 map per fragment to the ready callbacks. Clicking the map view is a map click at the
// camera target. Declares no a() or b() without arguments: the subclass uses those names.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class f extends Fragment {

    private final c_2 map = new c_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        View mapView = new View(inflater.getContext());
        mapView.setOnClickListener(v -> map.click());
        root.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** getMapAsync: the callback gets the map on the main thread. */
    public void a(e callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(map));
    }

    /** Driver: the map this fragment shows, to read its markers and camera and tap a marker. */
    public c_2 getMap() {
        return map;
    }
}
