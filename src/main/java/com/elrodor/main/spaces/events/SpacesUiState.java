/*
 * Abstract description of the spaces screen state: a loading flag, optional user coordinates, the
 * space whose details or map preview to show, the current ViewMode tab and the city list.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.location.Coordinates;
import com.elrodor.models.City;
import com.elrodor.models.Space;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SpacesUiState {

  public abstract boolean isLoading();

  public abstract com.google.common.base.Optional<Coordinates> getUserLocation();

  public abstract Space getSpaceDetailsToShow();

  public abstract Space getSpaceMapPreviewToShow();

  public abstract ViewMode getCurrentTab();


  public abstract List<City> getSpaces();
}
