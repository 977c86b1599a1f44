package com.elrodor.models;

import org.immutables.value.Value;
import org.parceler.Parcel;

/**
 * One check-in of a user at a space, as shown on the ticket; parceled through
 * CheckIn$$Parcelable.
 */
@Value.Immutable
@Parcel
public abstract class CheckIn {

    public abstract String name();
    public abstract String profileImage();
    public abstract String spaceName();
    public abstract long timestamp();
    public abstract String spaceId();

    /**
     * Called by the parcel reader in field order.
     */
    static CheckIn build(String name, String profileImage, String spaceName, long timestamp,
                         String spaceId) {
        // Package-private, so only code in this package, such as the parcel reader, builds
        // instances this way; arguments are positional.
        return ImmutableCheckIn.newBuilder()
                .name(name).profileImage(profileImage)
                .spaceName(spaceName).timestamp(timestamp)
                .spaceId(spaceId).build();
    }
}
