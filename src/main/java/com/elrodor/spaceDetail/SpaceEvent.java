/*
 * Events of the space screen's check-in flow: a check-in, a network failure, loading, a server
 * error with its message and code, or options to offer. Immutables generates implementations for
 * the abstract ones.
 */
package com.elrodor.spaceDetail;

import com.elrodor.models.CheckInOptions;

import org.immutables.value.Value;

@Value.Enclosing
public abstract class SpaceEvent {
  @Value.Immutable
  public static abstract class ShowOptions extends SpaceEvent {
    public abstract CheckInOptions options();
  }

  @Value.Immutable
  public static abstract class ErrorResponse extends SpaceEvent {
    public abstract String errorMessage();
    public abstract String code();
  }

  public static class Loading extends SpaceEvent {}
  public static class NetworkError extends SpaceEvent {}
  public static class CheckedIn extends SpaceEvent {}
}
