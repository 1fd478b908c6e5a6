/*
 * Wraps XListView with page-snapping on release. It watches each touch event, tracks velocity, and
 * on ACTION_UP finds the child under the screen centre. It then smooth-scrolls to the previous
 * item, the next item, or back to the same item, based on drag distance and speed. init must run
 * from every constructor, because onTouchEvent depends on its thresholds. Every event is still
 * passed to super.onTouchEvent, so the base list keeps its own scrolling and pull handling.
 */
package com.dorrolix.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.external.maxwin.view.XListView;

public class XPageListView extends XListView {

	  /**
	   * Paging touch slop in pixels; vertical movement must exceed it before a drag is recognised.
	   */
	  private int mTouchSlop;
	  private boolean mIsBeingDragged = false;
	  private float mInitialMotionX;
	  private float mInitialMotionY;
	  private float mLastMotionX;
	  private float mLastMotionY;
	  private VelocityTracker mVelocityTracker;
	  private int mMinimumVelocity;
	  private int mMaximumVelocity;
	  private static final int INVALID_POINTER = -1;
	  private int mActivePointerId = INVALID_POINTER;
	  /**
	   * Minimum vertical travel in pixels, from MIN_DISTANCE_FOR_FLING scaled by density, that
	   * counts as a page swipe.
	   */
	  private int mFlingDistance;
	  private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
	  private static final int MIN_FLING_VELOCITY = 400; // dips
	  private int mScreenWidth;
	  private int mScreenHeight;
	  /**
	   * List position of the child last found under the screen centre; it keeps its old value when
	   * no child covers the centre.
	   */
	  private int mCurrentPointPosition  = 0;
	  private int mTouchSlopSquare;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}

	public XPageListView(Context context) {
		super(context);
		init(context);
	}



	/**
	 * Every smooth scroll here brings the target item's top to the list's top over 600 ms, so a
	 * snapped page lines up flush.
	 */
	@Override
	public void smoothScrollToPosition(int position) {
		super.smoothScrollToPositionFromTop(position,0,600);
	}
	  public XPageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Converts the dip constants to pixels; at density 2.0 a fling needs at least 800 px/s and 50
	 * px of travel. The screen size is kept so onTouchEvent can test which child covers the point
	 * (width/2, height/2).
	 */
	public void init(Context context) {
		final float density = getResources().getDisplayMetrics().density;

	    final ViewConfiguration configuration = ViewConfiguration.get(context);
	    mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
	    mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	    mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);

		WindowManager wm = (WindowManager)context
	             .getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
	    mScreenHeight = wm.getDefaultDisplay().getHeight();

	    mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
	    mTouchSlopSquare = mTouchSlop * mTouchSlop;


	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

	  // A DOWN that starts on a screen edge is refused, so this view gets no further events for
	  // that gesture.
	  if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {

	   return false;

	  }
	  // The tracker is created on first use and fed every event, giving the velocity read on
	  // ACTION_UP.
	  if (mVelocityTracker == null) {
	   mVelocityTracker = VelocityTracker.obtain();
	  }
	  mVelocityTracker.addMovement(event);

	  final int action = event.getAction();

	  switch (action & MotionEventCompat.ACTION_MASK) {
	   case MotionEvent.ACTION_DOWN: {
		try {
			mInitialMotionX = mLastMotionX = event.getX();
		   mInitialMotionY = mLastMotionY = event.getY();

		   mActivePointerId = MotionEventCompat.getPointerId(event, 0);
	   }catch (IllegalArgumentException e) {
		   e.printStackTrace();
		}

		Log.e("scroll", "XPageListView:  ACTION_DOWN: x" + mLastMotionX +"  y:" +mLastMotionY);
		break;
	   }
	   case MotionEvent.ACTION_MOVE:
	   {	
		   try {
			   // Both start coordinates still near zero (their default) means no start point was
			   // recorded, so this MOVE becomes the start of the gesture.
			   if(Math.abs(mInitialMotionX) < 0.1 && Math.abs(mInitialMotionY) < 0.1) {
				   mInitialMotionX = mLastMotionX = event.getX();
				   mInitialMotionY = mLastMotionY = event.getY();
			   }
			   Log.e("scroll", "XPageListView:  ACTION_MOVE: x" + event.getX() +"  y:" + event.getY());
			   if (!mIsBeingDragged) {
				   final float x = event.getX();
				   final float xDiff = Math.abs(x - mLastMotionX);
				   final float y = event.getY();
				   final float yDiff = Math.abs(y - mLastMotionY);
				   // A drag is recognised only for mostly vertical motion past the slop. The last
				   // point is then moved to exactly one slop from the start, in the direction of
				   // travel.
				   if ((yDiff > mTouchSlop) && (yDiff > xDiff)) {

					   mIsBeingDragged = true;
					   mLastMotionX = x - mInitialMotionX > 0 ? mInitialMotionX+mTouchSlop : mInitialMotionX-mTouchSlop;
					   mLastMotionY = y - mInitialMotionY > 0 ? mInitialMotionY+mTouchSlop : mInitialMotionY-mTouchSlop;
				   }
			   }
		   }catch (IllegalArgumentException e) {
			   e.printStackTrace();
		   }
		   break;
	   }
	   case MotionEvent.ACTION_UP:
	   {	   	
		   try{
			   final float y = event.getY();
			   Log.e("scroll", "XPageListView:  ACTION_UP: x" + event.getX() +"  y:" + event.getY());
			   // Positive means the finger moved down, toward earlier items; negative means it
			   // moved up.
			   final int totalDeltaY=(int)(y-mInitialMotionY);
			   final VelocityTracker velocityTracker = mVelocityTracker;
			   // Velocity is in pixels per second, capped at the system's maximum fling speed.
			   velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			   int initialVelocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker,mActivePointerId);
			   int next = 0;
			   final int count = getChildCount();

			   // find the item that covers the middle of the screen
			   android.graphics.Rect r = new android.graphics.Rect();
			   for (int i = 0; i < count; i++) {
				   View child = getChildAt(i);
				   child.getHitRect(r);
				   if (r.contains(mScreenWidth/2, mScreenHeight/2)) {
					   mCurrentPointPosition = getPositionForView(child);
					   break;
				   }
			   }

			   // Worked example at density 2: a 60 px downward drag at 1000 px/s from position 2
			   // gives next = 1, clamped at 0. An upward swipe moves to the next item, but no
			   // further than getCount()-2. Anything short of both thresholds scrolls back to the
			   // current item.
			   if (totalDeltaY > mFlingDistance && initialVelocity > mMinimumVelocity ) {
				   next = mCurrentPointPosition - 1;
				   next = next < 0 ? 0 : next;
				   smoothScrollToPosition(next);
			   } else if (totalDeltaY < -mFlingDistance && initialVelocity < -mMinimumVelocity ){
				   next = mCurrentPointPosition + 1;
				   getCount();
				   next = next > getCount() - 2 ? getCount()-2 : next;
				   smoothScrollToPosition(next);
			   } else {
				   smoothScrollToPosition(mCurrentPointPosition);
				   next = mCurrentPointPosition;
			   }
			   Log.e("scroll", "XPageListView:  next: " + next);
			   // The pointer and drag state are cleared so the next gesture starts fresh.
			   mActivePointerId = INVALID_POINTER;
			   mIsBeingDragged = false;
		   }catch (IllegalArgumentException e) {
			   e.printStackTrace();
		   }
		   
		   break;
	   }
	   case MotionEvent.ACTION_CANCEL:
	    if (mIsBeingDragged) {
	     mActivePointerId = INVALID_POINTER;
	    }
	    mIsBeingDragged = false;
	    break;
	   // A second finger becomes the active pointer and the reference for Y.
	   case MotionEventCompat.ACTION_POINTER_DOWN:
	    try{
		    final int index = MotionEventCompat.getActionIndex(event);
		    mLastMotionY = MotionEventCompat.getY(event, index);
		    mActivePointerId = MotionEventCompat.getPointerId(event, index);
	    }catch (IllegalArgumentException e) {
	    	e.printStackTrace();
		}
	    break;
	   // Refreshes last Y from the active pointer. An index error is printed and the event still
	   // reaches super.
	   case MotionEventCompat.ACTION_POINTER_UP: {
	    try{
		    int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
		    mLastMotionY = MotionEventCompat.getY(event, index);
	    } catch (IllegalArgumentException e) {
	    e.printStackTrace();
	    }
	    break;
	   }
	  }
	  return super.onTouchEvent(event); 
	 }


}
