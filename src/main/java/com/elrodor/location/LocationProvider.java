/*
 * Provides a stream of device coordinates from the fused location client, gated on the location
 * permission. observeLocation waits for PermissionManager.check. When permission is missing it
 * emits one absent value; otherwise it starts location updates that emit each latest fix until
 * disposed. The client is created on first use and kept in the single instance.
 */
package com.elrodor.location;

import android.content.Context;
import android.location.Location;

import com.google.common.base.Optional;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;

public class LocationProvider {

    private FusedLocationProviderClient locationClient;

    public static LocationProvider getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        static LocationProvider instance = new LocationProvider();
    }

    /**
     * Uses the application context, so the client kept in this long-lived instance does not hold
     * on to the caller's context.
     */
    private void ensureClient(Context context) {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
        }
    }

    /**
     * Asks for updates about every 10 s, no faster than every 5 s, at balanced power accuracy.
     */
    public static LocationRequest createRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(10000L);
        request.setFastestInterval(5000L);
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return request;
    }

    public Observable<Optional<Coordinates>> observeLocation(Context context,
                                               LocationRequest request) {
        ensureClient(context);
        PermissionManager permissionManager = PermissionManager.getInstance();
        // check emits only after PermissionManager.request has finished at least once, so this
        // stream stays silent until then. publish lets both filters read the one Boolean: false
        // maps to an absent value, and true opens the update stream.
        return permissionManager.check()
                .doOnSubscribe(disposable -> {
                    timber.log.Timber.d("LocationProvider waiting for PermissionManager");
                })
                .doOnSuccess(permitted -> {
                    timber.log.Timber.d("LocationProvider got result from PermissionManager %b", permitted);
                })
                .toObservable().publish(ps -> Observable.merge(
                        ps.filter(p -> !p)
                            .map(p -> Optional.absent()),
                        ps.filter(p -> p)
                            .flatMap(p -> Observable.<Optional<Coordinates>>create(emitter -> {
                                final LocationCallback updateLocation = new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        Location lastLocation = locationResult.getLastLocation();
                                        timber.log.Timber.d("LocationProvider onLocationResult %s", lastLocation.toString());
                                        // Skips fixes that arrive after disposal but before the
                                        // removal of updates takes effect.
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(
                                                    Optional.of(ImmutableCoordinates.builder()
                                                            .setLatitude(lastLocation.getLatitude())
                                                            .setLongitude(lastLocation.getLongitude())
                                                            .build())
                                            );
                                        }
                                    }
                                };


                                locationClient.requestLocationUpdates(request, updateLocation, null);
                                // Disposing the subscription stops location updates for this
                                // callback.
                                emitter.setCancellable(() -> locationClient.removeLocationUpdates(updateLocation));
                            }))
                ));
    }

}
