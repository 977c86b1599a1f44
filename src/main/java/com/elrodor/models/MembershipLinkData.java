/*
 * Holds an immutable link between a membership id, a space id and a membership name, built only
 * through its nested builder. Each setter rejects null and clears its bit in a three-bit mask.
 * build() throws IllegalStateException naming the attributes still unset, so built instances never
 * hold null. equals and hashCode compare and mix all three strings in the same order.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MembershipLinkData extends MembershipLink {
  private final String id;
  private final String spaceId;
  private final String membershipName;

  /**
   * Only reached from build(), after all three values were supplied non-null.
   */
  private MembershipLinkData(String id, String spaceId, String membershipName) {
    this.id = id;
    this.spaceId = spaceId;
    this.membershipName = membershipName;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String spaceId() {
    return spaceId;
  }

  @Override
  public String membershipName() {
    return membershipName;
  }

  public static MembershipLinkBuilder builder() {
    return new MembershipLinkBuilder();
  }

  public static final class MembershipLinkBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_SPACE_ID = 0x2L;
    private static final long INIT_BIT_MEMBERSHIP_NAME = 0x4L;
    /**
     * 0x7 marks id, spaceId and membershipName as unset. After id("a") and membershipName("b") the
     * mask is 0x2, so build() fails listing only spaceId.
     */
    private long initBits = 0x7L;

    private String id;
    private String spaceId;
    private String membershipName;

    private MembershipLinkBuilder() {
    }

    public final MembershipLinkBuilder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    public final MembershipLinkBuilder spaceId(String spaceId) {
      this.spaceId = Objects.requireNonNull(spaceId, "spaceId");
      initBits &= ~INIT_BIT_SPACE_ID;
      return this;
    }

    public final MembershipLinkBuilder membershipName(String membershipName) {
      this.membershipName = Objects.requireNonNull(membershipName, "membershipName");
      initBits &= ~INIT_BIT_MEMBERSHIP_NAME;
      return this;
    }

    public MembershipLinkData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipLinkData(id, spaceId, membershipName);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_SPACE_ID) != 0) attributes.add("spaceId");
      if ((initBits & INIT_BIT_MEMBERSHIP_NAME) != 0) attributes.add("membershipName");
      return "Cannot build MembershipLink, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Calls equals directly on each field, which cannot throw here because construction never admits
   * null.
   */
  private boolean equalTo(MembershipLinkData another) {
    return id.equals(another.id)
             && spaceId.equals(another.spaceId)
             && membershipName.equals(another.membershipName);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof MembershipLinkData
             && equalTo((MembershipLinkData) obj);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // h grows as h * 33 + fieldHash for id, then spaceId, then membershipName, so swapping two
    // values generally changes the result.
    h += (h << 5) + id.hashCode();
    h += (h << 5) + spaceId.hashCode();
    h += (h << 5) + membershipName.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MembershipLink{"
        + "id=" + id
        + ", spaceId=" + spaceId
        + ", membershipName=" + membershipName
        + "}";
  }
}
