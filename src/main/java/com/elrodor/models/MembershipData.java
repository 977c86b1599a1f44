/*
 * Holds an immutable membership record of four required values (id, memberSince, plan, space),
 * created only through its nested builder. Each builder setter rejects null and clears one bit in
 * a pending mask, and build() refuses to construct until the mask is zero. Every built instance
 * therefore has all four fields non-null, which equality, hashing and toString rely on without
 * null checks.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MembershipData extends Membership {
  private final String id;
  private final String memberSince;
  private final MembershipPlan plan;
  private final MembershipSpace space;

  /**
   * Private, so the only caller is MembershipBuilder.build(), which has already checked that no
   * argument is null.
   */
  private MembershipData(String id, String memberSince, MembershipPlan plan, MembershipSpace space) {
    this.id = id;
    this.memberSince = memberSince;
    this.plan = plan;
    this.space = space;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String memberSince() {
    return memberSince;
  }

  @Override
  public MembershipPlan plan() {
    return plan;
  }

  @Override
  public MembershipSpace space() {
    return space;
  }

  public static MembershipBuilder builder() {
    return new MembershipBuilder();
  }

  public static final class MembershipBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_MEMBER_SINCE = 0x2L;
    private static final long INIT_BIT_PLAN = 0x4L;
    private static final long INIT_BIT_SPACE = 0x8L;
    /**
     * One bit per required attribute, 0x1 to 0x8, all four set at start; each setter clears its
     * bit. Calling a setter twice just overwrites the value. For example, setting only id and plan
     * leaves 0b1010.
     */
    private long initBits = 0xfL;

    private String id;
    private String memberSince;
    private MembershipPlan plan;
    private MembershipSpace space;

    private MembershipBuilder() {
    }

    public final MembershipBuilder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public final MembershipBuilder memberSince(String memberSince) {
      this.memberSince = Objects.requireNonNull(memberSince, "memberSince");
      initBits &= ~INIT_BIT_MEMBER_SINCE;
      return this;
    }

    public final MembershipBuilder plan(MembershipPlan plan) {
      this.plan = Objects.requireNonNull(plan, "plan");
      initBits &= ~INIT_BIT_PLAN;
      return this;
    }

    public final MembershipBuilder space(MembershipSpace space) {
      this.space = Objects.requireNonNull(space, "space");
      initBits &= ~INIT_BIT_SPACE;
      return this;
    }

    /**
     * The builder is not reset, so build() can be called again and gives an equal instance.
     */
    public MembershipData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipData(id, memberSince, plan, space);
    }

    /**
     * Turns the leftover bits into names in declaration order; with 0b1010 left, the message ends
     * with "[memberSince, space]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_MEMBER_SINCE) != 0) attributes.add("memberSince");
      if ((initBits & INIT_BIT_PLAN) != 0) attributes.add("plan");
      if ((initBits & INIT_BIT_SPACE) != 0) attributes.add("space");
      return "Cannot build Membership, some of required attributes are not set " + attributes;
    }
  }

  private boolean equalTo(MembershipData another) {
    return id.equals(another.id)
             && memberSince.equals(another.memberSince)
             && plan.equals(another.plan)
             && space.equals(another.space);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Only another MembershipData can compare equal, even if some other Membership subtype reports
    // the same values.
    return obj instanceof MembershipData
             && equalTo((MembershipData) obj);
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, since h + (h << 5) is 33h, and int overflow just
    // wraps. The first step gives 177573 plus the id's hash.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + memberSince.hashCode();
    h += (h << 5) + plan.hashCode();
    h += (h << 5) + space.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Membership{"
        + "id=" + id
        + ", memberSince=" + memberSince
        + ", plan=" + plan
        + ", space=" + space
        + "}";
  }
}
