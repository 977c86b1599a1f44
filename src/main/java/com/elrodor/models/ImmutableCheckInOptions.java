package com.elrodor.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable pair of voucher and membership lists; both lists are non-null and unmodifiable.
 */
public final class ImmutableCheckInOptions extends CheckInOptions {
  private final List<Voucher> vouchers;
  private final List<MembershipOption> memberships;

  private ImmutableCheckInOptions(
      List<Voucher> vouchers,
      List<MembershipOption> memberships) {
    this.vouchers = vouchers;
    this.memberships = memberships;
  }

  /**
   * @return The value of the {@code vouchers} attribute
   */
  @Override
  public List<Voucher> vouchers() {
    return vouchers;
  }

  /**
   * @return The value of the {@code memberships} attribute
   */
  @Override
  public List<MembershipOption> memberships() {
    return memberships;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCheckInOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCheckInOptions
        && equalTo((ImmutableCheckInOptions) another);
  }

  private boolean equalTo(ImmutableCheckInOptions another) {
    // List equality depends on element order.
    return vouchers.equals(another.vouchers)
        && memberships.equals(another.memberships);
  }

  /**
   * Computes a hash code from attributes: {@code vouchers}, {@code memberships}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same 33-times hash over both lists.
    int h = 5381;
    h += (h << 5) + vouchers.hashCode();
    h += (h << 5) + memberships.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CheckInOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CheckInOptions{"
        + "vouchers=" + vouchers
        + ", memberships=" + memberships
        + "}";
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * 0 and 1 elements use shared compact lists. With clone set, larger lists are copied so builder
   * changes cannot leak through; without it, the list passed in is wrapped directly.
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
   * Creates a builder for {@link ImmutableCheckInOptions ImmutableCheckInOptions}.
   * @return A new ImmutableCheckInOptions builder
   */
  public static CheckInOptionsBuilder newBuilder() {
    return new CheckInOptionsBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableCheckInOptions ImmutableCheckInOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code CheckInOptionsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class CheckInOptionsBuilder {
    /**
     * Lists start empty, so build always succeeds even if nothing is added.
     */
    private List<Voucher> vouchers = new ArrayList<Voucher>();
    private List<MembershipOption> memberships = new ArrayList<MembershipOption>();

    private CheckInOptionsBuilder() {
    }

    /**
     * Adds an element to {@link CheckInOptions#vouchers() vouchers} collection.
     * @param element A vouchers element
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder addVoucher(Voucher element) {
      // Null elements are rejected one at a time.
      vouchers.add(requireNonNull(element, "vouchers element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CheckInOptions#vouchers() vouchers} list.
     * @param entries The elements for vouchers
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder setVouchers(Iterable<? extends Voucher> entries) {
      // Clear then add; a null element partway through leaves the list only partly filled.
      vouchers.clear();
      return addVouchers(entries);
    }

    /**
     * Adds elements to {@link CheckInOptions#vouchers() vouchers} list.
     * @param entries The elements for vouchers
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder addVouchers(Iterable<? extends Voucher> entries) {
      // A null iterable throws NullPointerException from the for-each.
      for (Voucher e : entries) {
        vouchers.add(requireNonNull(e, "vouchers element"));
      }
      return this;
    }

    /**
     * Adds an element to {@link CheckInOptions#memberships() memberships} collection.
     * @param element A memberships element
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder addMembership(MembershipOption element) {
      memberships.add(requireNonNull(element, "memberships element"));
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CheckInOptions#memberships() memberships} list.
     * @param entries The elements for memberships
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder setMemberships(Iterable<? extends MembershipOption> entries) {
      memberships.clear();
      return addMemberships(entries);
    }

    /**
     * Adds elements to {@link CheckInOptions#memberships() memberships} list.
     * @param entries The elements for memberships
     * @return {@code this} builder for use in a chained invocation
     */
    public final CheckInOptionsBuilder addMemberships(Iterable<? extends MembershipOption> entries) {
      for (MembershipOption e : entries) {
        memberships.add(requireNonNull(e, "memberships element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableCheckInOptions ImmutableCheckInOptions}.
     * @return An immutable instance of CheckInOptions
     */
    public ImmutableCheckInOptions build() {
      // Clones the lists, so reusing the builder afterwards does not change this instance.
      return new ImmutableCheckInOptions(
          ImmutableCheckInOptions.createUnmodifiableList(true, vouchers),
          ImmutableCheckInOptions.createUnmodifiableList(true, memberships));
    }
  }
}
