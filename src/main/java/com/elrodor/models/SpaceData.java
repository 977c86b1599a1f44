/*
 * Holds an immutable description of a space: text fields, an image list, three optional social
 * links as Guava Optionals, a location, a priority and two check-in counts. SpaceBuilder collects
 * the values, tracking sixteen required attributes in initBits and the optional currentCheckIns in
 * a separate presenceFlags mask. build() throws until every required bit is cleared; then the
 * builder-based constructor copies the images into an unmodifiable list and fills in
 * currentCheckIns. withCurrentCheckIns copies an instance with one count changed, and the static
 * from(Space) reuses a SpaceData or rebuilds any other Space through the builder.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SpaceData extends Space {
  private final String id;
  private final String name;
  private final String description;
  /**
   * Built instances hold an unmodifiable list: empty, a singleton, or a copy of the builder's
   * list.
   */
  private final List<String> images;
  private final String logo;
  private final String district;
  private final String coffeeRules;
  private final String wifiRules;
  private final String printerRules;
  /**
   * Absence of a link is an absent Optional, never null; the builder rejects a null Optional.
   */
  private final com.google.common.base.Optional<String> facebookLink;
  private final com.google.common.base.Optional<String> instagramLink;
  private final com.google.common.base.Optional<String> twitterLink;
  private final String websiteLink;
  private final SpaceLocation location;
  private final String openingHours;
  /**
   * Boxed, yet required and non-null: priority(...) rejects null, and equals and hashCode call
   * methods on it directly.
   */
  private final Integer priority;
  private final int currentCheckIns;
  private final int maxCheckIns;

  /**
   * Takes every value as given without checks. Its only caller is withCurrentCheckIns, which
   * passes fields of an already built instance.
   */
  private SpaceData(
      String id,
      String name,
      String description,
      List<String> images,
      String logo,
      String district,
      String coffeeRules,
      String wifiRules,
      String printerRules,
      com.google.common.base.Optional<String> facebookLink,
      com.google.common.base.Optional<String> instagramLink,
      com.google.common.base.Optional<String> twitterLink,
      String websiteLink,
      SpaceLocation location,
      String openingHours,
      Integer priority,
      int currentCheckIns,
      int maxCheckIns) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.images = images;
    this.logo = logo;
    this.district = district;
    this.coffeeRules = coffeeRules;
    this.wifiRules = wifiRules;
    this.printerRules = printerRules;
    this.facebookLink = facebookLink;
    this.instagramLink = instagramLink;
    this.twitterLink = twitterLink;
    this.websiteLink = websiteLink;
    this.location = location;
    this.openingHours = openingHours;
    this.priority = priority;
    this.currentCheckIns = currentCheckIns;
    this.maxCheckIns = maxCheckIns;
  }

  /**
   * Used by build() once every required bit is clear. Images are copied, so later builder changes
   * cannot reach this instance.
   */
  private SpaceData(SpaceBuilder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.description = builder.description;
    this.images = createUnmodifiableList(true, builder.images);
    this.logo = builder.logo;
    this.district = builder.district;
    this.coffeeRules = builder.coffeeRules;
    this.wifiRules = builder.wifiRules;
    this.printerRules = builder.printerRules;
    this.facebookLink = builder.facebookLink;
    this.instagramLink = builder.instagramLink;
    this.twitterLink = builder.twitterLink;
    this.websiteLink = builder.websiteLink;
    this.location = builder.location;
    this.openingHours = builder.openingHours;
    this.priority = builder.priority;
    // When currentCheckIns was never set, the value comes from Space's own currentCheckIns(). The
    // call uses super so that this class's override is skipped, since that override would read the
    // still-unassigned field, which is 0 at this point.
    this.currentCheckIns = builder.hasCurrentCheckIns()
        ? builder.currentCheckIns
        : super.currentCheckIns();
    this.maxCheckIns = builder.maxCheckIns;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public List<String> images() {
    return images;
  }

  @Override
  public String logo() {
    return logo;
  }

  @Override
  public String district() {
    return district;
  }

  @Override
  public String coffeeRules() {
    return coffeeRules;
  }

  @Override
  public String wifiRules() {
    return wifiRules;
  }

  @Override
  public String printerRules() {
    return printerRules;
  }

  @Override
  public com.google.common.base.Optional<String> facebookLink() {
    return facebookLink;
  }

  @Override
  public com.google.common.base.Optional<String> instagramLink() {
    return instagramLink;
  }

  @Override
  public com.google.common.base.Optional<String> twitterLink() {
    return twitterLink;
  }

  @Override
  public String websiteLink() {
    return websiteLink;
  }

  @Override
  public SpaceLocation location() {
    return location;
  }

  @Override
  public String openingHours() {
    return openingHours;
  }

  @Override
  public Integer priority() {
    return priority;
  }

  @Override
  public int currentCheckIns() {
    return currentCheckIns;
  }

  @Override
  public int maxCheckIns() {
    return maxCheckIns;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Space#currentCheckIns() currentCheckIns} attribute.
   * If the value is unchanged, {@code this} is returned instead of a copy.
   * @param value A new value for currentCheckIns
   * @return A modified copy of the {@code this} object
   */
  public final SpaceData withCurrentCheckIns(int value) {
    if (this.currentCheckIns == value) return this;
    // The copy shares every other field's reference with this instance, including the already
    // unmodifiable images list, and skips the builder checks because those values were checked
    // when this instance was built.
    return new SpaceData(
        this.id,
        this.name,
        this.description,
        this.images,
        this.logo,
        this.district,
        this.coffeeRules,
        this.wifiRules,
        this.printerRules,
        this.facebookLink,
        this.instagramLink,
        this.twitterLink,
        this.websiteLink,
        this.location,
        this.openingHours,
        this.priority,
        value,
        this.maxCheckIns);
  }

  public static SpaceBuilder builder() {
    return new SpaceBuilder();
  }

  /**
   * An argument that is already a SpaceData is returned as the same object, not copied. Any other
   * Space is copied field by field through the builder, so a null from any required getter raises
   * NullPointerException.
   */
  public static SpaceData from(Space instance) {
    return (instance instanceof SpaceData) ? ((SpaceData) instance) : SpaceData.builder().from(instance).build();
  }

  public static final class SpaceBuilder {
    /**
     * Kept apart from initBits because currentCheckIns is optional. A set bit here means the
     * caller supplied a value, which matters because 0 is a valid count and cannot signal absence.
     */
    private long presenceFlags;

    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_DESCRIPTION = 0x4L;
    private static final long INIT_BIT_LOGO = 0x8L;
    private static final long INIT_BIT_DISTRICT = 0x10L;
    private static final long INIT_BIT_COFFEE_RULES = 0x20L;
    private static final long INIT_BIT_WIFI_RULES = 0x40L;
    private static final long INIT_BIT_PRINTER_RULES = 0x80L;
    private static final long INIT_BIT_FACEBOOK_LINK = 0x100L;
    private static final long INIT_BIT_INSTAGRAM_LINK = 0x200L;
    private static final long INIT_BIT_TWITTER_LINK = 0x400L;
    private static final long INIT_BIT_WEBSITE_LINK = 0x800L;
    private static final long INIT_BIT_LOCATION = 0x1000L;
    private static final long INIT_BIT_OPENING_HOURS = 0x2000L;
    private static final long INIT_BIT_PRIORITY = 0x4000L;
    private static final long INIT_BIT_MAX_CHECK_INS = 0x8000L;
    private static final long OPT_BIT_CURRENT_CHECK_INS = 0x1L;
    /**
     * 0xffff is sixteen set bits, 0x1 through 0x8000, one per required attribute. Images and
     * currentCheckIns have no bit, so build() allows an empty image list and an unset current
     * count.
     */
    private long initBits = 0xffffL;

    private String id;
    private String name;
    private String description;
    /**
     * Mutable accumulator owned by the builder. build() copies it, so the builder can keep being
     * used afterwards.
     */
    private List<String> images = new ArrayList<String>();
    private String logo;
    private String district;
    private String coffeeRules;
    private String wifiRules;
    private String printerRules;
    private com.google.common.base.Optional<String> facebookLink;
    private com.google.common.base.Optional<String> instagramLink;
    private com.google.common.base.Optional<String> twitterLink;
    private String websiteLink;
    private SpaceLocation location;
    private String openingHours;
    private Integer priority;
    private int currentCheckIns;
    private int maxCheckIns;

    private SpaceBuilder() {
    }

    public final SpaceBuilder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public final SpaceBuilder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final SpaceBuilder description(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    public final SpaceBuilder addImage(String element) {
      this.images.add(Objects.requireNonNull(element, "images element"));
      return this;
    }

    /**
     * Appends in iteration order. A null element throws NullPointerException after earlier
     * elements were already added, leaving the list partly extended.
     */
    public final SpaceBuilder addImages(Iterable<String> elements) {
      for (String element : elements) {
        this.images.add(Objects.requireNonNull(element, "images element"));
      }
      return this;
    }

    /**
     * Clears first, so the result replaces the list rather than extending it. On a null element
     * the list keeps only the elements before it.
     */
    public final SpaceBuilder setImages(Iterable<String> elements) {
      this.images.clear();
      return addImages(elements);
    }

    public final SpaceBuilder logo(String logo) {
      this.logo = Objects.requireNonNull(logo, "logo");
      initBits &= ~INIT_BIT_LOGO;
      return this;
    }

    public final SpaceBuilder district(String district) {
      this.district = Objects.requireNonNull(district, "district");
      initBits &= ~INIT_BIT_DISTRICT;
      return this;
    }

    public final SpaceBuilder coffeeRules(String coffeeRules) {
      this.coffeeRules = Objects.requireNonNull(coffeeRules, "coffeeRules");
      initBits &= ~INIT_BIT_COFFEE_RULES;
      return this;
    }

    public final SpaceBuilder wifiRules(String wifiRules) {
      this.wifiRules = Objects.requireNonNull(wifiRules, "wifiRules");
      initBits &= ~INIT_BIT_WIFI_RULES;
      return this;
    }

    public final SpaceBuilder printerRules(String printerRules) {
      this.printerRules = Objects.requireNonNull(printerRules, "printerRules");
      initBits &= ~INIT_BIT_PRINTER_RULES;
      return this;
    }

    /**
     * Takes an Optional rather than a string: pass an absent Optional for no link, since null is
     * rejected.
     */
    public final SpaceBuilder facebookLink(com.google.common.base.Optional<String> facebookLink) {
      this.facebookLink = Objects.requireNonNull(facebookLink, "facebookLink");
      initBits &= ~INIT_BIT_FACEBOOK_LINK;
      return this;
    }

    public final SpaceBuilder instagramLink(com.google.common.base.Optional<String> instagramLink) {
      this.instagramLink = Objects.requireNonNull(instagramLink, "instagramLink");
      initBits &= ~INIT_BIT_INSTAGRAM_LINK;
      return this;
    }

    public final SpaceBuilder twitterLink(com.google.common.base.Optional<String> twitterLink) {
      this.twitterLink = Objects.requireNonNull(twitterLink, "twitterLink");
      initBits &= ~INIT_BIT_TWITTER_LINK;
      return this;
    }

    public final SpaceBuilder websiteLink(String websiteLink) {
      this.websiteLink = Objects.requireNonNull(websiteLink, "websiteLink");
      initBits &= ~INIT_BIT_WEBSITE_LINK;
      return this;
    }

    public final SpaceBuilder location(SpaceLocation location) {
      this.location = Objects.requireNonNull(location, "location");
      initBits &= ~INIT_BIT_LOCATION;
      return this;
    }

    public final SpaceBuilder openingHours(String openingHours) {
      this.openingHours = Objects.requireNonNull(openingHours, "openingHours");
      initBits &= ~INIT_BIT_OPENING_HOURS;
      return this;
    }

    public final SpaceBuilder priority(Integer priority) {
      this.priority = Objects.requireNonNull(priority, "priority");
      initBits &= ~INIT_BIT_PRIORITY;
      return this;
    }

    /**
     * Sets the presence flag instead of clearing an init bit, so build() succeeds whether or not
     * this is called.
     */
    public final SpaceBuilder currentCheckIns(int currentCheckIns) {
      this.currentCheckIns = currentCheckIns;
      presenceFlags |= OPT_BIT_CURRENT_CHECK_INS;
      return this;
    }

    /**
     * Unlike currentCheckIns, this count is required, and its bit must be cleared even for 0.
     */
    public final SpaceBuilder maxCheckIns(int maxCheckIns) {
      this.maxCheckIns = maxCheckIns;
      initBits &= ~INIT_BIT_MAX_CHECK_INS;
      return this;
    }

    /**
     * Overwrites every single-valued attribute and marks all of them set. Images, however, are
     * appended to whatever the builder already holds, so calling from(...) after addImage(...)
     * keeps those earlier images.
     */
    public final SpaceBuilder from(Space instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.id());
      name(instance.name());
      description(instance.description());
      addImages(instance.images());
      logo(instance.logo());
      district(instance.district());
      coffeeRules(instance.coffeeRules());
      wifiRules(instance.wifiRules());
      printerRules(instance.printerRules());
      facebookLink(instance.facebookLink());
      instagramLink(instance.instagramLink());
      twitterLink(instance.twitterLink());
      websiteLink(instance.websiteLink());
      location(instance.location());
      openingHours(instance.openingHours());
      priority(instance.priority());
      // Always copied, so an instance built from another Space keeps its exact current count, and
      // the constructor's fallback is not used.
      currentCheckIns(instance.currentCheckIns());
      maxCheckIns(instance.maxCheckIns());
      return this;
    }

    /**
     * For example, a fresh builder given everything except location and maxCheckIns has initBits
     * 0x9000 (0x1000 + 0x8000). The exception then lists "[location, maxCheckIns]".
     */
    public SpaceData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new SpaceData(this);
    }

    /**
     * True only after currentCheckIns(...) was called at least once; read by the builder-based
     * constructor.
     */
    private boolean hasCurrentCheckIns() {
      return (presenceFlags & OPT_BIT_CURRENT_CHECK_INS) != 0;
    }

    /**
     * Names are added in bit order, which is the declaration order of the constants, not the order
     * in which setters were called.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_LOGO) != 0) attributes.add("logo");
      if ((initBits & INIT_BIT_DISTRICT) != 0) attributes.add("district");
      if ((initBits & INIT_BIT_COFFEE_RULES) != 0) attributes.add("coffeeRules");
      if ((initBits & INIT_BIT_WIFI_RULES) != 0) attributes.add("wifiRules");
      if ((initBits & INIT_BIT_PRINTER_RULES) != 0) attributes.add("printerRules");
      if ((initBits & INIT_BIT_FACEBOOK_LINK) != 0) attributes.add("facebookLink");
      if ((initBits & INIT_BIT_INSTAGRAM_LINK) != 0) attributes.add("instagramLink");
      if ((initBits & INIT_BIT_TWITTER_LINK) != 0) attributes.add("twitterLink");
      if ((initBits & INIT_BIT_WEBSITE_LINK) != 0) attributes.add("websiteLink");
      if ((initBits & INIT_BIT_LOCATION) != 0) attributes.add("location");
      if ((initBits & INIT_BIT_OPENING_HOURS) != 0) attributes.add("openingHours");
      if ((initBits & INIT_BIT_PRIORITY) != 0) attributes.add("priority");
      if ((initBits & INIT_BIT_MAX_CHECK_INS) != 0) attributes.add("maxCheckIns");
      return "Cannot build Space, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Every field takes part, so two spaces that differ only in image order or in the current count
   * are unequal.
   */
  private boolean equalTo(SpaceData another) {
    return id.equals(another.id)
             && name.equals(another.name)
             && description.equals(another.description)
             && images.equals(another.images)
             && logo.equals(another.logo)
             && district.equals(another.district)
             && coffeeRules.equals(another.coffeeRules)
             && wifiRules.equals(another.wifiRules)
             && printerRules.equals(another.printerRules)
             && facebookLink.equals(another.facebookLink)
             && instagramLink.equals(another.instagramLink)
             && twitterLink.equals(another.twitterLink)
             && websiteLink.equals(another.websiteLink)
             && location.equals(another.location)
             && openingHours.equals(another.openingHours)
             && priority.equals(another.priority)
             && currentCheckIns == another.currentCheckIns
             && maxCheckIns == another.maxCheckIns;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof SpaceData
             && equalTo((SpaceData) obj);
  }

  @Override
  public int hashCode() {
    // Applies h = h * 33 + part for all eighteen fields in declaration order, with int overflow
    // wrapping. The count fields add their raw int values.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + description.hashCode();
    h += (h << 5) + images.hashCode();
    h += (h << 5) + logo.hashCode();
    h += (h << 5) + district.hashCode();
    h += (h << 5) + coffeeRules.hashCode();
    h += (h << 5) + wifiRules.hashCode();
    h += (h << 5) + printerRules.hashCode();
    h += (h << 5) + facebookLink.hashCode();
    h += (h << 5) + instagramLink.hashCode();
    h += (h << 5) + twitterLink.hashCode();
    h += (h << 5) + websiteLink.hashCode();
    h += (h << 5) + location.hashCode();
    h += (h << 5) + openingHours.hashCode();
    h += (h << 5) + priority.hashCode();
    h += (h << 5) + currentCheckIns;
    h += (h << 5) + maxCheckIns;
    return h;
  }

  /**
   * Chooses by size: 0 elements give Collections.emptyList() and 1 a singleton. More give an
   * unmodifiable wrapper over a fresh ArrayList copy when clone is true, which the builder-based
   * constructor always passes.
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
}
