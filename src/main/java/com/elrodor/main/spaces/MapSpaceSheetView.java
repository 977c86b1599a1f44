/*
 * A white sheet pinned to the bottom of a frame shows one space's name and logo and reports taps
 * on itself as that space. setSpace fills the views and stores the space, and onClick then emits
 * that space through the observable returned by getClicks. Touches are intercepted, so the child
 * views never take them.
 */
package com.elrodor.main.spaces;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrodor.R;
import com.elrodor.models.Space;
import com.elrodor.util.UiUtils;

public class MapSpaceSheetView extends RelativeLayout implements View.OnClickListener {
  @BindView(R.id.mapsheet_title) public TextView mTitle;
  @BindView(R.id.mapsheet_image) public ImageView mImage;

  /**
   * A PublishSubject replays nothing, so subscribers only receive clicks made after they
   * subscribe.
   */
  private io.reactivex.subjects.PublishSubject<Space> clickSubject = io.reactivex.subjects.PublishSubject.create();
  protected Space space;

  public MapSpaceSheetView(Context context) {
    super(context);

    inflate(getContext(), R.layout.view_maps_space_sheet, this);

    final int padding = UiUtils.dpToPx(16);
    final int height = UiUtils.dpToPx(120);
    // These layout params only apply inside a FrameLayout parent: full width, a fixed height, and
    // pinned to the bottom.
    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        height, Gravity.BOTTOM);
    setLayoutParams(lp);
    setPadding(padding, padding, padding, padding);
    setBackgroundResource(R.color.white);

    // Binding has to come after inflate, because the title and image views exist only once the
    // layout is inflated.
    ButterKnife.bind(this);
    setOnClickListener(this);
  }

  public io.reactivex.Observable<Space> getClicks() {
    return clickSubject;
  }

  public void setSpace(Space space) {
    this.space = space;
    mTitle.setText(space.name());
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(space.logo(), mImage);
  }

  @Override
  public void onClick(View v) {
    // Taps before the first setSpace call emit nothing.
    if (space != null) {
      clickSubject.onNext(space);
    }
  }

  // Swallow all touches so the sheet itself handles the click
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return true;
  }
}
