// Stand-in for Google Maps' OnMapReadyCallback, implemented by main/spaces/SpacesMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
