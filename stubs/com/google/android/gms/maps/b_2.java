// Stand-in for Google Maps' CameraUpdateFactory (obfuscated b_2), used by
// main/spaces/SpacesMapFragment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {

    private b_2() {
    }

    /** newLatLngZoom */
    public static a_2 a(LatLng latLng, float zoom) {
        return new a_2(latLng, zoom);
    }
}
