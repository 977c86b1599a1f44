/*
 * Family of space events: four plain subclasses carry no data, while the details request and the
 * map preview request each expose a single Space through an abstract getter that a concrete
 * subclass supplies.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.models.Space;

import org.immutables.value.Value;

@Value.Enclosing
public abstract class SpaceEvents {

  public static class SpaceDetailsOpenedEvent extends SpaceEvents {

  }

  @Value.Immutable
  public static abstract class SpaceDetailsRequest extends SpaceEvents {

    public abstract Space getSpace();
  }

  public static class SpacesResumedEvent extends SpaceEvents {

  }

  public static class ViewModeSwitchEvent extends SpaceEvents {

  }

  public static class SpacesPausedEvent extends SpaceEvents {

  }

  @Value.Immutable
  public static abstract class SpaceMapPreviewRequest extends SpaceEvents {

    public abstract Space getSpace();
  }
}
