/*
 * Reads cities and their spaces from a Firebase DataSnapshot. parseCities walks the top-level
 * children, parseCity reads each city's centre and its "data" children, and parseSpace turns each
 * child into a Space, dropping inactive or malformed ones. Cities left with no spaces are dropped
 * too. Every field is read as a String and converted here.
 */
package com.elrodor.api;

import com.google.common.base.Optional;
import com.google.firebase.database.DataSnapshot;
import com.elrodor.location.ImmutableCoordinates;
import com.elrodor.models.City;
import com.elrodor.models.ImmutableCity;
import com.elrodor.models.ImmutableSpaceLocation;
import com.elrodor.models.Space;
import com.elrodor.models.SpaceData;
import com.elrodor.models.SpaceLocation;

import java.util.ArrayList;
import java.util.List;

public class SpaceParser {

    /**
     * Result order follows the snapshot's children, and an exception from parseCity is not caught
     * here.
     */
    public static List<City> parseCities(DataSnapshot dataSnapshot) {
        List<City> cities = new ArrayList<>();
        for (DataSnapshot citySnapshot : dataSnapshot.getChildren()) {
            Optional<City> city = parseCity(citySnapshot);
            if (city.isPresent()) {
                cities.add(city.get());
            }
        }
        return cities;
    }

    /**
     * Any exception while reading yields absent instead of propagating. Causes include a missing
     * or non-numeric status or priority, a value that is not a String, or a bad coordinate.
     */
    public static Optional<Space> parseSpace(DataSnapshot spaceSnapshot) {
        try {
            timber.log.Timber.d("parsing space %s %s", (String) spaceSnapshot.child("uid").getValue(), (String) spaceSnapshot.child("name").getValue());

            // Only status "1" counts as active, so "0" or "2" give absent, while a missing status
            // throws and is caught below.
            if (Integer.valueOf((String) spaceSnapshot.child("status").getValue()) != 1) {
                return Optional.absent();
            }

            int spaceLevel = Integer.valueOf((String) spaceSnapshot.child("priority").getValue());

            List<String> gallery = parseGallery(spaceSnapshot.child("images"));
            String logo = parseLogo(spaceSnapshot.child("images"));
            String workingHours = parseWorkingHours(spaceSnapshot.child("workingHours"));
            SpaceLocation location = parseLocation(spaceSnapshot.child("location"));

            String maxCheckinsString = (String) spaceSnapshot.child("maxCheckins").getValue();
            // A missing maxCheckins defaults to 20, and "35" gives 35.
            Integer maxCheckins = maxCheckinsString == null ? 20: Integer.valueOf(maxCheckinsString);
            return Optional.of(SpaceData.builder()
                    .id((String) spaceSnapshot.child("uid").getValue())
                    .name((String) spaceSnapshot.child("name").getValue())
                    .description((String) spaceSnapshot.child("description").getValue())
                    .district((String) spaceSnapshot.child("area").getValue())
                    .coffeeRules((String) spaceSnapshot.child("coffeeText").getValue())
                    .wifiRules((String) spaceSnapshot.child("wiFiText").getValue())
                    .printerRules((String) spaceSnapshot.child("printerText").getValue())
                    .websiteLink((String) spaceSnapshot.child("website").getValue())
                    .facebookLink(Optional.fromNullable((String) spaceSnapshot.child("facebook").getValue()))
                    .instagramLink(Optional.fromNullable((String) spaceSnapshot.child("instagram").getValue()))
                    .twitterLink(Optional.fromNullable((String) spaceSnapshot.child("twitter").getValue()))
                    .maxCheckIns(maxCheckins)
                    .logo(logo)
                    .setImages(gallery)
                    .openingHours(workingHours)
                    .location(location)
                    .priority(spaceLevel)
                    .build());
        } catch (Exception e) {
            return Optional.absent();
        }
    }

    private static Optional<City> parseCity(DataSnapshot cityDataSnapshot) {
        String cityName = cityDataSnapshot.getKey();
        // A top-level child keyed "data" is not a city and is skipped.
        if ("data".equals(cityName)) {
            return Optional.absent();
        }

        ImmutableCity.CityBuilder city = ImmutableCity.newBuilder().name(cityName);

        DataSnapshot cityMetaSnapshot = cityDataSnapshot.child("meta");
        // cityCenter must be a "latitude, longitude" string; "12.5, 3.25" splits at the comma and
        // trims to 12.5 and 3.25. A missing or malformed value throws out of this method, which
        // has no catch.
        String[] cityCenter = ((String) cityMetaSnapshot.child("cityCenter").getValue()).split(",");
        double latitude = Double.valueOf(cityCenter[0].trim());
        double longitude = Double.valueOf(cityCenter[1].trim());
        city.cityCenter(ImmutableCoordinates.builder().setLatitude(latitude).setLongitude(longitude).build());

        DataSnapshot citySpacesSnapshot = cityDataSnapshot.child("data");
        List<Space> citySpaces = new ArrayList<>();
        for (DataSnapshot spaceSnapshot: citySpacesSnapshot.getChildren()) {
            Optional<Space> space = parseSpace(spaceSnapshot);
            if (space.isPresent()) {
                citySpaces.add(space.get());
            }
        }
        // A city that has no spaces, or whose spaces were all dropped, is left out of the list.
        if (citySpaces.isEmpty()) {
            return Optional.absent();
        } else {
            return Optional.of(city.setSpaces(citySpaces).build());
        }
    }

    /**
     * Collects gallery values in the snapshot's iteration order; a missing gallery gives an empty
     * list.
     */
    private static List<String> parseGallery(DataSnapshot imagesSnapshot) {
        List<String> gallery = new ArrayList<>();
        DataSnapshot gallerySnapshot = imagesSnapshot.child("gallery");
        for (DataSnapshot imageSnapshot: gallerySnapshot.getChildren()) {
            gallery.add((String)imageSnapshot.getValue());
        }
        return gallery;
    }

    /**
     * Null when the logo key is missing.
     */
    private static String parseLogo(DataSnapshot imagesSnapshot) {
        DataSnapshot logoSnapshot = imagesSnapshot.child("logo");
        return (String)logoSnapshot.getValue();
    }

    /**
     * Joins each day child as "key: value", one per line. For example, children mon "9-18" and tue
     * "9-17" give "mon: 9-18\ntue: 9-17", and no children give an empty string.
     */
    private static String parseWorkingHours(DataSnapshot hoursSnapshot) {
        StringBuilder workingHours = new StringBuilder();
        for (DataSnapshot daySnapshot: hoursSnapshot.getChildren()) {
            if (workingHours.length() > 0) {
                workingHours.append("\n");
            }

            workingHours.append(daySnapshot.getKey());
            workingHours.append(": ");
            workingHours.append((String)daySnapshot.getValue());
        }
        return workingHours.toString();
    }

    /**
     * Both coordinates must be numeric strings, or Double.valueOf throws and parseSpace drops the
     * space; streetNumber is wrapped as optional.
     */
    private static SpaceLocation parseLocation(DataSnapshot locationSnapshot) {
        return ImmutableSpaceLocation.builder()
                .setStreet((String) locationSnapshot.child("address").getValue())
                .setStreetNumber(Optional.fromNullable((String) locationSnapshot.child("streetNumber").getValue()))
                .setZipCode((String) locationSnapshot.child("postalCode").getValue())
                .setCity((String) locationSnapshot.child("city").getValue())
                .setCountry((String) locationSnapshot.child("country").getValue())
                .setLatitude(Double.valueOf((String) locationSnapshot.child("lattitude").getValue()))
                .setLongitude(Double.valueOf((String) locationSnapshot.child("longitude").getValue()))
                .build();
    }
}
