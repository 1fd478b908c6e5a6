package com.dorrolix.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web page at the foot of DetailPagerActivity's second page.
 */
public class YsnowWebView extends WebView {

	public YsnowWebView(Context context) {
		super(context);
	}

	public YsnowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
