package com.elrodor.main.spaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value whose equality depends only on cityTitle. Diffing relies on this to match
 * headers between lists.
 */
public final class CityTitle extends CityHeader {
  private final String cityTitle;

  private CityTitle(String cityTitle) {
    this.cityTitle = cityTitle;
  }

  @Override
  public String getCityTitle() {
    return cityTitle;
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof CityTitle
        && isSameCityTitle((CityTitle) another);
  }

  private boolean isSameCityTitle(CityTitle another) {
    return cityTitle.equals(another.cityTitle);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // The hash starts at 5381 and adds h times 33 plus the title's hash code.
    h += (h << 5) + cityTitle.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CityTitle{" + "cityTitle=" + cityTitle + "}";
  }

  /**
   * Creates a builder for {@code CityTitle}. Initialize attributes and then invoke the builder's build method to create an
   * immutable instance.
   */
  public static CityTitleBuilder builder() {
    return new CityTitleBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link CityTitle CityTitle}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
   */
  public static final class CityTitleBuilder {
    /**
     * Each set bit marks a required attribute that has not been set yet; build() refuses while any
     * bit remains set.
     */
    private long initBits = 0x1L;

    private String cityTitle;

    private CityTitleBuilder() {}

    /**
     * Sets the value for the cityTitle attribute.
     * @param cityTitle The value for cityTitle
     * @return this builder for use in a chained invocation
     */
    public final CityTitleBuilder cityTitle(String cityTitle) {
      // Null is rejected at once, so build() never produces an instance with a null title.
      this.cityTitle = requireNonNull(cityTitle, "cityTitle");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Builds a new {@link CityTitle CityTitle}.
     * @return An immutable instance of CityTitle
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public CityTitle build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new CityTitle(cityTitle);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1L) != 0) attributes.add("cityTitle");
      return "Cannot build CityTitle, some of required attributes are not set " + attributes;
    }
  }
}
