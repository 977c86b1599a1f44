// Stand-in for Google Maps' CameraUpdate (obfuscated a_2): a camera target and zoom, made by b_2.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    final LatLng target;
    final float zoom;

    a_2(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
