/*
 * Checks that LocationProvider emits nothing while no fix exists and turns the first simulated
 * LocationManager fix into one Coordinates value. The permission is granted and requested through
 * PermissionManager before any fix arrives.
 */
package com.elrodor.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.elrodor.OneCoApp;
import com.google.common.base.Optional;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    @Test
    public void grantedPermissionTurnsLocationUpdatesIntoCoordinates() {
        OneCoApp app = OneCoApp.getInstance();
        // The permission is granted to the app before observing, so the provider can register for
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // test() subscribes immediately and records every emission for the assertions below.
        TestObserver<Optional<Coordinates>> locations = LocationProvider.getInstance()
                .observeLocation(app, LocationProvider.createRequest()).test();

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both rationale texts are absent; subscribing is what sends the request.
        PermissionManager.getInstance().request(activity, ImmutablePermissionRequest.builder()
                .setPermission(PermissionManager.PermissionType.LOCATION)
                .setRationaleTitle(Optional.absent()).setRationaleMsg(Optional.absent())
                .build()).subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        // Granting and requesting alone emit nothing; a value needs an actual fix.
        locations.assertNoValues();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        // The simulated fix goes through the shadowed LocationManager, and the idle below delivers
        // it on the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one value: the single fix, with latitude and longitude copied unchanged.
        locations.assertValueCount(1);
        assertEquals(52.5, locations.values().get(0).get().getLatitude(), 0);
        assertEquals(13.4, locations.values().get(0).get().getLongitude(), 0);
    }
}
