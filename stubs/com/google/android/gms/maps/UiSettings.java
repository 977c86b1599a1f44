// Stand-in for Google Maps' UiSettings (a free name; the app only chains it from c_2.a()): keeps
// the map toolbar setting that main/spaces/SpacesMapFragment turns off.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /** setMapToolbarEnabled */
    public void a(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
