/*
 * Scroll view used as the first page. It keeps the list from stealing its touches until its
 * content hits an edge. On DOWN it asks its grandparent not to intercept. On MOVE it lifts that
 * request when the content is at the bottom and the finger moves up, or at the top and the finger
 * moves down, so the outer list can page.
 */
package com.dorrolix.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YsnowScrollViewPageOne extends ScrollView {

	private int mTop;
	/**
	 * Y of the last DOWN; it is not updated on MOVE, so differences are measured from the gesture
	 * start.
	 */
	public float oldY;
	
	 public YsnowScrollViewPageOne(Context context) {
		 this(context,null);
	 }
	 
	 public YsnowScrollViewPageOne(Context context,AttributeSet attrs) {
		 this(context,attrs,0);
	 }

	 public YsnowScrollViewPageOne(Context context,AttributeSet attrs,int defStyle)
	 {
		 super(context,attrs,defStyle);
	 }
	 /**
	  * 记录当前纵向滚动距离
	  */
	 @Override
	 protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	  this.mTop = t;
	  super.onScrollChanged(l, t, oldl, oldt);
	 }

	 
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent ev) {
		 switch (ev.getAction()) {
		 case MotionEvent.ACTION_DOWN:
		 { getParent().getParent().requestDisallowInterceptTouchEvent(true);
		 oldY=ev.getY();
		 Log.e("scroll", "XPageListView:  ACTION_UP: x" + ev.getX() +"  y:" + ev.getY());
		 break;}
		 case MotionEvent.ACTION_UP:
		 {getParent().getParent().requestDisallowInterceptTouchEvent(true);
		 Log.e("scroll", "YsnowScrollViewPageOne:  ACTION_UP: x" + ev.getX() +"  y:" + ev.getY());
		 break;}
		 case MotionEvent.ACTION_MOVE:
			 {
			 float Y = ev.getY();
			 float Ys=Y-oldY;
			 // Example: with scrollY 500, height 800 and content 1300, 500+800 >= 1300, so the
			 // content is at its bottom and an upward move hands the gesture to the list.
			 int scrollViewMeasuredHeight =getChildAt(0).getMeasuredHeight(); 
			 int scrollY=getScrollY();
			 int height=getHeight();
			 Log.e("scroll", "YsnowScrollViewPageOne:  ACTION_MOVE: x" + ev.getX() +"  y:" + ev.getY());
			 Log.e("scroll", "YsnowScrollViewPageOne:  Ys: " + Ys +"  scrollY " + scrollY);
			 // at the bottom or top edge, let the list view take over the gesture
			 if (Ys<0 && scrollY+height>=scrollViewMeasuredHeight) {

				 getParent().getParent().requestDisallowInterceptTouchEvent(false);
			 }else if (Ys>0 && scrollY<=0) {

				 getParent().getParent().requestDisallowInterceptTouchEvent(false);
			 }
			 break;
			 }
		 }
		 
		 // The superclass still scrolls the content for every event.
		 return super.onTouchEvent(ev);
		 }
}
