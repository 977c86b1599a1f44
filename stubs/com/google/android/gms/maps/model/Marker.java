// Stand-in for Google Maps' Marker: a marker on the map with its options and the tag
// main/spaces/SpacesMapFragment gives it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public LatLng getPosition() {
        return position;
    }
}
