package com.elrodor.linkMembership.error;

/**
 * Immutable credentials; unlike the other values here, both fields may be null.
 */
public final class LoginCredentials extends Credentials {
  private final String email;
  private final String password;

  private LoginCredentials(String email, String password) {
    this.email = email;
    this.password = password;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code password} attribute
   */
  @Override
  public String getPassword() {
    return password;
  }

  /**
   * Equal to any {@code LoginCredentials} instance with equal attribute values.
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object another) {
    return this == another
        || another instanceof LoginCredentials
            && equalTo((LoginCredentials) another);
  }

  private boolean equalTo(LoginCredentials another) {
    // Null-safe comparison is needed because both fields may be null; two nulls count as equal.
    return equalsNullSafe(email, another.email)
        && equalsNullSafe(password, another.password);
  }

  /**
   * @return A computed hash code from attributes: {@code email}, {@code password}.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + hashOf(email);
    // Each null field contributes 0 to the hash.
    h += (h << 5) + hashOf(password);
    return h;
  }

  /**
   * Prints the immutable value {@code LoginCredentials} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The output includes the password in plain text, so any log that prints this object exposes
    // it.
    return "LoginCredentials{"
        + "email=" + email
        + ", password=" + password
        + "}";
  }

  /**
   * Creates a builder for {@link LoginCredentials LoginCredentials}.
   * <pre>
   * LoginCredentials.builder()
   *    .setEmail(String) // nullable {@link Credentials#getEmail() email}
   *    .setPassword(String) // nullable {@link Credentials#getPassword() password}
   *    .build();
   * </pre>
   * @return A new LoginCredentials builder
   */
  public static LoginCredentials.Builder builder() {
    return new LoginCredentials.Builder();
  }

  /**
   * Builds instances of type {@link LoginCredentials LoginCredentials}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private String email;
    private String password;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Credentials#getEmail() email} attribute.
     * @param email The value for email (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEmail(String email) {
      this.email = email;
      return this;
    }

    /**
     * Initializes the value for the {@link Credentials#getPassword() password} attribute.
     * @param password The value for password (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setPassword(String password) {
      this.password = password;
      return this;
    }

    /**
     * Builds a new {@link LoginCredentials LoginCredentials}.
     * @return An immutable instance of LoginCredentials
     */
    public LoginCredentials build() {
      // No required-attribute check is done, so build() succeeds with nothing set.
      return new LoginCredentials(email, password);
    }
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  private static int hashOf(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
}
