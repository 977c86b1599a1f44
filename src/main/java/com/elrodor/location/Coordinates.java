/*
 * @Value.Immutable makes Immutables provide ImmutableCoordinates, with a builder.
 */
package com.elrodor.location;

import org.immutables.value.Value;

@Value.Immutable
public interface Coordinates {

    double getLatitude();

    double getLongitude();
}
