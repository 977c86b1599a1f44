/*
 * Orders spaces by the kilometre distance from a fixed origin to each space's location, nearest
 * first; SpacesPresenter sorts each city's spaces with it when a location is known.
 */
package com.elrodor.main.spaces;

import com.elrodor.location.Coordinates;
import com.elrodor.models.Space;
import com.elrodor.util.UiUtils;

import java.util.Comparator;

public class SpaceDistanceComparator implements Comparator {

    Coordinates origin;

    public SpaceDistanceComparator(Coordinates coordinates) {
        this.origin = coordinates;
    }

    public int compareByDistance(Space s1, Space s2) {
       // Each comparison computes both distances afresh; nothing is cached per space.
       return UiUtils.calculateDistanceKm(origin.getLatitude(),
                origin.getLongitude(),
                s1.location().latitude(),
                s1.location().longitude())
        .compareTo(
                UiUtils.calculateDistanceKm(origin.getLatitude(),
                        origin.getLongitude(),
                        s2.location().latitude(),
                        s2.location().longitude())
        );
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDistance((Space) o1, (Space) o2);
    }
}
