// Stand-in for Google Maps' BitmapDescriptor: a default marker of one hue, made by
// BitmapDescriptorFactory and given to a marker in main/spaces/SpacesMapFragment.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
