/*
 * Wraps a single required plan name in an immutable value whose builder refuses to build until
 * name(...) has been called with a non-null string.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MembershipPlanData extends MembershipPlan {
  private final String name;

  private MembershipPlanData(String name) {
    this.name = name;
  }

  @Override
  public String name() {
    return name;
  }

  public static MembershipPlanBuilder builder() {
    return new MembershipPlanBuilder();
  }

  public static final class MembershipPlanBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    /**
     * Starts with the only bit set and name(...) clears it. A builder never given a name throws
     * with a message ending "[name]".
     */
    private long initBits = 0x1L;

    private String name;

    private MembershipPlanBuilder() {
    }

    public final MembershipPlanBuilder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public MembershipPlanData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipPlanData(name);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build MembershipPlan, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Two plans are equal exactly when their names are equal strings.
   */
  private boolean equalTo(MembershipPlanData another) {
    return name.equals(another.name);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof MembershipPlanData
             && equalTo((MembershipPlanData) obj);
  }

  @Override
  public int hashCode() {
    // One step of h * 33 + hash: 5381 * 33 = 177573, plus the name's hash, wrapping on overflow.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MembershipPlan{"
        + "name=" + name
        + "}";
  }
}
