/*
 * Immutable city with a name, its spaces read from the JSON key "data" and a center point; it
 * prints as its name plus its space count, e.g. Berlin(3).
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.elrodor.location.Coordinates;
import org.immutables.value.Value;

@Value.Immutable
public abstract class City {
    public abstract String name();
    @SerializedName("data") public abstract List<Space> spaces();
    public abstract Coordinates cityCenter();

    @Override
    public String toString() {
        return name() + "(" + spaces().size() + ")";
    }
}
