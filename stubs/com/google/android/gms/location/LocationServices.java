// Stand-in for Play services' LocationServices, used by location/LocationProvider: hands out a
// fused location client that passes requests on to android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    /** getFusedLocationProviderClient */
    public static FusedLocationProviderClient a(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
