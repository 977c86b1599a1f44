// Stand-in for Google Maps' UiSettings: keeps the map toolbar setting that
// main/spaces/SpacesMapFragment turns off.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
