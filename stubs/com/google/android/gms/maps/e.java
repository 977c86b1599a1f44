// Stand-in for Google Maps' OnMapReadyCallback (obfuscated e), implemented by
// main/spaces/SpacesMapFragment.
package com.google.android.gms.maps;

public interface e {

    /** onMapReady */
    void a(c_2 googleMap);
}
