package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable VoucherResponse wrapping one non-null Voucher, built only through
 * VoucherResponseBuilder.
 */
public final class ImmutableVoucherResponse
        extends VoucherResponse {
    private final Voucher voucher;

    private ImmutableVoucherResponse(Voucher voucher) {
        this.voucher = voucher;
    }

    private static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * @return The value of the {@code voucher} attribute
     */
    @Override
    public Voucher getVoucher() {
        return voucher;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableVoucherResponse} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableVoucherResponse
                && sameAs((ImmutableVoucherResponse) another);
    }

    /**
     * Delegates to the Voucher's own equals, so equality depends on that implementation.
     */
    private boolean sameAs(ImmutableVoucherResponse another) {
        return voucher.equals(another.voucher);
    }

    /**
     * Computes a hash code from attributes: {@code voucher}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        // Result is 5381 * 33 + voucher.hashCode(), so it changes whenever the Voucher's hash
        // does.
        h += (h << 5) + voucher.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code VoucherResponse} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "VoucherResponse{"
                + "voucher=" + voucher
                + "}";
    }

    public static VoucherResponseBuilder builder() {
        return new VoucherResponseBuilder();
    }

    public static final class VoucherResponseBuilder {
        private static final long INIT_BIT_VOUCHER = 0x1L;
        /**
         * Single required attribute; build throws IllegalStateException until setVoucher has been
         * called.
         */
        private long initBits = 0x1L;

        private Voucher voucher;

        private VoucherResponseBuilder() {
        }

        /**
         * Rejects null with a NullPointerException naming voucher, keeping the field non-null
         * after build.
         */
        public final VoucherResponseBuilder setVoucher(Voucher voucher) {
            this.voucher = checkNotNull(voucher, "voucher");
            initBits &= ~INIT_BIT_VOUCHER;
            return this;
        }

        public ImmutableVoucherResponse build() {
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ImmutableVoucherResponse(voucher);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_VOUCHER) != 0) attributes.add("voucher");
            return "Cannot build VoucherResponse, some of required attributes are not set " + attributes;
        }
    }
}
