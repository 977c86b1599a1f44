// Stand-in for Google Maps' BitmapDescriptorFactory (obfuscated model.b_2), used by
// main/spaces/SpacesMapFragment.
package com.google.android.gms.maps.model;

public final class b_2 {

    private b_2() {
    }

    /** defaultMarker(hue) */
    public static a_2 a(float hue) {
        return new a_2(hue);
    }
}
