package com.elrodor.api;

import com.b.a.b.b_2;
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
            b_2<City> city = parseCity(citySnapshot);
            if (city.b()) {
                cities.add(city.c());
            }
        }
        return cities;
    }

    public static b_2<Space> parseSpace(a_2 spaceSnapshot) {
        try {
            d.a.a_2.a("parsing space %s %s", (String) spaceSnapshot.a("uid").b(), (String) spaceSnapshot.a("name").b());

            if (Integer.valueOf((String) spaceSnapshot.a("status").b()) != 1) {
                return b_2.d();
            }

            int spaceLevel = Integer.valueOf((String) spaceSnapshot.a("priority").b());

            List<String> gallery = parseGallery(spaceSnapshot.a("images"));
            String logo = parseLogo(spaceSnapshot.a("images"));
            String workingHours = parseWorkingHours(spaceSnapshot.a("workingHours"));
            SpaceLocation location = parseLocation(spaceSnapshot.a("location"));

            String maxCheckinsString = (String) spaceSnapshot.a("maxCheckins").b();
            Integer maxCheckins = maxCheckinsString == null ? 20: Integer.valueOf(maxCheckinsString);
            return b_2.b(SpaceData.builder()
                    .uid((String) spaceSnapshot.a("uid").b())
                    .name((String) spaceSnapshot.a("name").b())
                    .description((String) spaceSnapshot.a("description").b())
                    .area((String) spaceSnapshot.a("area").b())
                    .coffeeText((String) spaceSnapshot.a("coffeeText").b())
                    .wiFiText((String) spaceSnapshot.a("wiFiText").b())
                    .printerText((String) spaceSnapshot.a("printerText").b())
                    .website((String) spaceSnapshot.a("website").b())
                    .facebook(b_2.c((String) spaceSnapshot.a("facebook").b()))
                    .instagram(b_2.c((String) spaceSnapshot.a("instagram").b()))
                    .twitter(b_2.c((String) spaceSnapshot.a("twitter").b()))
                    .maxCheckins(maxCheckins)
                    .logo(logo)
                    .gallery(gallery)
                    .workingHours(workingHours)
                    .location(location)
                    .priority(spaceLevel)
                    .build());
        } catch (Exception e) {
            return b_2.d();
        }
    }

    private static b_2<City> parseCity(a_2 cityDataSnapshot) {
        String cityName = cityDataSnapshot.e();
        if ("data".equals(cityName)) {
            return b_2.d();
        }

        ImmutableCity.CityBuilder city = ImmutableCity.newBuilder().name(cityName);

        a_2 cityMetaSnapshot = cityDataSnapshot.a("meta");
        String[] cityCenter = ((String) cityMetaSnapshot.a("cityCenter").b()).split(",");
        double latitude = Double.valueOf(cityCenter[0].trim());
        double longitude = Double.valueOf(cityCenter[1].trim());
        city.cityCenter(ImmutableCoordinates.builder().latitude(latitude).longitude(longitude).build());

        a_2 citySpacesSnapshot = cityDataSnapshot.a("data");
        List<Space> citySpaces = new ArrayList<>();
        for (a_2 spaceSnapshot: citySpacesSnapshot.f()) {
            b_2<Space> space = parseSpace(spaceSnapshot);
            if (space.b()) {
                citySpaces.add(space.c());
            }
        }
        if (citySpaces.isEmpty()) {
            return b_2.d();
        } else {
            return b_2.b(city.setSpaces(citySpaces).build());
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
                .address((String) locationSnapshot.a("address").b())
                .streetNumber(b_2.c((String) locationSnapshot.a("streetNumber").b()))
                .postalCode((String) locationSnapshot.a("postalCode").b())
                .city((String) locationSnapshot.a("city").b())
                .country((String) locationSnapshot.a("country").b())
                .latitude(Double.valueOf((String) locationSnapshot.a("lattitude").b()))
                .longitude(Double.valueOf((String) locationSnapshot.a("longitude").b()))
                .build();
    }
}
