/*
 * Immutable event carrying the loaded list of cities, built by accumulating elements in a builder.
 * setSpacesLoaded clears the builder's list and then delegates to addSpacesLoaded, which rejects
 * null elements one by one. build copies the list into an unmodifiable form, so later builder
 * changes never reach a built event. An empty builder gives an empty list rather than failing.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.models.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class SpacesLoaded
    extends SpacesEvent.SpacesLoadedEvent {
  private final List<City> spacesLoaded;

  private SpacesLoaded(List<City> spacesLoaded) {
    this.spacesLoaded = spacesLoaded;
  }

  /**
   * @return The value of the {@code spacesLoaded} attribute
   */
  @Override
  public List<City> getSpaces() {
    return spacesLoaded;
  }

  /**
   * This instance is equal to all instances of {@code SpacesLoaded} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof SpacesLoaded
        && equalTo((SpacesLoaded) another);
  }

  private boolean equalTo(SpacesLoaded another) {
    return spacesLoaded.equals(another.spacesLoaded);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + spacesLoaded.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SpacesLoaded{"
        + "spacesLoaded=" + spacesLoaded
        + "}";
  }

  public static SpacesLoadedBuilder builder() {
    return new SpacesLoadedBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  // Sizes 0 and 1 map to the shared empty and singleton lists; larger lists are copied when clone
  // is true, otherwise trimmed in place and wrapped. For example, three cities with clone true
  // give an unmodifiable view over a fresh three-element ArrayList.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
  public static final class SpacesLoadedBuilder {

    private List<City> spacesLoaded = new ArrayList<City>();

    private SpacesLoadedBuilder() {}

    public final SpacesLoadedBuilder setSpacesLoaded(Iterable<? extends City> elements) {
      // Clearing first turns this into a replace; a null element still fails midway, leaving the
      // elements added before it in place.
      this.spacesLoaded.clear();
      return addSpacesLoaded(elements);
    }

    public SpacesLoaded build() {
      return new SpacesLoaded(createUnmodifiableList(true, spacesLoaded));
    }

    public final SpacesLoadedBuilder addSpacesLoaded(Iterable<? extends City> elements) {
      // A null iterable fails here with a NullPointerException from the for-each loop.
      for (City element : elements) {
        this.spacesLoaded.add(requireNonNull(element, "spacesLoaded element"));
      }
      return this;
    }
  }
}
