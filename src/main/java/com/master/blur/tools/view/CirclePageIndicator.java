/*
 * Draws a row of page dots for a ViewPager. setViewPager registers the view as page listener and
 * reads the starting page, and onPageSelected moves the filled dot. onDraw asks the pager's
 * adapter for the count on every draw, so a changed count shows on the next redraw. With no pager
 * or no adapter nothing is drawn.
 */
package com.master.blur.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.master.blur.tools.shape.dslrcamera.blureffects.DpUtils;

/**
 * One dot a page of the given ViewPager, the current page's dot filled, the others outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 4 dp in pixels, for example 8 px at density 2. It sets dot size, spacing and the height
	 * asked for.
	 */
	private final int radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = DpUtils.dpToPx(context, 4);
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The outline is 1 dp wide and marks the pages that are not current.
		strokePaint.setStrokeWidth(DpUtils.dpToPx(context, 1));
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Each call adds this view as a listener once more.
		viewPager.addOnPageChangeListener(this);
		// Read now so the right dot is filled before any page change.
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for four radii, room for a dot's diameter plus one radius above and
		// below it.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(radius * 4, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Dots are 3 radii apart, centred as a row.
		float x = (getWidth() - (count - 1) * radius * 3) / 2f;
		for (int i = 0; i < count; i++, x += radius * 3) {
			canvas.drawCircle(x, getHeight() / 2f, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a settled selection moves the fill; mid-scroll the dot stays where it was.
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
