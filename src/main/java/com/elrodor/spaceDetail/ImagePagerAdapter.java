/*
 * Gives a ViewPager one center-cropped ImageView per URL in the list, with the image loaded
 * through the Universal Image Loader singleton. Each page view is added to the container when it
 * is created and removed when it is destroyed, and the view itself is the key for its page.
 */
package com.elrodor.spaceDetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

  private Context context;
  private List<String> images;

  public ImagePagerAdapter(Context context, List<String> images){
    this.context = context;
    this.images = images;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    String url = images.get(position);
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    container.addView(imageView);
    return imageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Because instantiateItem returns the ImageView itself as the key, a view matches only the key
    // object it was created with.
    return view == object;
  }
}
