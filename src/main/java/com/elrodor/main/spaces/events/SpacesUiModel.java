package com.elrodor.main.spaces.events;

import com.elrodor.location.Coordinates;
import com.elrodor.models.City;
import com.elrodor.models.Space;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable snapshot of the spaces screen state. loading and currentTab are required;
 * userLocation, both Space fields and spaces may be null.
 */
@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class SpacesUiModel
    extends SpacesUiState {
  private final boolean loading;
  private final com.google.common.base.Optional<Coordinates> userLocation;
  private final Space spaceDetailsToShow;
  private final Space spaceMapPreviewToShow;
  private final ViewMode currentTab;
  // Null when no spaces were ever added. Null and an empty list differ in equals and hashCode.
  private final List<City> spaces;

  private SpacesUiModel(
      boolean loading,
      com.google.common.base.Optional<Coordinates> userLocation,
      Space spaceDetailsToShow,
      Space spaceMapPreviewToShow,
      ViewMode currentTab,
      List<City> spaces) {
    this.loading = loading;
    this.userLocation = userLocation;
    this.spaceDetailsToShow = spaceDetailsToShow;
    this.spaceMapPreviewToShow = spaceMapPreviewToShow;
    this.currentTab = currentTab;
    this.spaces = spaces;
  }

  /**
   * @return The value of the {@code loading} attribute
   */
  @Override
  public boolean isLoading() {
    return loading;
  }

  /**
   * @return The value of the {@code userLocation} attribute
   */
  @Override
  public com.google.common.base.Optional<Coordinates> getUserLocation() {
    return userLocation;
  }

  /**
   * @return The value of the {@code spaceDetailsToShow} attribute
   */
  @Override
  public Space getSpaceDetailsToShow() {
    return spaceDetailsToShow;
  }

  /**
   * @return The value of the {@code spaceMapPreviewToShow} attribute
   */
  @Override
  public Space getSpaceMapPreviewToShow() {
    return spaceMapPreviewToShow;
  }

  /**
   * @return The value of the {@code currentTab} attribute
   */
  @Override
  public ViewMode getCurrentTab() {
    return currentTab;
  }

  /**
   * @return The value of the {@code spaces} attribute
   */
  @Override
  public List<City> getSpaces() {
    return spaces;
  }

  /**
   * This instance is equal to all instances of {@code SpacesUiModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof SpacesUiModel
        && equalTo((SpacesUiModel) another);
  }

  // Nullable fields go through equalObjects. currentTab is never null, so it is compared directly.
  private boolean equalTo(SpacesUiModel another) {
    return loading == another.loading
        && equalObjects(userLocation, another.userLocation)
        && equalObjects(spaceDetailsToShow, another.spaceDetailsToShow)
        && equalObjects(spaceMapPreviewToShow, another.spaceMapPreviewToShow)
        && currentTab.equals(another.currentTab)
        && equalObjects(spaces, another.spaces);
  }

  /**
   * Computes a hash code from attributes: {@code loading}, {@code userLocation}, {@code spaceDetailsToShow}, {@code spaceMapPreviewToShow}, {@code currentTab}, {@code spaces}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // The boolean hashes as 1231 or 1237, the same values Boolean.hashCode uses. Null fields
    // contribute 0 through hashOf.
    h += (h << 5) + (loading ? 1231 : 1237);
    h += (h << 5) + hashOf(userLocation);
    h += (h << 5) + hashOf(spaceDetailsToShow);
    h += (h << 5) + hashOf(spaceMapPreviewToShow);
    h += (h << 5) + currentTab.hashCode();
    h += (h << 5) + hashOf(spaces);
    return h;
  }

  /**
   * Prints the immutable value {@code SpacesUiModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SpacesUiModel{"
        + "loading=" + loading
        + ", userLocation=" + userLocation
        + ", spaceDetailsToShow=" + spaceDetailsToShow
        + ", spaceMapPreviewToShow=" + spaceMapPreviewToShow
        + ", currentTab=" + currentTab
        + ", spaces=" + spaces
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SpacesUiState} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SpacesUiModel instance
   */
  public static SpacesUiModel copyOf(SpacesUiState instance) {
    // An existing SpacesUiModel is returned as is, with no copy, since it cannot change.
    if (instance instanceof SpacesUiModel) {
      return (SpacesUiModel) instance;
    }
    // Other implementations are read through their accessors. Null optionals stay unset, and a
    // null currentTab throws NullPointerException.
    return SpacesUiModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SpacesUiModel SpacesUiModel}.
   * <pre>
   * SpacesUiModel.builder()
   *    .setLoading(boolean) // required {@link SpacesUiState#isLoading() loading}
   *    .setSpaceDetailsToShow(Space | null) // nullable {@link SpacesUiState#getSpaceDetailsToShow() spaceDetailsToShow}
   *    .setSpaceMapPreviewToShow(Space | null) // nullable {@link SpacesUiState#getSpaceMapPreviewToShow() spaceMapPreviewToShow}
   *    .setCurrentTab(com.elrodor.main.spaces.events.ViewMode) // required {@link SpacesUiState#getCurrentTab() currentTab}
   *    .addSpaces(Iterable&amp;lt;? extends City&amp;gt;) // {@link SpacesUiState#getSpaces() spaces} elements
   *    .build();
   * </pre>
   * @return A new SpacesUiModel builder
   */
  public static SpacesUiModelBuilder builder() {
    return new SpacesUiModelBuilder();
  }

  /**
   * Builds instances of type {@link SpacesUiModel SpacesUiModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SpacesUiModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class SpacesUiModelBuilder {
    private static final long INIT_BIT_LOADING = 0x1L;
    private static final long INIT_BIT_CURRENT_TAB = 0x2L;
    /**
     * Bit 0x1 is loading and 0x2 is currentTab, so both start set (0x3). For example, calling only
     * setLoading leaves 0x2, and build() reports "currentTab".
     */
    private long initBits = 0x3L;

    private boolean loading;
    private com.google.common.base.Optional<Coordinates> userLocation;
    private Space spaceDetailsToShow;
    private Space spaceMapPreviewToShow;
    private ViewMode currentTab;
    /**
     * Stays null until addSpaces runs, so a state that never received spaces keeps null rather
     * than an empty list.
     */
    private List<City> spaces = null;

    private SpacesUiModelBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SpacesUiState} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder from(SpacesUiState instance) {
      // Null fields of the source are skipped, so from() never clears a value already set. Spaces
      // are appended to any already added.
      requireNonNull(instance, "instance");
      // setLoading and setCurrentTab always run, clearing both required bits whenever the source
      // has a non-null currentTab.
      setLoading(instance.isLoading());
      com.google.common.base.Optional<Coordinates> userLocationValue = instance.getUserLocation();
      if (userLocationValue != null) {
        setUserLocation(userLocationValue);
      }
      Space spaceDetailsToShowValue = instance.getSpaceDetailsToShow();
      if (spaceDetailsToShowValue != null) {
        setSpaceDetailsToShow(spaceDetailsToShowValue);
      }
      Space spaceMapPreviewToShowValue = instance.getSpaceMapPreviewToShow();
      if (spaceMapPreviewToShowValue != null) {
        setSpaceMapPreviewToShow(spaceMapPreviewToShowValue);
      }
      setCurrentTab(instance.getCurrentTab());
      List<City> spacesValue = instance.getSpaces();
      if (spacesValue != null) {
        addSpaces(spacesValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SpacesUiState#isLoading() loading} attribute.
     * @param loading The value for loading 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder setLoading(boolean loading) {
      this.loading = loading;
      initBits &= ~INIT_BIT_LOADING;
      return this;
    }

    /**
     * Initializes the optional value {@link SpacesUiState#getUserLocation() userLocation} to userLocation.
     * @param userLocation The value for userLocation
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder setUserLocation(com.google.common.base.Optional<Coordinates> userLocation) {
      this.userLocation = userLocation;
      return this;
    }

    /**
     * Initializes the optional value {@link SpacesUiState#getSpaceDetailsToShow() spaceDetailsToShow} to spaceDetailsToShow.
     * @param spaceDetailsToShow The value for spaceDetailsToShow
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder setSpaceDetailsToShow(Space spaceDetailsToShow) {
      this.spaceDetailsToShow = spaceDetailsToShow;
      return this;
    }

    /**
     * Initializes the optional value {@link SpacesUiState#getSpaceMapPreviewToShow() spaceMapPreviewToShow} to spaceMapPreviewToShow.
     * @param spaceMapPreviewToShow The value for spaceMapPreviewToShow
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder setSpaceMapPreviewToShow(Space spaceMapPreviewToShow) {
      this.spaceMapPreviewToShow = spaceMapPreviewToShow;
      return this;
    }

    /**
     * Initializes the value for the {@link SpacesUiState#getCurrentTab() currentTab} attribute.
     * @param currentTab The value for currentTab 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder setCurrentTab(ViewMode currentTab) {
      this.currentTab = requireNonNull(currentTab, "currentTab");
      initBits &= ~INIT_BIT_CURRENT_TAB;
      return this;
    }

    /**
     * Adds elements to {@link SpacesUiState#getSpaces() spaces} list.
     * @param elements An iterable of spaces elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final SpacesUiModelBuilder addSpaces(Iterable<? extends City> elements) {
      // The iterable and every element must be non-null. A null element throws after the earlier
      // ones were already added. The list is created on the first call, so even an empty iterable
      // turns null into an empty list.
      requireNonNull(elements, "spaces element");
      if (this.spaces == null) {
        this.spaces = new ArrayList<City>();
      }
      for (City element : elements) {
        this.spaces.add(requireNonNull(element, "spaces element"));
      }
      return this;
    }

    /**
     * Builds a new {@link SpacesUiModel SpacesUiModel}.
     * @return An immutable instance of SpacesUiModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public SpacesUiModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The spaces list is copied here, so later addSpaces calls on the builder do not change
      // models already built.
      return new SpacesUiModel(
          loading,
          userLocation,
          spaceDetailsToShow,
          spaceMapPreviewToShow,
          currentTab,
          spaces == null ? null : createUnmodifiableList(true, spaces));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LOADING) != 0) attributes.add("loading");
      if ((initBits & INIT_BIT_CURRENT_TAB) != 0) attributes.add("currentTab");
      return "Cannot build SpacesUiModel, some of required attributes are not set " + attributes;
    }
  }

  // Same rules as in SpacesLoaded: sizes 0 and 1 use the fixed lists. Bigger lists are copied when
  // clone is true; otherwise they are trimmed and wrapped in place.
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

  /**
   * Copy the current immutable object by setting a <i>userLocation</i> value.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for userLocation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SpacesUiModel withUserLocation(com.google.common.base.Optional<Coordinates> value) {
    // Identity check only, so an equal but distinct location still yields a new instance. Null is
    // allowed.
    if (this.userLocation == value) return this;
    return new SpacesUiModel(this.loading, value, this.spaceDetailsToShow, this.spaceMapPreviewToShow, this.currentTab, this.spaces);
  }

  /**
   * Copy the current immutable object by setting a <i>currentTab</i> value.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for currentTab
   * @return A modified copy of the {@code this} object
   */
  public final SpacesUiModel withCurrentTab(ViewMode value) {
    // The identity check runs before the null check, so passing the value already held returns
    // this. Null throws.
    if (this.currentTab == value) return this;
    ViewMode newValue = requireNonNull(value, "currentTab");
    return new SpacesUiModel(this.loading, this.userLocation, this.spaceDetailsToShow, this.spaceMapPreviewToShow, newValue, this.spaces);
  }

  /**
   * Copy the current immutable object by setting a <i>spaceDetailsToShow</i> value.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for spaceDetailsToShow (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SpacesUiModel withSpaceDetailsToShow(Space value) {
    if (this.spaceDetailsToShow == value) return this;
    return new SpacesUiModel(this.loading, this.userLocation, value, this.spaceMapPreviewToShow, this.currentTab, this.spaces);
  }

  /**
   * Copy the current immutable object by setting a <i>spaceMapPreviewToShow</i> value.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for spaceMapPreviewToShow (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SpacesUiModel withSpaceMapPreviewToShow(Space value) {
    if (this.spaceMapPreviewToShow == value) return this;
    return new SpacesUiModel(this.loading, this.userLocation, this.spaceDetailsToShow, value, this.currentTab, this.spaces);
  }

  /**
   * Copy the current immutable object by setting a <i>loading</i> value.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for loading
   * @return A modified copy of the {@code this} object
   */
  public final SpacesUiModel withLoading(boolean value) {
    if (this.loading == value) return this;
    return new SpacesUiModel(value, this.userLocation, this.spaceDetailsToShow, this.spaceMapPreviewToShow, this.currentTab, this.spaces);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SpacesUiState#getSpaces() spaces}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final SpacesUiModel withSpaces(Iterable<? extends City> elements) {
    // Passing the very list already held returns this. Null sets spaces to null.
    if (this.spaces == elements) return this;
    // createSafeList already builds a fresh, null-checked list, so it is wrapped without a second
    // copy (clone false).
    List<City> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new SpacesUiModel(this.loading, this.userLocation, this.spaceDetailsToShow, this.spaceMapPreviewToShow, this.currentTab, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SpacesUiState#getSpaces() spaces}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final SpacesUiModel withSpaces(City... elements) {
    // A null array sets spaces to null. Otherwise the elements are copied into a new list, so
    // later writes to the array are not seen.
    if (elements == null) {
      return new SpacesUiModel(this.loading, this.userLocation, this.spaceDetailsToShow, this.spaceMapPreviewToShow, this.currentTab, null);
    }
    List<City> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new SpacesUiModel(this.loading, this.userLocation, this.spaceDetailsToShow, this.spaceMapPreviewToShow, this.currentTab, newValue);
  }

  // An empty collection returns the shared empty list. Any other iterable is copied element by
  // element. skipNulls is tested first and drops a null element; otherwise checkNulls throws on
  // it.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
    }
    ArrayList<T> list = new ArrayList<>();
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Computes a hash code from specified object, or 0 if the object is {@code null}.
   * @param obj An object
   * @return A hash code value for the object
   */
  private static int hashOf(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * A value strict shallow equality used to compare optional attribute values.
   */
  private static boolean equalObjects(Object a, Object b) {
    // True when both are null, or when a is non-null and equals b.
    return a == b || (a != null && a.equals(b));
  }
}
