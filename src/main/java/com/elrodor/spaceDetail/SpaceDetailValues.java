/*
 * Immutable value types for space-detail events: MultipleOptions carries a CheckInOptions, and
 * ErrorServer carries an error message plus an optional code. Each one is created only through its
 * nested builder. The builder tracks required attributes in a bit mask and refuses to build until
 * every one has been set. The shared static helpers supply null checks, null-tolerant equality and
 * null-tolerant hashing, so equals, hashCode and toString work on field values rather than
 * identity.
 */
package com.elrodor.spaceDetail;

import com.elrodor.models.CheckInOptions;

import java.util.ArrayList;
import java.util.List;

public final class SpaceDetailValues {

  /**
   * Null hashes to 0, which lets the optional ErrorServer code take part in hashCode.
   */
  private static int hashOf(Object obj) {
    return (obj != null) ? obj.hashCode() : 0;
  }

  /**
   * Rejects null right in a builder setter, with the attribute name as the message, so a missing
   * value fails at the call that passed it rather than later at build.
   */
  private static <T> T requireNonNull(T instance, String message) {
    if (instance == null) {
      throw new NullPointerException(message);
    }
    return instance;
  }

  /**
   * Equal when both are the same reference, including both null; otherwise the first value's
   * equals decides.
   */
  private static boolean valuesEqual(Object one, Object another) {
    return one == another || (one != null && one.equals(another));
  }

  public static final class MultipleOptions extends SpaceEvent.ShowOptions {
    private final CheckInOptions options;

    private MultipleOptions(CheckInOptions options) {
      this.options = options;
    }

    private boolean optionsEqual(MultipleOptions another) {
      return options.equals(another.options);
    }

    /**
     * Builder for {@code MultipleOptions}.
     */
    public static final class MultipleOptionsBuilder {
      private static final long INIT_BIT_OPTIONS = 0x1L;

      /**
       * One bit per required attribute; starting at 0x1 marks options as unset. setOptions clears
       * that bit, so build succeeds once initBits reaches 0.
       */
      private long initBits = 0x1L;

      private CheckInOptions options;

      private MultipleOptionsBuilder() {
      }

      public final MultipleOptionsBuilder setOptions(CheckInOptions options) {
        this.options = requireNonNull(options, "options");
        initBits &= ~INIT_BIT_OPTIONS;
        return this;
      }

      public MultipleOptions build() {
        if (initBits != 0) {
          // For example, builder().build() with no setOptions call leaves bit 0x1 set and throws
          // with "...are not set [options]".
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new MultipleOptions(options);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_OPTIONS) != 0) attributes.add("options");
        return "Cannot build MultipleOptions, some of required attributes are not set " + attributes;
      }
    }

    /**
     * Creates a builder for {@code MultipleOptions}.
     */
    public static MultipleOptionsBuilder builder() {
      return new SpaceDetailValues.MultipleOptions.MultipleOptionsBuilder();
    }

    @Override
    public CheckInOptions options() {
      return options;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      return obj instanceof MultipleOptions
          && optionsEqual((MultipleOptions) obj);
    }

    @Override
    public int hashCode() {
      int h = 5381;
      // Computes h * 33 + hash, seeded with 5381; an options hash of 7 gives 5381 * 33 + 7 =
      // 177580.
      h += (h << 5) + options.hashCode();
      return h;
    }

    @Override
    public String toString() {
      return "MultipleOptions{"
          + "options=" + options
          + "}";
    }
  }

  public static final class ErrorServer extends SpaceEvent.ErrorResponse {
    private final String errorMessage;
    /**
     * Optional: no init bit guards it, so it may stay null after build.
     */
    private final String code;

    private ErrorServer(
        String errorMessage,
        String code) {
      this.errorMessage = errorMessage;
      this.code = code;
    }

    /**
     * errorMessage is non-null once built, so plain equals works for it; code may be null and goes
     * through valuesEqual.
     */
    private boolean fieldsEqual(ErrorServer another) {
      return errorMessage.equals(another.errorMessage)
          && valuesEqual(code, another.code);
    }

    /**
     * Builder for {@code ErrorServer}.
     */
    public static final class ErrorServerBuilder {
      private static final long INIT_BIT_ERROR_MESSAGE = 0x1L;

      /**
       * Only errorMessage is required; setCode leaves the mask untouched.
       */
      private long initBits = 0x1L;

      private String errorMessage;
      private String code;

      private ErrorServerBuilder() {
      }

      public final ErrorServerBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = requireNonNull(errorMessage, "errorMessage");
        initBits &= ~INIT_BIT_ERROR_MESSAGE;
        return this;
      }

      public final ErrorServerBuilder setCode(String code) {
        // Accepts null, unlike setErrorMessage.
        this.code = code;
        return this;
      }

      public ErrorServer build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ErrorServer(errorMessage, code);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_ERROR_MESSAGE) != 0) attributes.add("errorMessage");
        return "Cannot build ErrorServer, some of required attributes are not set " + attributes;
      }
    }

    /**
     * Creates a builder for {@code ErrorServer}.
     */
    public static ErrorServerBuilder builder() {
      return new SpaceDetailValues.ErrorServer.ErrorServerBuilder();
    }

    @Override
    public String errorMessage() {
      return errorMessage;
    }

    @Override
    public String code() {
      return code;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      return obj instanceof ErrorServer
          && fieldsEqual((ErrorServer) obj);
    }

    @Override
    public int hashCode() {
      int h = 5381;
      // Same multiply-by-33 chain as MultipleOptions, folding in errorMessage and then code; a
      // null code contributes 0.
      h += (h << 5) + errorMessage.hashCode();
      h += (h << 5) + hashOf(code);
      return h;
    }

    @Override
    public String toString() {
      return "ErrorServer{"
          + "errorMessage=" + errorMessage
          + ", code=" + code
          + "}";
    }
  }
}
