package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable TokenResponse holding one non-null access token, built only through
 * TokenResponseBuilder.
 */
public final class ImmutableTokenResponse
        extends TokenResponse {
    private final String accessToken;

    private ImmutableTokenResponse(String accessToken) {
        this.accessToken = accessToken;
    }

    private static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * @return The value of the {@code accessToken} attribute
     */
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableTokenResponse} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableTokenResponse
                && sameAs((ImmutableTokenResponse) another);
    }

    private boolean sameAs(ImmutableTokenResponse another) {
        return accessToken.equals(another.accessToken);
    }

    /**
     * Computes a hash code from attributes: {@code accessToken}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        // With one field this yields 5381 * 33 + accessToken.hashCode(), with int overflow
        // allowed.
        h += (h << 5) + accessToken.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code TokenResponse} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The token value appears in full in this string, so anything logging toString records it.
        return "TokenResponse{"
                + "accessToken=" + accessToken
                + "}";
    }

    public static TokenResponseBuilder builder() {
        return new TokenResponseBuilder();
    }

    public static final class TokenResponseBuilder {
        private static final long INIT_BIT_ACCESSTOKEN = 0x1L;
        /**
         * Single required attribute, so 0x1 means unset and build throws until setAccessToken is
         * called.
         */
        private long initBits = 0x1L;

        private String accessToken;

        private TokenResponseBuilder() {
        }

        /**
         * Null is rejected here with a NullPointerException naming the attribute, so the built
         * instance never holds null.
         */
        public final TokenResponseBuilder setAccessToken(String accessToken) {
            this.accessToken = checkNotNull(accessToken, "accessToken");
            initBits &= ~INIT_BIT_ACCESSTOKEN;
            return this;
        }

        public ImmutableTokenResponse build() {
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ImmutableTokenResponse(accessToken);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_ACCESSTOKEN) != 0) attributes.add("accessToken");
            return "Cannot build TokenResponse, some of required attributes are not set " + attributes;
        }
    }
}
