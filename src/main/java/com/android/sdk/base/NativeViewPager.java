/*
 * A ViewPager that sizes its height to its tallest page and hands its pages back to a
 * NativeBannerAdController when it leaves the window. setAds must run before detachment while
 * pages exist, because onDetachedFromWindow calls the controller for each child and then drops it.
 */
package com.android.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NativeViewPager extends ViewPager {
	NativeBannerAdController controller;
	public NativeViewPager(Context context) {
		super(context);
	}

	public NativeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAds(NativeBannerAdController c) {
		this.controller = c;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager is exactly as tall as its tallest child.
		int count = this.getChildCount();
		int h = 0;
	    if (count > 0) {
	    	for (int i = 0; i < count; i++) {
	    		View child = this.getChildAt(i);
	    	    // An unspecified height spec lets each page report its natural height.
	    	    child.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	    	    int mh = child.getMeasuredHeight();
	    	    if (mh > h) h = mh;
	    	}
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
	    } else {
	        // With no pages the height is exactly 0.
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
	    }
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		int count = this.getChildCount();
	    if (count > 0) {
	    	// Removing from the last child down keeps the remaining indexes valid during the loop.
	    	for (int i = count - 1; i >= 0; i--) {
	    		View child = this.getChildAt(i);
	    		this.removeView(child);
	    		controller.detachView(child);
	    	}
	        this.removeAllViews();
	    }
		// Listeners and the controller are dropped, so the pager holds no references after
		// detachment.
		this.clearOnPageChangeListeners();
		controller = null;
	}
}
