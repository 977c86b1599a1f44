package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable CheckIn built only through CheckInBuilder; every String field is non-null.
 */
public final class ImmutableCheckIn extends CheckIn {
  private final String name;
  private final String profileImage;
  private final String spaceName;
  private final long timestamp;
  private final String spaceId;

  /**
   * Private; the builder has already checked for nulls and missing fields.
   */
  private ImmutableCheckIn(
      String name,
      String profileImage,
      String spaceName,
      long timestamp,
      String spaceId) {
    this.name = name;
    this.profileImage = profileImage;
    this.spaceName = spaceName;
    this.timestamp = timestamp;
    this.spaceId = spaceId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code profileImage} attribute
   */
  @Override
  public String profileImage() {
    return profileImage;
  }

  /**
   * @return The value of the {@code spaceName} attribute
   */
  @Override
  public String spaceName() {
    return spaceName;
  }

  /**
   * @return The value of the {@code timestamp} attribute
   */
  @Override
  public long timestamp() {
    return timestamp;
  }

  /**
   * @return The value of the {@code spaceId} attribute
   */
  @Override
  public String spaceId() {
    return spaceId;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCheckIn} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCheckIn
        && equalTo((ImmutableCheckIn) another);
  }

  /**
   * Calls equals on the fields directly, which is valid because the builder rejects nulls.
   */
  private boolean equalTo(ImmutableCheckIn another) {
    return name.equals(another.name)
        && profileImage.equals(another.profileImage)
        && spaceName.equals(another.spaceName)
        && timestamp == another.timestamp
        && spaceId.equals(another.spaceId);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code profileImage}, {@code spaceName}, {@code timestamp}, {@code spaceId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // DJB-style hash that starts at 5381; each step computes h*33 plus the field hash, overflowing
    // as int arithmetic.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + profileImage.hashCode();
    h += (h << 5) + spaceName.hashCode();
    // Folds the long into an int by XORing its high and low halves, the same way Long.hashCode
    // does.
    h += (h << 5) + ((int) (timestamp ^ (timestamp >>> 32)));
    h += (h << 5) + spaceId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CheckIn} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CheckIn{"
        + "name=" + name
        + ", profileImage=" + profileImage
        + ", spaceName=" + spaceName
        + ", timestamp=" + timestamp
        + ", spaceId=" + spaceId
        + "}";
  }

  /**
   * The message is the field name, so the exception shows which input was null.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates a builder for {@link ImmutableCheckIn ImmutableCheckIn}.
   * @return A new ImmutableCheckIn builder
   */
  public static CheckInBuilder newBuilder() {
    return new CheckInBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableCheckIn ImmutableCheckIn}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code CheckInBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class CheckInBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_PROFILE_IMAGE = 0x2L;
    private static final long INIT_BIT_SPACE_NAME = 0x4L;
    private static final long INIT_BIT_TIMESTAMP = 0x8L;
    private static final long INIT_BIT_SPACE_ID = 0x10L;
    /**
     * 0x1f sets all five bits, so none of the fields starts out set.
     */
    private long initBits = 0x1fL;

    private String name;
    private String profileImage;
    private String spaceName;
    private long timestamp;
    private String spaceId;

    private CheckInBuilder() {
    }

    /**
     * Initializes the value for the {@link CheckIn#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInBuilder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link CheckIn#profileImage() profileImage} attribute.
     * @param profileImage The value for profileImage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInBuilder profileImage(String profileImage) {
      this.profileImage = requireNonNull(profileImage, "profileImage");
      initBits &= ~INIT_BIT_PROFILE_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link CheckIn#spaceName() spaceName} attribute.
     * @param spaceName The value for spaceName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInBuilder spaceName(String spaceName) {
      this.spaceName = requireNonNull(spaceName, "spaceName");
      initBits &= ~INIT_BIT_SPACE_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link CheckIn#timestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInBuilder timestamp(long timestamp) {
      // A primitive long needs no null check, but it must still be set explicitly.
      this.timestamp = timestamp;
      initBits &= ~INIT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link CheckIn#spaceId() spaceId} attribute.
     * @param spaceId The value for spaceId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInBuilder spaceId(String spaceId) {
      this.spaceId = requireNonNull(spaceId, "spaceId");
      initBits &= ~INIT_BIT_SPACE_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCheckIn ImmutableCheckIn}.
     * @return An immutable instance of CheckIn
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCheckIn build() {
      // Any remaining bit means a setter was never called, so build fails.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCheckIn(name, profileImage, spaceName, timestamp, spaceId);
    }

    /**
     * Lists every field still missing, for example "[timestamp, spaceId]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_PROFILE_IMAGE) != 0) attributes.add("profileImage");
      if ((initBits & INIT_BIT_SPACE_NAME) != 0) attributes.add("spaceName");
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      if ((initBits & INIT_BIT_SPACE_ID) != 0) attributes.add("spaceId");
      return "Cannot build CheckIn, some of required attributes are not set " + attributes;
    }
  }
}
