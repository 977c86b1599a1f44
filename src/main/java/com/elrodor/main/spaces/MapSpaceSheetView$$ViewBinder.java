/*
 * Connects the title and image views of a MapSpaceSheetView to its fields and clears them again.
 * bind returns an unbinder whose constructor finds both views in the source and assigns them to
 * the target, and unbind sets those fields to null.
 */
package com.elrodor.main.spaces;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elrodor.R;

@SuppressWarnings("ALL")
public class MapSpaceSheetView$$ViewBinder<T extends MapSpaceSheetView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MapSpaceSheetUnbinder<T>(target, finder, source);
  }

  protected static class MapSpaceSheetUnbinder<T extends MapSpaceSheetView> implements Unbinder {
    protected T target;

    protected MapSpaceSheetUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTitle = finder.findRequiredViewAsType(source, R.id.mapsheet_title, "field 'mTitle'", TextView.class);
      target.mImage = finder.findRequiredViewAsType(source, R.id.mapsheet_image, "field 'mImage'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because target is set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitle = null;
      target.mImage = null;

      this.target = null;
    }
  }
}
