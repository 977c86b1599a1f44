/*
 * Two ways of showing spaces: as a list or on a map.
 */
package com.elrodor.main.spaces.events;

public enum ViewMode {
  LIST, MAP
}
