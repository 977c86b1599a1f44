package com.elrodor.linkMembership.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable snackbar event that carries a server message.
 */
public final class ServerErrorWithMessage extends SnackbarEvent.ServerErrorMessage {
  private final String message;

  private ServerErrorWithMessage(String message) {
    this.message = message;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @Override
  public String getMessage() {
    return message;
  }

  /**
   * Equal to any {@code ServerErrorWithMessage} instance with equal attribute values.
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object another) {
    return this == another
        || another instanceof ServerErrorWithMessage
            && equalTo((ServerErrorWithMessage) another);
  }

  private boolean equalTo(ServerErrorWithMessage another) {
    // The message is never null because the builder rejects null.
    return message.equals(another.message);
  }

  /**
   * @return A computed hash code from attributes: {@code message}.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Hash is 5381*33 + message.hashCode(), wrapping on int overflow.
    h += (h << 5) + message.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ServerErrorWithMessage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ServerErrorWithMessage{"
        + "message=" + message
        + "}";
  }

  /**
   * Creates a builder for {@link ServerErrorWithMessage ServerErrorWithMessage}.
   * <pre>
   * ServerErrorWithMessage.builder()
   *    .setMessage(String) // required {@link SnackbarEvent.ServerErrorMessage#getMessage() message}
   *    .build();
   * </pre>
   * @return A new ServerErrorWithMessage builder
   */
  public static ServerErrorWithMessage.Builder builder() {
    return new ServerErrorWithMessage.Builder();
  }

  /**
   * Builds instances of type {@link ServerErrorWithMessage ServerErrorWithMessage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_MESSAGE = 0x1L;
    /**
     * The required message bit starts set and is cleared by setMessage.
     */
    private long initBits = 0x1L;

    private String message;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link SnackbarEvent.ServerErrorMessage#getMessage() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ServerErrorWithMessage.Builder setMessage(String message) {
      // A null message throws here; an empty string is accepted.
      this.message = requireNonNull(message, "message");
      initBits &= ~INIT_BIT_MESSAGE;
      return this;
    }

    /**
     * Builds a new {@link ServerErrorWithMessage ServerErrorWithMessage}.
     * @return An immutable instance of ServerErrorWithMessage
     * @throws IllegalStateException if any required attributes are missing
     */
    public ServerErrorWithMessage build() {
      // build() fails unless setMessage was called.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ServerErrorWithMessage(message);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build ServerErrorWithMessage, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Null guard whose exception message names the attribute.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}
