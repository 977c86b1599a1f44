package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ImmutableVoucher} contains attributes of {@link Voucher}
 * and implements all its abstract properties as final fields.
 * <p>Use static {@link #builder()} and {@link VoucherBuilder#build() build} methods
 * of {@code VoucherBuilder} to create immutable instance.
 */
public final class ImmutableVoucher
    extends Voucher {
  private final String id;
  private final String code;
  private final String expiryDate;
  private final String name;
  private final String consortiumName;
  private final int currentCheckinsCount;
  private final int maxCheckinsCount;
  private final String timeReference;

  private ImmutableVoucher(
      String id,
      String code,
      String expiryDate,
      String name,
      String consortiumName,
      int currentCheckinsCount,
      int maxCheckinsCount,
      String timeReference) {
    this.id = id;
    this.code = code;
    this.expiryDate = expiryDate;
    this.name = name;
    this.consortiumName = consortiumName;
    this.currentCheckinsCount = currentCheckinsCount;
    this.maxCheckinsCount = maxCheckinsCount;
    this.timeReference = timeReference;
  }

  private static <T> T checkNotNull(T t, String message) {
    if (t == null) {
      throw new NullPointerException(message);
    }
    return t;
  }

  /**
   * Used only for expiryDate, the single field that may be null; two nulls compare equal.
   */
  private static boolean nullSafeEquals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  /**
   * Null hashes to 0, so an absent expiryDate still contributes a fixed term to hashCode.
   */
  private static int nullSafeHash(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Creates a new builder for {@code ImmutableVoucher}.
   */
  public static VoucherBuilder builder() {
    return new VoucherBuilder();
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String id() {
    return id;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @Override
  public String code() {
    return code;
  }

  /**
   * @return The value of the {@code expiryDate} attribute
   */
  @Override
  public String expiryDate() {
    return expiryDate;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String name() {
    return name;
  }

  /**
   * @return The value of the {@code consortiumName} attribute
   */
  @Override
  public String consortiumName() {
    return consortiumName;
  }

  /**
   * @return The value of the {@code currentCheckinsCount} attribute
   */
  @Override
  public int currentCheckinsCount() {
    return currentCheckinsCount;
  }

  /**
   * @return The value of the {@code maxCheckinsCount} attribute
   */
  @Override
  public int maxCheckinsCount() {
    return maxCheckinsCount;
  }

  /**
   * @return The value of the {@code timeReference} attribute
   */
  @Override
  public String timeReference() {
    return timeReference;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVoucher} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVoucher
        && sameAs((ImmutableVoucher) another);
  }

  /**
   * Only expiryDate goes through the null-safe helper; the other reference fields are non-null by
   * builder checks.
   */
  private boolean sameAs(ImmutableVoucher another) {
    return id.equals(another.id)
        && code.equals(another.code)
        && nullSafeEquals(expiryDate, another.expiryDate)
        && name.equals(another.name)
        && consortiumName.equals(another.consortiumName)
        && currentCheckinsCount == another.currentCheckinsCount
        && maxCheckinsCount == another.maxCheckinsCount
        && timeReference.equals(another.timeReference);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code code}, {@code expiryDate}, {@code name}, {@code consortiumName}, {@code currentCheckinsCount}, {@code maxCheckinsCount}, {@code timeReference}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + code.hashCode();
    h += (h << 5) + nullSafeHash(expiryDate);
    h += (h << 5) + name.hashCode();
    h += (h << 5) + consortiumName.hashCode();
    // Int counts are added directly as their own hash, for example a count of 3 adds 3 after the
    // shift step.
    h += (h << 5) + currentCheckinsCount;
    h += (h << 5) + maxCheckinsCount;
    h += (h << 5) + timeReference.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Voucher} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Voucher{"
        + "id=" + id
        + ", code=" + code
        + ", expiryDate=" + expiryDate
        + ", name=" + name
        + ", consortiumName=" + consortiumName
        + ", currentCheckinsCount=" + currentCheckinsCount
        + ", maxCheckinsCount=" + maxCheckinsCount
        + ", timeReference=" + timeReference
        + "}";
  }

  /**
   * Builder used to instantiate {@link ImmutableVoucher ImmutableVoucher}
   * immutable objects.
   */
  public static final class VoucherBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_CODE = 0x2L;
    private static final long INIT_BIT_NAME = 0x4L;
    private static final long INIT_BIT_CONSORTIUMNAME = 0x8L;
    private static final long INIT_BIT_CURRENTCHECKINSCOUNT = 0x10L;
    private static final long INIT_BIT_MAXCHECKINSCOUNT = 0x20L;
    private static final long INIT_BIT_TIMEREFERENCE = 0x40L;
    /**
     * 0x7f spans seven bits for the seven required attributes; expiryDate deliberately has none.
     */
    private long initBits = 0x7fL;

    private String id;
    private String code;
    private String expiryDate;
    private String name;
    private String consortiumName;
    /**
     * Int counts cannot be null, so only their init bits prove they were set; 0 is an accepted
     * value.
     */
    private int currentCheckinsCount;
    private int maxCheckinsCount;
    private String timeReference;

    private VoucherBuilder() {
    }

    /**
     * Initializes value for {@link Voucher#id() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setId(String id) {
      this.id = checkNotNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#code() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setCode(String code) {
      this.code = checkNotNull(code, "code");
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#expiryDate() expiryDate} attribute.
     * @param expiryDate The value for expiryDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setExpiryDate(String expiryDate) {
      this.expiryDate = expiryDate;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setName(String name) {
      this.name = checkNotNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#consortiumName() consortiumName} attribute.
     * @param consortiumName The value for consortiumName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setConsortiumName(String consortiumName) {
      this.consortiumName = checkNotNull(consortiumName, "consortiumName");
      initBits &= ~INIT_BIT_CONSORTIUMNAME;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#currentCheckinsCount() currentCheckinsCount} attribute.
     * @param currentCheckinsCount The value for currentCheckinsCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setCurrentCheckinsCount(int currentCheckinsCount) {
      this.currentCheckinsCount = currentCheckinsCount;
      initBits &= ~INIT_BIT_CURRENTCHECKINSCOUNT;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#maxCheckinsCount() maxCheckinsCount} attribute.
     * @param maxCheckinsCount The value for maxCheckinsCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setMaxCheckinsCount(int maxCheckinsCount) {
      this.maxCheckinsCount = maxCheckinsCount;
      initBits &= ~INIT_BIT_MAXCHECKINSCOUNT;
      return this;
    }

    /**
     * Initializes value for {@link Voucher#timeReference() timeReference} attribute.
     * @param timeReference The value for timeReference 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherBuilder setTimeReference(String timeReference) {
      this.timeReference = checkNotNull(timeReference, "timeReference");
      initBits &= ~INIT_BIT_TIMEREFERENCE;
      return this;
    }

    /**
     * Builds new {@link ImmutableVoucher ImmutableVoucher }.
     * @return An immutable instance of Voucher
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableVoucher build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVoucher(
          id,
          code,
          expiryDate,
          name,
          consortiumName,
          currentCheckinsCount,
          maxCheckinsCount,
          timeReference);
    }

    /**
     * Bit order here sets the order of names in the message; expiryDate never appears because it
     * is optional.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_CONSORTIUMNAME) != 0) attributes.add("consortiumName");
      if ((initBits & INIT_BIT_CURRENTCHECKINSCOUNT) != 0) attributes.add("currentCheckinsCount");
      if ((initBits & INIT_BIT_MAXCHECKINSCOUNT) != 0) attributes.add("maxCheckinsCount");
      if ((initBits & INIT_BIT_TIMEREFERENCE) != 0) attributes.add("timeReference");
      return "Cannot build Voucher, some of required attributes are not set " + attributes;
    }
  }
}
