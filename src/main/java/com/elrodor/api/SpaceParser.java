package com.elrodor.api;

import com.google.common.base.Optional;
import com.google.firebase.database.a_2;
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

    public static List<City> parseCities(a_2 dataSnapshot) {
        List<City> cities = new ArrayList<>();
        for (a_2 citySnapshot : dataSnapshot.f()) {
            Optional<City> city = parseCity(citySnapshot);
            if (city.isPresent()) {
                cities.add(city.get());
            }
        }
        return cities;
    }

    public static Optional<Space> parseSpace(a_2 spaceSnapshot) {
        try {
            timber.log.Timber.d("parsing space %s %s", (String) spaceSnapshot.a("uid").b(), (String) spaceSnapshot.a("name").b());

            if (Integer.valueOf((String) spaceSnapshot.a("status").b()) != 1) {
                return Optional.absent();
            }

            int spaceLevel = Integer.valueOf((String) spaceSnapshot.a("priority").b());

            List<String> gallery = parseGallery(spaceSnapshot.a("images"));
            String logo = parseLogo(spaceSnapshot.a("images"));
            String workingHours = parseWorkingHours(spaceSnapshot.a("workingHours"));
            SpaceLocation location = parseLocation(spaceSnapshot.a("location"));

            String maxCheckinsString = (String) spaceSnapshot.a("maxCheckins").b();
            Integer maxCheckins = maxCheckinsString == null ? 20: Integer.valueOf(maxCheckinsString);
            return Optional.of(SpaceData.builder()
                    .id((String) spaceSnapshot.a("uid").b())
                    .name((String) spaceSnapshot.a("name").b())
                    .description((String) spaceSnapshot.a("description").b())
                    .district((String) spaceSnapshot.a("area").b())
                    .coffeeRules((String) spaceSnapshot.a("coffeeText").b())
                    .wifiRules((String) spaceSnapshot.a("wiFiText").b())
                    .printerRules((String) spaceSnapshot.a("printerText").b())
                    .websiteLink((String) spaceSnapshot.a("website").b())
                    .facebookLink(Optional.fromNullable((String) spaceSnapshot.a("facebook").b()))
                    .instagramLink(Optional.fromNullable((String) spaceSnapshot.a("instagram").b()))
                    .twitterLink(Optional.fromNullable((String) spaceSnapshot.a("twitter").b()))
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

    private static Optional<City> parseCity(a_2 cityDataSnapshot) {
        String cityName = cityDataSnapshot.e();
        if ("data".equals(cityName)) {
            return Optional.absent();
        }

        ImmutableCity.CityBuilder city = ImmutableCity.newBuilder().name(cityName);

        a_2 cityMetaSnapshot = cityDataSnapshot.a("meta");
        String[] cityCenter = ((String) cityMetaSnapshot.a("cityCenter").b()).split(",");
        double latitude = Double.valueOf(cityCenter[0].trim());
        double longitude = Double.valueOf(cityCenter[1].trim());
        city.cityCenter(ImmutableCoordinates.builder().setLatitude(latitude).setLongitude(longitude).build());

        a_2 citySpacesSnapshot = cityDataSnapshot.a("data");
        List<Space> citySpaces = new ArrayList<>();
        for (a_2 spaceSnapshot: citySpacesSnapshot.f()) {
            Optional<Space> space = parseSpace(spaceSnapshot);
            if (space.isPresent()) {
                citySpaces.add(space.get());
            }
        }
        if (citySpaces.isEmpty()) {
            return Optional.absent();
        } else {
            return Optional.of(city.setSpaces(citySpaces).build());
        }
    }

    private static List<String> parseGallery(a_2 imagesSnapshot) {
        List<String> gallery = new ArrayList<>();
        a_2 gallerySnapshot = imagesSnapshot.a("gallery");
        for (a_2 imageSnapshot: gallerySnapshot.f()) {
            gallery.add((String)imageSnapshot.b());
        }
        return gallery;
    }

    private static String parseLogo(a_2 imagesSnapshot) {
        a_2 logoSnapshot = imagesSnapshot.a("logo");
        return (String)logoSnapshot.b();
    }

    private static String parseWorkingHours(a_2 hoursSnapshot) {
        StringBuilder workingHours = new StringBuilder();
        for (a_2 daySnapshot: hoursSnapshot.f()) {
            if (workingHours.length() > 0) {
                workingHours.append("\n");
            }

            workingHours.append(daySnapshot.e());
            workingHours.append(": ");
            workingHours.append((String)daySnapshot.b());
        }
        return workingHours.toString();
    }

    private static SpaceLocation parseLocation(a_2 locationSnapshot) {
        return ImmutableSpaceLocation.builder()
                .setStreet((String) locationSnapshot.a("address").b())
                .setStreetNumber(Optional.fromNullable((String) locationSnapshot.a("streetNumber").b()))
                .setZipCode((String) locationSnapshot.a("postalCode").b())
                .setCity((String) locationSnapshot.a("city").b())
                .setCountry((String) locationSnapshot.a("country").b())
                .setLatitude(Double.valueOf((String) locationSnapshot.a("lattitude").b()))
                .setLongitude(Double.valueOf((String) locationSnapshot.a("longitude").b()))
                .build();
    }
}
