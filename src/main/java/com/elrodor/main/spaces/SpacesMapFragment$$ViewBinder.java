/*
 * Connects the map fragment's progress bar to its mProgressBar field and clears it again. bind
 * returns an unbinder that finds the view in the source, and unbind sets the field to null.
 */
package com.elrodor.main.spaces;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrodor.R;

@SuppressWarnings("ALL")
public class SpacesMapFragment$$ViewBinder<T extends SpacesMapFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MapFragmentUnbinder<T>(target, finder, source);
  }

  protected static class MapFragmentUnbinder<T extends SpacesMapFragment> implements Unbinder {
    protected T target;

    protected MapFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.spaces_map_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mProgressBar = null;

      this.target = null;
    }
  }
}
