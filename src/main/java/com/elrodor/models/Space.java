/*
 * Immutable space record: its text details, images, social links, location, opening hours,
 * priority and check-in counts. Gson fills it from JSON, with several fields read under different
 * keys, and Parceler moves it across parcels through Space$$Parcelable, which rebuilds instances
 * with build(). It also serves as a list item of type 1.
 */
package com.elrodor.models;

import com.google.common.base.Optional;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.elrodor.main.spaces.ListItem;
import org.immutables.value.Value;
import org.parceler.Parcel;

@Value.Immutable
@Parcel
public abstract class Space implements ListItem {

    /**
     * Entry point for Space$$Parcelable.read: it forwards every decoded field to the SpaceData
     * builder, so its parameter order must stay in step with that call.
     */
    static Space build(String id, String name, String description, List<String> images, String logo,
                       String district, String coffeeRules, String wifiRules, String printerRules,
                       Optional<String> facebookLink, Optional<String> instagramLink, Optional<String> twitterLink,
                       String websiteLink, SpaceLocation location, String openingHours, Integer priority,
                       int currentCheckIns, int maxCheckIns) {
        return SpaceData.builder()
                .id(id).name(name)
                .description(description).setImages(images)
                .logo(logo).district(district)
                .coffeeRules(coffeeRules).wifiRules(wifiRules)
                .printerRules(printerRules)
                .facebookLink(facebookLink).instagramLink(instagramLink)
                .twitterLink(twitterLink).websiteLink(websiteLink)
                .location(location).openingHours(openingHours)
                .priority(priority)
                .currentCheckIns(currentCheckIns).maxCheckIns(maxCheckIns)
                .build();
    }

    public abstract String id();
    @SerializedName("name") public abstract String name();
    @SerializedName("description") public abstract String description();
    @SerializedName("images") public abstract List<String> images();
    public abstract String logo();
    /**
     * The JSON key "area" fills district, and the three rule texts below come from keys ending in
     * "Text".
     */
    @SerializedName("area") public abstract String district();
    @SerializedName("coffeeText") public abstract String coffeeRules();
    @SerializedName("wiFiText") public abstract String wifiRules();
    @SerializedName("printerText") public abstract String printerRules();
    /**
     * The social links use the Optional wrapper, while websiteLink is a plain String.
     */
    @SerializedName("facebook") public abstract Optional<String> facebookLink();
    @SerializedName("instagram") public abstract Optional<String> instagramLink();
    @SerializedName("twitter") public abstract Optional<String> twitterLink();
    @SerializedName("website") public abstract String websiteLink();
    public abstract SpaceLocation location();
    public abstract String openingHours();
    /**
     * Builders that never set a count get 0; Space.build always sets it from the parcel.
     */
    @Value.Default public int currentCheckIns() { return 0; }
    public abstract int maxCheckIns();
    /**
     * Boxed so that a space can have no priority; the parcel code writes a marker for that case.
     */
    public abstract Integer priority();

    @Override
    public int getListItemType() {
        return 1;
    }

    @Override
    public String toString() {
        // Prints only the name.
        return name();
    }
}
