package com.elrodor.linkMembership.error;

import com.elrodor.models.MembershipLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the immutable value classes for MembershipResult; each nested type has its own builder and
 * value-based equals.
 */
public final class ImmutableMembershipResult {
  /**
   * Immutable success result; the list it holds is never modifiable by callers and never contains
   * null.
   */
  public static final class LoadSuccess extends MembershipResult.LoadSuccessResult {
    private final List<MembershipLink> membershipLinks;

    private LoadSuccess(List<MembershipLink> membershipLinks) {
      this.membershipLinks = membershipLinks;
    }

    /**
     * @return The value of the {@code membershipLinks} attribute
     */
    @Override
    public List<MembershipLink> getMembershipLinks() {
      return membershipLinks;
    }

    /**
     * Equal to any {@code LoadSuccess} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      // Equality is by value, so two results with equal link lists compare equal even when built
      // separately.
      return this == another
          || another instanceof LoadSuccess && equalTo((LoadSuccess) another);
    }

    private boolean equalTo(LoadSuccess another) {
      return membershipLinks.equals(another.membershipLinks);
    }

    /**
     * @return A computed hash code from attributes: {@code membershipLinks}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Hash is seeded with 5381 and mixed as h*33 + x; for a single field this gives 5381*33 +
      // listHash = 177573 + listHash, with int overflow wrapping silently.
      h += (h << 5) + membershipLinks.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code LoadSuccess} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "LoadSuccess{"
          + "membershipLinks=" + membershipLinks
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableMembershipResult.LoadSuccess LoadSuccess}.
     * <pre>
     * ImmutableMembershipResult.LoadSuccess.builder()
     *    .addAllMembershipLinks(Iterable) // {@link MembershipResult.LoadSuccessResult#getMembershipLinks() membershipLinks} elements
     *    .build();
     * </pre>
     * @return A new LoadSuccess builder
     */
    public static LoadSuccess.Builder builder() {
      return new LoadSuccess.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableMembershipResult.LoadSuccess LoadSuccess}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      /**
       * Builder collects into a mutable list that build() copies, so later builder calls do not
       * change instances already built.
       */
      private List<MembershipLink> membershipLinks = new ArrayList<MembershipLink>();

      private Builder() {
      }

      /**
       * Initializes the value for the {@link MembershipResult.LoadSuccessResult#getMembershipLinks() membershipLinks} collection.
       * @param membershipLinks elements that will be added to the {@link MembershipResult.LoadSuccessResult#getMembershipLinks() membershipLinks} collection
       * @return {@code this} builder for use in a chained invocation
       */
      public final LoadSuccess.Builder setMembershipLinks(Iterable<? extends MembershipLink> membershipLinks) {
        // Clears first so set replaces rather than appends; calling add after set still appends.
        this.membershipLinks.clear();
        return addAllMembershipLinks(membershipLinks);
      }

      /**
       * Adds elements to {@link MembershipResult.LoadSuccessResult#getMembershipLinks() membershipLinks} collection.
       * A null element throws a {@code NullPointerException}.
       * @param elements An iterable of membershipLinks elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final LoadSuccess.Builder addAllMembershipLinks(Iterable<? extends MembershipLink> elements) {
        for (MembershipLink element : elements) {
          // A null element throws here, and links added before it in the same call stay in the
          // builder.
          this.membershipLinks.add(requireNonNull(element, "membershipLinks element"));
        }
        return this;
      }

      /**
       * Builds a new {@link ImmutableMembershipResult.LoadSuccess LoadSuccess}.
       * @return An immutable instance of LoadSuccess
       */
      public LoadSuccess build() {
        // Passing true forces a copy, so the built value does not share the builder's list.
        return new LoadSuccess(ImmutableMembershipResult.createUnmodifiableList(true, membershipLinks));
      }
    }
  }

  /**
   * Immutable server error; errorMessage is required while code may be null.
   */
  public static final class ErrorServer extends MembershipResult.ServerErrorResult {
    private final String errorMessage;
    private final String code;

    private ErrorServer(String errorMessage, String code) {
      this.errorMessage = errorMessage;
      this.code = code;
    }

    /**
     * @return The value of the {@code errorMessage} attribute
     */
    @Override
    public String name() {
      // name() returns errorMessage and url() returns code, mapping these fields onto the NamedUrl
      // accessors.
      return errorMessage;
    }

    /**
     * @return The value of the {@code code} attribute
     */
    @Override
    public String url() {
      return code;
    }

    /**
     * Equal to any {@code ErrorServer} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      return this == another
          || another instanceof ErrorServer && equalTo((ErrorServer) another);
    }

    private boolean equalTo(ErrorServer another) {
      // errorMessage can be compared directly because the builder forbids null; code needs the
      // null-safe check.
      return errorMessage.equals(another.errorMessage) && equalsNullSafe(code, another.code);
    }

    /**
     * @return A computed hash code from attributes: {@code errorMessage}, {@code code}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + errorMessage.hashCode();
      // A null code hashes as 0.
      h += (h << 5) + hashOf(code);
      return h;
    }

    /**
     * Prints the immutable value {@code ErrorServer} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "ErrorServer{"
          + "errorMessage=" + errorMessage
          + ", code=" + code
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableMembershipResult.ErrorServer ErrorServer}.
     * <pre>
     * ImmutableMembershipResult.ErrorServer.builder()
     *    .setErrorMessage(String) // required {@link MembershipResult.ServerErrorResult#name() errorMessage}
     *    .setCode(String | null) // nullable {@link MembershipResult.ServerErrorResult#url() code}
     *    .build();
     * </pre>
     * @return A new ErrorServer builder
     */
    public static ErrorServer.Builder builder() {
      return new ErrorServer.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableMembershipResult.ErrorServer ErrorServer}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      private static final long INIT_BIT_ERROR_MESSAGE = 0x1L;
      /**
       * One bit per required attribute; build() fails while any bit is still set.
       */
      private long initBits = 0x1L;

      private String errorMessage;
      private String code;

      private Builder() {
      }

      /**
       * Initializes the value for the {@link MembershipResult.ServerErrorResult#name() errorMessage} attribute.
       * @param errorMessage The value for errorMessage 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ErrorServer.Builder setErrorMessage(String errorMessage) {
        this.errorMessage = requireNonNull(errorMessage, "errorMessage");
        // Clears the required bit only after the null check passes, so a rejected null leaves the
        // attribute unset.
        initBits &= ~INIT_BIT_ERROR_MESSAGE;
        return this;
      }

      /**
       * Initializes the value for the {@link MembershipResult.ServerErrorResult#url() code} attribute.
       * @param code The value for code (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final ErrorServer.Builder setCode(String code) {
        this.code = code;
        return this;
      }

      /**
       * Builds a new {@link ImmutableMembershipResult.ErrorServer ErrorServer}.
       * @return An immutable instance of ErrorServer
       * @throws IllegalStateException if any required attributes are missing
       */
      public ErrorServer build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ErrorServer(errorMessage, code);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<String>();
        if ((initBits & INIT_BIT_ERROR_MESSAGE) != 0) attributes.add("errorMessage");
        return "Cannot build ErrorServer, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Empty and single-element lists use the compact Collections forms; a larger list is copied when
   * clone is true, otherwise trimmed and wrapped in place.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without cloning, the result is only a view, so later changes to the source list show
        // through it.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  private static int hashOf(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
}
