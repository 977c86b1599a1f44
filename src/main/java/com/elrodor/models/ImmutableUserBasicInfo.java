package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ImmutableUserBasicInfo} contains attributes of {@link UserBasicInfo}
 * and implements all its abstract properties as final fields.
 * <p>Use static {@link #builder()} and {@link UserBasicInfoBuilder#build() build} methods
 * of {@code UserBasicInfoBuilder} to create immutable instance.
 */
public final class ImmutableUserBasicInfo
    extends UserBasicInfo {
  private final String id;
  private final String name;
  private final String email;
  private final com.google.common.base.Optional<String> facebookUserId;

  private ImmutableUserBasicInfo(
      String id,
      String name,
      String email,
      com.google.common.base.Optional<String> facebookUserId) {
    this.id = id;
    this.name = name;
    this.email = email;
    this.facebookUserId = facebookUserId;
  }

  private static <T> T checkNotNull(T t, String message) {
    if (t == null) {
      throw new NullPointerException(message);
    }
    return t;
  }

  /**
   * Creates a new builder for {@code ImmutableUserBasicInfo}.
   */
  public static UserBasicInfoBuilder builder() {
    return new UserBasicInfoBuilder();
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code facebookUserId} attribute
   */
  @Override
  public com.google.common.base.Optional<String> getFacebookUserId() {
    return facebookUserId;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUserBasicInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUserBasicInfo
        && sameAs((ImmutableUserBasicInfo) another);
  }

  /**
   * Plain equals calls are valid because the builder rejected null for every field.
   */
  private boolean sameAs(ImmutableUserBasicInfo another) {
    return id.equals(another.id)
        && name.equals(another.name)
        && email.equals(another.email)
        && facebookUserId.equals(another.facebookUserId);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code email}, {@code facebookUserId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + fieldHash per field in declaration order; reordering fields changes
    // hashes but not equality.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + email.hashCode();
    h += (h << 5) + facebookUserId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UserBasicInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UserBasicInfo{"
        + "id=" + id
        + ", name=" + name
        + ", email=" + email
        + ", facebookUserId=" + facebookUserId
        + "}";
  }

  /**
   * Builder used to instantiate {@link ImmutableUserBasicInfo ImmutableUserBasicInfo}
   * immutable objects.
   */
  public static final class UserBasicInfoBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_EMAIL = 0x4L;
    private static final long INIT_BIT_FACEBOOKUSERID = 0x8L;
    /**
     * 0xf covers the four bits 0x1 to 0x8, one per attribute; each setter clears its own bit.
     */
    private long initBits = 0xfL;

    private String id;
    private String name;
    private String email;
    private com.google.common.base.Optional<String> facebookUserId;

    private UserBasicInfoBuilder() {
    }

    /**
     * Initializes value for {@link UserBasicInfo#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final UserBasicInfoBuilder setId(String id) {
      this.id = checkNotNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes value for {@link UserBasicInfo#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final UserBasicInfoBuilder setName(String name) {
      this.name = checkNotNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes value for {@link UserBasicInfo#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final UserBasicInfoBuilder setEmail(String email) {
      this.email = checkNotNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    /**
     * Initializes value for {@link UserBasicInfo#getFacebookUserId() facebookUserId} attribute.
     * @param facebookUserId The value for facebookUserId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final UserBasicInfoBuilder setFacebookUserId(com.google.common.base.Optional<String> facebookUserId) {
      // Even this attribute is mandatory and must not be null; absence has to be expressed inside
      // the value passed.
      this.facebookUserId = checkNotNull(facebookUserId, "facebookUserId");
      initBits &= ~INIT_BIT_FACEBOOKUSERID;
      return this;
    }

    /**
     * Builds new {@link ImmutableUserBasicInfo ImmutableUserBasicInfo }.
     * @return An immutable instance of UserBasicInfo
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableUserBasicInfo build() {
      // Any remaining bit means a setter was never called; the message names each such attribute.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUserBasicInfo(
          id,
          name,
          email,
          facebookUserId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_EMAIL) != 0) attributes.add("email");
      if ((initBits & INIT_BIT_FACEBOOKUSERID) != 0) attributes.add("facebookUserId");
      return "Cannot build UserBasicInfo, some of required attributes are not set " + attributes;
    }
  }
}
