/*
 * Splits its height into equal cells, one for each entry of mSections, and draws each string
 * centred in its cell, with the chosen one in orange. A touch maps the finger's y to a cell. While
 * pressing or dragging, the listener gets the cell's string each time the cell changes. Lifting or
 * cancelling the touch clears the highlight and the background tint.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The index bar beside a sectioned list: draws the section letters top to bottom and reports the
 * letter under the finger.
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	public List<String> mSections;
	private OnItemClickListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no cell is chosen; only touch handling sets it.
	 */
	private int mChoose = -1;

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 12 sp turned into pixels, so the letters follow the user's font-size setting.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections == null || mSections.isEmpty()) {
			return;
		}
		float cell = (float) getHeight() / mSections.size();
		for (int i = 0; i < mSections.size(); i++) {
			mPaint.setColor(i == mChoose ? 0xffff6600 : 0xff666666);
			// Centres the text vertically: ascent is negative and descent positive, so subtracting
			// half their sum moves the baseline from the cell's middle down by half the glyph
			// height.
			float y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mSections.get(i), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mSections == null || mSections.isEmpty()) {
			return false;
		}
		// Example: a height of 260 with 26 sections and the finger at y 135 gives 135 / 260 * 26 =
		// 13.5, so cell 13. The clamp keeps a finger above or below the view on the first or last
		// cell.
		int index = (int) (event.getY() / getHeight() * mSections.size());
		index = Math.max(0, Math.min(mSections.size() - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x22000000);
			// The listener fires only when the cell changes, so dragging within one letter does
			// not report it again and again.
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onItemClick(mSections.get(index));
				}
				invalidate();
			}
			return true;
		// Up, cancel or any other action clears the choice and the tint.
		default:
			setBackgroundColor(0);
			mChoose = -1;
			invalidate();
			return true;
		}
	}
}
