package com.elrodor.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.elrodor.location.Coordinates;

/**
 * Immutable City; name and cityCenter are required, and spaces defaults to an empty list.
 */
public final class ImmutableCity extends City {
  private final String name;
  private final List<Space> spaces;
  private final Coordinates cityCenter;

  private ImmutableCity(
      String name,
      List<Space> spaces,
      Coordinates cityCenter) {
    this.name = name;
    this.spaces = spaces;
    this.cityCenter = cityCenter;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code spaces} attribute
   */
  @Override
  public List<Space> spaces() {
    return spaces;
  }

  /**
   * @return The value of the {@code cityCenter} attribute
   */
  @Override
  public Coordinates cityCenter() {
    return cityCenter;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link City#spaces() spaces}.
   * If the {@code spaces} is the same instance as the {@code entries} parameter,
   * the same instance is returned.
   * A shallow reference equality check is used to prevent copying or replacing the values by an equal value.
   * @param entries The new elements for the spaces collection
   * @return A modified copy or the {@code this} object
   * @throws java.lang.NullPointerException if {@code entries} is null
   */
  public final ImmutableCity withSpaces(Iterable<? extends Space> entries) {
    // Reference check only; an equal but different list still creates a new copy.
    if (this.spaces == entries) return this;
    // filterList makes a new list and rejects null elements, so wrapping it without cloning is
    // fine.
    return new ImmutableCity(this.name, createUnmodifiableList(false, filterList(entries, true, false)), this.cityCenter);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCity
        && equalTo((ImmutableCity) another);
  }

  private boolean equalTo(ImmutableCity another) {
    return name.equals(another.name)
        && spaces.equals(another.spaces)
        && cityCenter.equals(another.cityCenter);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code spaces}, {@code cityCenter}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // 33-times hash starting at 5381 over name, spaces and cityCenter.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + spaces.hashCode();
    h += (h << 5) + cityCenter.hashCode();
    return h;
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * 0 and 1 elements use compact lists; clone=false wraps the list given, so callers must pass a
   * list they own.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * checkNulls rejects nulls and skipNulls drops them; skipNulls is checked first. An empty
   * Collection returns emptyList without iterating.
   */
  private static <T> List<T> filterList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * Creates an immutable copy of a {@link City} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable City instance
   */
  public static ImmutableCity copyOf(City instance) {
    // Values that are already immutable are returned as they are, with no copy.
    if (instance instanceof ImmutableCity) {
      return (ImmutableCity) instance;
    }
    return ImmutableCity.newBuilder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCity ImmutableCity}.
   * @return A new ImmutableCity builder
   */
  public static CityBuilder newBuilder() {
    return new CityBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableCity ImmutableCity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code CityBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class CityBuilder {
    /**
     * name and cityCenter each have a required bit; spaces has none because it defaults to empty.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_CITY_CENTER = 0x2L;
    /**
     * 0x3 means both required fields start out unset.
     */
    private long initBits = 0x3L;

    private String name;
    private List<Space> spaces = new ArrayList<Space>();
    private Coordinates cityCenter;

    private CityBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code City} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder from(City instance) {
      requireNonNull(instance, "instance");
      name(instance.name());
      addSpaces(instance.spaces());
      cityCenter(instance.cityCenter());
      return this;
    }

    /**
     * Initializes the value for the {@link City#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder name(String name) {
      this.name = requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Adds an element to {@link City#spaces() spaces} collection.
     * @param element A spaces element
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder addSpace(Space element) {
      spaces.add(requireNonNull(element, "spaces element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link City#spaces() spaces} list.
     * @param entries The elements for spaces
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder setSpaces(Iterable<? extends Space> entries) {
      // Clear then add; a null element partway through leaves the list partly replaced.
      spaces.clear();
      return addSpaces(entries);
    }

    /**
     * Adds elements to {@link City#spaces() spaces} list.
     * @param entries The elements for spaces
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder addSpaces(Iterable<? extends Space> entries) {
      for (Space e : entries) {
        spaces.add(requireNonNull(e, "spaces element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link City#cityCenter() cityCenter} attribute.
     * @param cityCenter The value for cityCenter 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CityBuilder cityCenter(Coordinates cityCenter) {
      this.cityCenter = requireNonNull(cityCenter, "cityCenter");
      initBits &= ~INIT_BIT_CITY_CENTER;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCity ImmutableCity}.
     * @return An immutable instance of City
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCity build() {
      // A remaining bit names the missing field in the exception.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Copies the builder list so later builder changes do not affect the built City.
      return new ImmutableCity(
          name,
          ImmutableCity.createUnmodifiableList(true, spaces),
          cityCenter);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_CITY_CENTER) != 0) attributes.add("cityCenter");
      return "Cannot build City, some of required attributes are not set " + attributes;
    }
  }
}
