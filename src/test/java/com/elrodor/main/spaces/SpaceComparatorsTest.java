/*
 * Sorts four test spaces with SpaceDistanceComparator from a point in Berlin, then with
 * PriorityComparator, and checks the names in each order.
 */
package com.elrodor.main.spaces;

import static org.junit.Assert.assertEquals;

import com.elrodor.location.ImmutableCoordinates;
import com.elrodor.models.ImmutableSpaceLocation;
import com.elrodor.models.Space;
import com.elrodor.models.SpaceData;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The order of the spaces list: nearest first with a location, else priority then name. */
public class SpaceComparatorsTest {

    /**
     * Builds a minimal space whose id and name are both the given name; only priority and
     * coordinates vary, and every other field is blank or absent.
     */
    private static Space space(String name, int priority, double latitude, double longitude) {
        return SpaceData.builder().id(name).name(name).description("").logo("").district("")
                .coffeeRules("").wifiRules("").printerRules("").facebookLink(Optional.<String>absent())
                .instagramLink(Optional.<String>absent()).twitterLink(Optional.<String>absent()).websiteLink("")
                .location(ImmutableSpaceLocation.builder().setStreet("").setStreetNumber(Optional.<String>absent())
                        .setZipCode("").setCity("Berlin").setCountry("DE").setLatitude(latitude)
                        .setLongitude(longitude).build())
                .openingHours("").priority(priority).maxCheckIns(10).build();
    }

    private static List<String> names(List<Space> spaces) {
        List<String> names = new ArrayList<>();
        for (Space space : spaces) {
            names.add(space.name());
        }
        return names;
    }

    @Test
    public void ordersSpaces() {
        // Arrays.asList gives a fixed-size list that can still be sorted in place.
        List<Space> spaces = Arrays.asList(space("Far", 1, 52.60, 13.40), space("Near", 2, 52.52, 13.40),
                space("Mid", 2, 52.55, 13.40), space("Apex", 2, 48.1, 11.6));

        // From 52.52, 13.41: Near is 0.01° of longitude away, Mid 0.03° and Far 0.08° of latitude,
        // and Apex at 48.1, 11.6 is farthest.
        Collections.sort(spaces, new SpaceDistanceComparator(
                ImmutableCoordinates.builder().setLatitude(52.52).setLongitude(13.41).build()));
        assertEquals(Arrays.asList("Near", "Mid", "Far", "Apex"), names(spaces));

        Collections.sort(spaces, new PriorityComparator());
        // Far has priority 1 and comes first; the priority-2 spaces follow by name: Apex, Mid,
        // Near.
        assertEquals(Arrays.asList("Far", "Apex", "Mid", "Near"), names(spaces));
    }
}
