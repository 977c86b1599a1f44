// Stand-in for Google Maps' Marker (a free name; the app only uses it through c_2): a marker on the
// map with its options and the tag main/spaces/SpacesMapFragment gives it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private Object tag;

    public Marker(d_2 options) {
        this.position = options.position;
    }

    /** setTag */
    public void a(Object tag) {
        this.tag = tag;
    }

    /** getTag */
    public Object a() {
        return tag;
    }

    public LatLng getPosition() {
        return position;
    }
}
