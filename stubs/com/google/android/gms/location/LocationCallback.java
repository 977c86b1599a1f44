// Stand-in for Play services' LocationCallback, extended by location/LocationProvider.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
