/*
 * Holds an immutable option record of four strings and two check-in counts, created only through
 * its nested builder. The builder tracks six required attributes in a bit mask, including the two
 * int counts. build() throws IllegalStateException listing whichever are still unset. Strings are
 * null-checked on entry, while the counts accept any int. equals, hashCode and toString cover all
 * six values.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MembershipOptionData extends MembershipOption {
  private final String id;
  private final String name;
  private final String consortiumName;
  /**
   * Both counts are stored exactly as given: nothing here checks that they are non-negative or
   * that the current count stays at or below the max.
   */
  private final int currentCheckinsCount;
  private final int maxCheckinsCount;
  private final String timeReference;

  /**
   * Private; build() is the only caller, after every bit in the builder's mask has been cleared.
   */
  private MembershipOptionData(
      String id,
      String name,
      String consortiumName,
      int currentCheckinsCount,
      int maxCheckinsCount,
      String timeReference) {
    this.id = id;
    this.name = name;
    this.consortiumName = consortiumName;
    this.currentCheckinsCount = currentCheckinsCount;
    this.maxCheckinsCount = maxCheckinsCount;
    this.timeReference = timeReference;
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
  public String consortiumName() {
    return consortiumName;
  }

  @Override
  public int currentCheckinsCount() {
    return currentCheckinsCount;
  }

  @Override
  public int maxCheckinsCount() {
    return maxCheckinsCount;
  }

  @Override
  public String timeReference() {
    return timeReference;
  }

  public static MembershipOptionBuilder builder() {
    return new MembershipOptionBuilder();
  }

  public static final class MembershipOptionBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_CONSORTIUM_NAME = 0x4L;
    private static final long INIT_BIT_CURRENT_CHECKINS_COUNT = 0x8L;
    private static final long INIT_BIT_MAX_CHECKINS_COUNT = 0x10L;
    private static final long INIT_BIT_TIME_REFERENCE = 0x20L;
    /**
     * 0x3f sets six bits, 0x1 through 0x20, one per attribute. The int counts have bits too, so a
     * count left at the field's default of 0 still blocks build(); currentCheckinsCount(0) must be
     * called to mark it set.
     */
    private long initBits = 0x3fL;

    private String id;
    private String name;
    private String consortiumName;
    private int currentCheckinsCount;
    private int maxCheckinsCount;
    private String timeReference;

    private MembershipOptionBuilder() {
    }

    public final MembershipOptionBuilder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public final MembershipOptionBuilder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final MembershipOptionBuilder consortiumName(String consortiumName) {
      this.consortiumName = Objects.requireNonNull(consortiumName, "consortiumName");
      initBits &= ~INIT_BIT_CONSORTIUM_NAME;
      return this;
    }

    /**
     * No null check applies to a primitive, but the bit is still cleared so build() knows the
     * value was supplied.
     */
    public final MembershipOptionBuilder currentCheckinsCount(int currentCheckinsCount) {
      this.currentCheckinsCount = currentCheckinsCount;
      initBits &= ~INIT_BIT_CURRENT_CHECKINS_COUNT;
      return this;
    }

    public final MembershipOptionBuilder maxCheckinsCount(int maxCheckinsCount) {
      this.maxCheckinsCount = maxCheckinsCount;
      initBits &= ~INIT_BIT_MAX_CHECKINS_COUNT;
      return this;
    }

    public final MembershipOptionBuilder timeReference(String timeReference) {
      this.timeReference = Objects.requireNonNull(timeReference, "timeReference");
      initBits &= ~INIT_BIT_TIME_REFERENCE;
      return this;
    }

    /**
     * If only maxCheckinsCount was never set, the mask is 0x10 and the exception message ends with
     * "[maxCheckinsCount]".
     */
    public MembershipOptionData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipOptionData(
          id,
          name,
          consortiumName,
          currentCheckinsCount,
          maxCheckinsCount,
          timeReference);
    }

    /**
     * Checks bits in declaration order, so the listed names follow the field order regardless of
     * the order in which setters were called.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_CONSORTIUM_NAME) != 0) attributes.add("consortiumName");
      if ((initBits & INIT_BIT_CURRENT_CHECKINS_COUNT) != 0) attributes.add("currentCheckinsCount");
      if ((initBits & INIT_BIT_MAX_CHECKINS_COUNT) != 0) attributes.add("maxCheckinsCount");
      if ((initBits & INIT_BIT_TIME_REFERENCE) != 0) attributes.add("timeReference");
      return "Cannot build MembershipOption, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Compares the counts with == and the strings with equals; none of the strings can be null once
   * built.
   */
  private boolean equalTo(MembershipOptionData another) {
    return id.equals(another.id)
             && name.equals(another.name)
             && consortiumName.equals(another.consortiumName)
             && currentCheckinsCount == another.currentCheckinsCount
             && maxCheckinsCount == another.maxCheckinsCount
             && timeReference.equals(another.timeReference);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof MembershipOptionData
             && equalTo((MembershipOptionData) obj);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + name.hashCode();
    h += (h << 5) + consortiumName.hashCode();
    // Counts enter the mix as their raw int values; a count of 3 adds 3 after h is multiplied by
    // 33.
    h += (h << 5) + currentCheckinsCount;
    h += (h << 5) + maxCheckinsCount;
    h += (h << 5) + timeReference.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MembershipOption{"
        + "id=" + id
        + ", name=" + name
        + ", consortiumName=" + consortiumName
        + ", currentCheckinsCount=" + currentCheckinsCount
        + ", maxCheckinsCount=" + maxCheckinsCount
        + ", timeReference=" + timeReference
        + "}";
  }
}
