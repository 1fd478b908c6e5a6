/*
 * Clips its picture to a rounded rectangle the size of the view, with 6 dp corners. It rebuilds
 * the path on every draw, so the rounding follows any change of size.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class RoundedWebImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundedWebImageView(Context context) {
		this(context, null);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The background is drawn before onDraw, so only the picture is clipped; restoreToCount
		// keeps the clip off anything drawn after it.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
