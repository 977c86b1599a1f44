/*
 * Orders City objects by the kilometre distance from a fixed origin to each city centre, nearest
 * first; SpacesPresenter sorts cities with it when a user location is present.
 */
package com.elrodor.main.spaces;

import com.elrodor.location.Coordinates;
import com.elrodor.models.City;
import com.elrodor.util.UiUtils;

import java.util.Comparator;

public class ModelDistanceComparator implements Comparator {

    Coordinates origin;

    public ModelDistanceComparator(Coordinates coordinates) {
        this.origin = coordinates;
    }

    public int compareByDistance(City s1, City s2) {
       // Both distances are recomputed on every comparison and compared through compareTo on the
       // returned values, so two cities at equal distance give 0.
       return UiUtils.calculateDistanceKm(origin.getLatitude(),
                origin.getLongitude(),
                s1.cityCenter().getLatitude(),
                s1.cityCenter().getLongitude())
        .compareTo(
                UiUtils.calculateDistanceKm(origin.getLatitude(),
                        origin.getLongitude(),
                        s2.cityCenter().getLatitude(),
                        s2.cityCenter().getLongitude())
        );
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDistance((City) o1, (City) o2);
    }
}
