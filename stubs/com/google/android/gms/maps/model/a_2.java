// Stand-in for Google Maps' BitmapDescriptor (obfuscated model.a_2): a default marker of one hue,
// made by model.b_2 and given to a marker in main/spaces/SpacesMapFragment.
package com.google.android.gms.maps.model;

public final class a_2 {
    final float hue;

    a_2(float hue) {
        this.hue = hue;
    }
}
