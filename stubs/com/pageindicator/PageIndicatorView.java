// Stand-in for the page indicator library behind SpaceActivity's binding.pageIndicator (unknown:
// the binding and layout are missing): one dot per page of a ViewPager, the current page's dot
// filled.
package com.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int pageCount;
    private int currentPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        paint.setColor(Color.WHITE);
    }

    /** Shows one dot per page of the pager's adapter and follows the pager's current page. */
    public void setViewPager(ViewPager viewPager) {
        pageCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotsWidth = pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing;
        float x = (getWidth() - dotsWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
