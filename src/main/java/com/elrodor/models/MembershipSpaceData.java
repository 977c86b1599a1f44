/*
 * Holds an immutable pair of a space name and a subdomain, built through a nested builder that
 * needs both values. Each setter rejects null and clears one of two bits. build() throws
 * IllegalStateException naming whatever is still missing, so equality and hashing can treat both
 * fields as non-null.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MembershipSpaceData extends MembershipSpace {
  private final String name;
  private final String subdomain;

  private MembershipSpaceData(String name, String subdomain) {
    this.name = name;
    this.subdomain = subdomain;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String subdomain() {
    return subdomain;
  }

  public static MembershipSpaceBuilder builder() {
    return new MembershipSpaceBuilder();
  }

  public static final class MembershipSpaceBuilder {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_SUBDOMAIN = 0x2L;
    /**
     * 0x3 means both are unset; setting only name leaves 0x2, which produces a message ending
     * "[subdomain]".
     */
    private long initBits = 0x3L;

    private String name;
    private String subdomain;

    private MembershipSpaceBuilder() {
    }

    /**
     * Can be called again to replace the value; the bit stays cleared.
     */
    public final MembershipSpaceBuilder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final MembershipSpaceBuilder subdomain(String subdomain) {
      this.subdomain = Objects.requireNonNull(subdomain, "subdomain");
      initBits &= ~INIT_BIT_SUBDOMAIN;
      return this;
    }

    public MembershipSpaceData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipSpaceData(name, subdomain);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_SUBDOMAIN) != 0) attributes.add("subdomain");
      return "Cannot build MembershipSpace, some of required attributes are not set " + attributes;
    }
  }

  private boolean equalTo(MembershipSpaceData another) {
    // Both strings must match, so a space with the same name but another subdomain is not equal.
    return name.equals(another.name)
             && subdomain.equals(another.subdomain);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof MembershipSpaceData
             && equalTo((MembershipSpaceData) obj);
  }

  @Override
  public int hashCode() {
    // h becomes (5381 * 33 + name hash) * 33 + subdomain hash in int arithmetic, so swapping name
    // and subdomain usually changes the hash.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + subdomain.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MembershipSpace{"
        + "name=" + name
        + ", subdomain=" + subdomain
        + "}";
  }
}
