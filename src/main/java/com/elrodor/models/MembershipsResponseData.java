/*
 * Holds an immutable list of membership links, filled one element at a time by a builder with no
 * required attributes. build() snapshots the builder's list into an unmodifiable list. A response
 * with no links added is valid and holds an empty list.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MembershipsResponseData extends MembershipListResponse {
  private final List<MembershipLink> memberships;

  private MembershipsResponseData(List<MembershipLink> memberships) {
    this.memberships = memberships;
  }

  @Override
  public List<MembershipLink> getMemberships() {
    return memberships;
  }

  public static MembershipsResponseBuilder builder() {
    return new MembershipsResponseBuilder();
  }

  public static final class MembershipsResponseBuilder {
    private List<MembershipLink> memberships = new ArrayList<MembershipLink>();

    private MembershipsResponseBuilder() {
    }

    /**
     * Rejects a null element with NullPointerException; elements keep the order of the calls, and
     * duplicates are kept.
     */
    public final MembershipsResponseBuilder addMembership(MembershipLink element) {
      this.memberships.add(Objects.requireNonNull(element, "memberships element"));
      return this;
    }

    public MembershipsResponseData build() {
      // Because the list is copied here, adding more links to the same builder afterwards does not
      // change responses already built.
      return new MembershipsResponseData(createUnmodifiableList(true, memberships));
    }
  }

  private boolean equalTo(MembershipsResponseData another) {
    return memberships.equals(another.memberships);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    return obj instanceof MembershipsResponseData
             && equalTo((MembershipsResponseData) obj);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + memberships.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MembershipsResponse{"
        + "memberships=" + memberships
        + "}";
  }

  /**
   * Picks the list by size: 0 gives the shared empty list and 1 a singleton of that element.
   * Larger sizes give an unmodifiable wrapper around a fresh copy when clone is true.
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
