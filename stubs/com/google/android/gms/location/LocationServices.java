// Stand-in for Play services' LocationServices, used by location/LocationProvider: hands out a
// fused location client that passes requests on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
