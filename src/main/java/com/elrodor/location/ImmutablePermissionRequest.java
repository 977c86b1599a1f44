package com.elrodor.location;

import com.google.common.base.Optional;
import com.elrodor.location.PermissionManager.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable permission request. Rationale title and message are optional values, but the optional
 * wrappers themselves must not be null.
 */
public final class ImmutablePermissionRequest implements PermissionRequest {
  private final PermissionType permission;
  private final Optional<String> rationaleTitle;
  private final Optional<String> rationaleMsg;

  private ImmutablePermissionRequest(
      PermissionType permission,
      Optional<String> rationaleTitle,
      Optional<String> rationaleMsg) {
    this.permission = permission;
    this.rationaleTitle = rationaleTitle;
    this.rationaleMsg = rationaleMsg;
  }

  /**
   * @return The value of the {@code permission} attribute
   */
  @Override
  public PermissionType getPermission() {
    return permission;
  }

  /**
   * @return The value of the {@code rationaleTitle} attribute
   */
  @Override
  public Optional<String> getRationaleTitle() {
    return rationaleTitle;
  }

  /**
   * @return The value of the {@code rationaleMsg} attribute
   */
  @Override
  public Optional<String> getRationaleMsg() {
    return rationaleMsg;
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePermissionRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePermissionRequest
        && equalTo((ImmutablePermissionRequest) another);
  }

  private boolean equalTo(ImmutablePermissionRequest another) {
    // Fields are non-null from the builder, so they are compared directly without null checks.
    return permission.equals(another.permission)
        && rationaleTitle.equals(another.rationaleTitle)
        && rationaleMsg.equals(another.rationaleMsg);
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Computes a hash code from attributes: {@code permission}, {@code rationaleTitle}, {@code rationaleMsg}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + permission.hashCode();
    h += (h << 5) + rationaleTitle.hashCode();
    h += (h << 5) + rationaleMsg.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RequestValue} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RequestValue{"
        + "permission=" + permission
        + ", rationaleTitle=" + rationaleTitle
        + ", rationaleMsg=" + rationaleMsg
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutablePermissionRequest ImmutablePermissionRequest}.
   * <pre>
   * ImmutablePermissionRequest.builder()
   *    .setPermission(com.elrodor.location.PermissionManager.PermissionType) // required {@link PermissionRequest#getPermission() permission}
   *    .setRationaleTitle(com.google.common.base.Optional&lt;String&gt;) // required {@link PermissionRequest#getRationaleTitle() rationaleTitle}
   *    .setRationaleMsg(com.google.common.base.Optional&lt;String&gt;) // required {@link PermissionRequest#getRationaleMsg() rationaleMsg}
   *    .build();
   * </pre>
   * @return A new ImmutablePermissionRequest builder
   */
  public static ImmutablePermissionRequest.Builder builder() {
    return new ImmutablePermissionRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePermissionRequest ImmutablePermissionRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PERMISSION = 0x1L;
    private static final long INIT_BIT_RATIONALE_TITLE = 0x2L;
    private static final long INIT_BIT_RATIONALE_MSG = 0x4L;
    /**
     * Three required bits: permission 0x1, title 0x2, message 0x4; build() fails until all are
     * cleared.
     */
    private long initBits = 0x7L;

    private PermissionType permission;
    private Optional<String> rationaleTitle;
    private Optional<String> rationaleMsg;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link PermissionRequest#getPermission() permission} attribute.
     * @param permission The value for permission 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPermission(PermissionType permission) {
      // Rejects null at once so that build() never has to hold a null field.
      this.permission = requireNonNull(permission, "permission");
      initBits &= ~INIT_BIT_PERMISSION;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionRequest#getRationaleTitle() rationaleTitle} attribute.
     * @param rationaleTitle The value for rationaleTitle 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRationaleTitle(Optional<String> rationaleTitle) {
      this.rationaleTitle = requireNonNull(rationaleTitle, "rationaleTitle");
      initBits &= ~INIT_BIT_RATIONALE_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionRequest#getRationaleMsg() rationaleMsg} attribute.
     * @param rationaleMsg The value for rationaleMsg 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRationaleMsg(Optional<String> rationaleMsg) {
      this.rationaleMsg = requireNonNull(rationaleMsg, "rationaleMsg");
      initBits &= ~INIT_BIT_RATIONALE_MSG;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePermissionRequest ImmutablePermissionRequest}.
     * @return An immutable instance of PermissionRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePermissionRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePermissionRequest(permission, rationaleTitle, rationaleMsg);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PERMISSION) != 0) attributes.add("permission");
      if ((initBits & INIT_BIT_RATIONALE_TITLE) != 0) attributes.add("rationaleTitle");
      if ((initBits & INIT_BIT_RATIONALE_MSG) != 0) attributes.add("rationaleMsg");
      return "Cannot build RequestValue, some of required attributes are not set " + attributes;
    }
  }
}
