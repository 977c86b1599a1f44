/*
 * Base type for events about spaces. Two plain subclasses carry nothing, and four abstract ones
 * each declare the single payload a concrete event must supply: the loaded cities, a selected or
 * pinned Space, or optional user coordinates. SpacesLoadErrorEvent and SpacesLoadingEvent declare
 * no accessor.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.location.Coordinates;
import com.elrodor.models.City;
import com.elrodor.models.Space;

import java.util.List;

import org.immutables.value.Value;

public class SpacesEvent {

  public static class SwitchViewModeEvent extends SpacesEvent {

  }

  public static class SpaceDetailsClearedEvent extends SpacesEvent {

  }

  @Value.Immutable
  public static abstract class SpacesLoadedEvent extends SpacesEvent {

    public abstract List<City> getSpaces();
  }

  @Value.Immutable
  public static abstract class SpaceSelectEvent extends SpacesEvent {

    public abstract Space getSpace();
  }

  @Value.Immutable
  public static abstract class MapSpacePinEvent extends SpacesEvent {

    public abstract Space getSpace();
  }

  @Value.Immutable
  public static abstract class SpacesLoadErrorEvent extends SpacesEvent {

  }

  @Value.Immutable
  public static abstract class LocationEvent extends SpacesEvent {

    public abstract com.google.common.base.Optional<Coordinates> getLocation();
  }

  @Value.Immutable
  public static class SpacesLoadingEvent extends SpacesEvent {

  }

}
