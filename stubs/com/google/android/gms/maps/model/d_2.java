// Stand-in for Google Maps' MarkerOptions (obfuscated model.d_2), used by
// main/spaces/SpacesMapFragment.
package com.google.android.gms.maps.model;

public final class d_2 {
    LatLng position;
    a_2 icon;

    /** position */
    public d_2 a(LatLng position) {
        this.position = position;
        return this;
    }

    /** icon */
    public d_2 a(a_2 icon) {
        this.icon = icon;
        return this;
    }
}
